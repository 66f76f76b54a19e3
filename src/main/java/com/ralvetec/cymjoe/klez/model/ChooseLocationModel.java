/*
 * Delegates location picking to the GDMapUtils singleton. One call starts a location fix reported
 * to the given listener. The other runs an asynchronous POI search around given coordinates, with
 * results arriving at the search listener.
 */
package com.ralvetec.cymjoe.klez.model;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.contract.ChooseLocationContract;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;

public class ChooseLocationModel implements ChooseLocationContract.Model {
    @Override
    public void startLocation(Context context, AMapLocationListener l) {
        GDMapUtils.getInstance().signLocation(context, l);
    }

    @Override
    public void getPoi(String mKeyWords, Context context, PoiSearch.OnPoiSearchListener l, double mCurrentLatitude, double mCurrentLongitude, int mPoiPageSize, int mPoiPage, String mCityCode, boolean isAction) {
        // isAction becomes the last argument as 0 when true and 1 when false. searchPOIAsyn
        // returns at once, and results arrive later through l.
        GDMapUtils.getInstance().getPoiSearch(mKeyWords, context, mCurrentLatitude, mCurrentLongitude, mCityCode, mPoiPageSize, mPoiPage, l, isAction ? 0 : 1).searchPOIAsyn();
    }
}
