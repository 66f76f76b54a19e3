/*
 * Contract for picking a location from nearby places. Neither Model method returns a value;
 * results go to the listeners the View provides. The Presenter passes on those listeners together
 * with the View's context, coordinates, paging, city code and keywords.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.base.BaseView;

public interface ChooseLocationContract {

    interface View extends BaseView{
        Context getContexts();
        AMapLocationListener getOnListener();
        PoiSearch.OnPoiSearchListener getPoiListener();
        double getLat();
        double getLng();
        int pageNum();
        int pageSize();
        String cityCode();
        String keywords();
    }

    interface Presenter {
        void startLocation();
        void getPoi(boolean clean);
    }

    interface Model {
        void startLocation(Context mContext, AMapLocationListener onListener);
        /**
         * The order is keywords, context, listener, lat, lng, pageNum, pageSize, cityCode, clean;
         * the doubles or the ints can be swapped without a compile error.
         */
        void getPoi(String keywords, Context mContexts, PoiSearch.OnPoiSearchListener poiListener, double lat, double lng, int pageNum, int pageSize, String cityCode, boolean clean);
    }
}
