/*
 * Serves a map screen where the user moves the map to pick a place. startLocation begins locating,
 * and getPoi searches points of interest around the view's coordinates. getMiddlePoint reads the
 * map's middle point from the model. getPoi follows the location-choosing flow but also passes the
 * view's getR value to the model.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.MiddleBean;
import com.ralvetec.cymjoe.klez.contract.ChooseMapMoveContract;
import com.ralvetec.cymjoe.klez.model.ChooseMapMoveModel;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class ChooseMapMovePresenter extends BasePresenter<ChooseMapMoveContract.View> implements ChooseMapMoveContract.Presenter {

    ChooseMapMoveContract.Model model = new ChooseMapMoveModel();

    @Override
    public void startLocation() {
        if (!isViewAttached()) return;
        model.startLocation(mView.getContexts(),mView.getOnListener());
    }

    @Override
    public void getPoi(boolean hasBound) {
        if (!isViewAttached()) return;
        String cityCode = mView.cityCode();
        // An empty city code stops the search and shows a location-failed toast.
        if (ToolsUtil.isEmpty(cityCode)){
            mView.showToast("定位失败");
            return;
        }

        LogUtil.d("AAAAA",
                mView.keywords()+"\n"+
                        mView.getContexts() +"\n"+
                        mView.getPoiListener() +"\n"+
                        mView.getLat() +"\n"+
                        mView.getLng() +"\n"+
                        mView.pageSize() +"\n"+
                        mView.pageNum() +"\n"+
                        mView.cityCode() +"\n"+
                        hasBound);

        model.getPoi(mView.keywords(),
                mView.getContexts() ,
                mView.getPoiListener() ,
                mView.getLat() ,
                mView.getLng(),
                mView.pageSize() ,
                mView.pageNum(),
                cityCode,
                mView.getR(),
                hasBound);
    }

    @Override
    public void getMiddlePoint(boolean hasBound) {
        if (!isViewAttached()) return;
        // The model computes the point from the map view and returns it directly, with no
        // subscription. hasBound is only passed through, so the view decides what to do with the
        // coordinates.
        MiddleBean middlePoint = model.getMiddlePoint(mView.getMapView());
        mView.onSuccessGetMiddlePoint(middlePoint.getX(),middlePoint.getY(),hasBound);
    }
}
