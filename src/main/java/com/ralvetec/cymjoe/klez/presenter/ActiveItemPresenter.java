/*
 * Loads data for an activity list screen. getCityAll fetches every city, and getData fetches one
 * page of activities using filters read from the view. Each forwards its typed result to a view
 * callback and every failure to onError, and neither makes a request when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ActiveItemContract;
import com.ralvetec.cymjoe.klez.model.ActiveItemModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;

import java.util.List;

public class ActiveItemPresenter extends BasePresenter<ActiveItemContract.View> implements ActiveItemContract.Presenter {
    /**
     * Each presenter owns one model, created with the instance.
     */
    ActiveItemContract.Model model = new ActiveItemModel();

    @Override
    public void getCityAll() {
        if (!isViewAttached()) return;
        model.getCityAll()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CityEntity>>() {
                    @Override
                    public void onSuccess(List<CityEntity> entity) {
                        mView.onSuccessGetCityAll(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }


    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // Page number comes before page size here, the reverse of ActiveDetailPresenter's list
        // requests. The query, online flag, adcode, latitude and longitude are all read from the
        // view when the request is made.
        model.getData(mView.pageNum(), mView.pageSize(), mView.offlineActivityQuery(), mView.isOnLine(), mView.adcode(), mView.lat(), mView.lon())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ActiveEntity>>() {
                    @Override
                    public void onSuccess(List<ActiveEntity> entity) {
                        // The indicator is hidden on both outcomes although this method never
                        // shows it, so any indicator the caller showed is cleared either way.
                        mView.hintLoading();
                        mView.onSuccessGetData(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
}
