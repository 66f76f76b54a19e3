/*
 * Contract for choosing a place by moving a map. startLocation and getPoi deliver their results
 * through the View's listeners rather than return values. The int from getR is added to the search
 * arguments. getMiddlePoint returns a MiddleBean directly for a given android view, and the View
 * receives int x and y plus the clean flag through onSuccessGetMiddlePoint.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.MiddleBean;

public interface ChooseMapMoveContract {

    interface View extends BaseView{
        double getLat();
        double getLng();
        Context getContexts();
        AMapLocationListener getOnListener();
        PoiSearch.OnPoiSearchListener getPoiListener();
        int pageNum();
        int pageSize();
        String cityCode();
        String keywords();
        MapView getMapView();
        int getR();
        void onSuccessGetMiddlePoint(int x, int y, boolean clean);
    }

    interface Presenter {
        void startLocation();
        void getPoi(boolean clean);
        void getMiddlePoint(boolean clean);
    }

    interface Model {
        void startLocation(Context mContext, AMapLocationListener onListener);
        /**
         * r sits between cityCode and clean, after the pageNum and pageSize ints, which it can be
         * confused with without a compile error.
         */
        void getPoi(String keywords, Context mContexts, PoiSearch.OnPoiSearchListener poiListener, double lat, double lng, int pageNum, int pageSize, String cityCode, int r, boolean clean);
        /**
         * Written as android.view.View because the nested View interface shadows the simple name
         * inside this contract.
         */
        MiddleBean getMiddlePoint(android.view.View view);
    }
}
