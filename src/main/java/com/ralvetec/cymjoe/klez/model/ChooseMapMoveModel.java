/*
 * Gives the map-move screen a view's centre point and, through the GDMapUtils singleton, a
 * location fix and asynchronous POI searches. The centre is worked out from the view's edges
 * within its parent. The search call matches ChooseLocationModel's apart from an extra tag
 * parameter.
 */
package com.ralvetec.cymjoe.klez.model;

import android.content.Context;
import android.view.View;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralvetec.cymjoe.klez.bean.MiddleBean;
import com.ralvetec.cymjoe.klez.contract.ChooseMapMoveContract;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;

public class ChooseMapMoveModel implements ChooseMapMoveContract.Model {
    @Override
    public MiddleBean getMiddlePoint(View view) {
//获取控件在屏幕上的位置
        int[] location = new int[2];
        // The on-screen position is only printed; the returned point uses the parent-relative
        // edges below.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        System.out.println("x:" + x + "y:" + y);
//通过控件的四边坐标计算中点
        System.out.println("图片各个角Left：" + view.getLeft() + "Right：" + view.getRight() + "Top：" + view.getTop() + "Bottom：" + view.getBottom());
        MiddleBean middleBean = new MiddleBean();
        // Integer division floors the midpoint: left 10 and right 25 give x 17, and top 0 with
        // bottom 9 gives y 4.
        middleBean.setX((view.getLeft() + view.getRight()) / 2);
        middleBean.setY((view.getTop() + view.getBottom()) / 2);
        return middleBean;
    }

    @Override
    public void startLocation(Context context, AMapLocationListener l) {
        GDMapUtils.getInstance().signLocation(context, l);
    }

    @Override
    public void getPoi(String mKeyWords, Context context, PoiSearch.OnPoiSearchListener l, double mCurrentLatitude, double mCurrentLongitude, int mPoiPageSize, int mPoiPage, String mCityCode, int tag, boolean isAction) {
        // isAction becomes 0 when true and 1 when false; results reach l asynchronously after
        // searchPOIAsyn returns.
        GDMapUtils.getInstance().getPoiSearch(mKeyWords, context, mCurrentLatitude, mCurrentLongitude, mCityCode, mPoiPageSize, mPoiPage, l, isAction? 0 : 1).searchPOIAsyn();
    }
}
