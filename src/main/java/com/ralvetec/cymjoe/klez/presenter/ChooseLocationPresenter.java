/*
 * Connects the location-choosing view to its model. startLocation hands the view's context and
 * listener to the model to begin locating. getPoi runs a point-of-interest search whose results go
 * to the view's POI listener rather than back through this presenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ChooseLocationContract;
import com.ralvetec.cymjoe.klez.model.ChooseLocationModel;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class ChooseLocationPresenter extends BasePresenter<ChooseLocationContract.View> implements ChooseLocationContract.Presenter {

    ChooseLocationContract.Model model = new ChooseLocationModel();

    @Override
    public void startLocation() {
        if (!isViewAttached()) return;

        model.startLocation(mView.getContexts() ,mView.getOnListener());
    }

    @Override
    public void getPoi(boolean hasBound) {
        if (!isViewAttached()) return;
        String cityCode = mView.cityCode();
        // Without a city code no search is made, and the view shows a location-failed toast
        // instead.
        if (ToolsUtil.isEmpty(cityCode)){
            mView.showToast("定位失败");
            return;
        }

        model.getPoi(mView.keywords(),mView.getContexts(),mView.getPoiListener(),mView.getLat(),mView.getLng()
                ,mView.pageSize(),mView.pageNum(),cityCode,hasBound);

    }

}
