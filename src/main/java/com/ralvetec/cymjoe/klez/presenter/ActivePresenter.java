/*
 * Loads the full city list and a paged, filtered list of activities for the view. getData turns
 * the view's numeric sort choice into a query word. It then sends that word to ActiveModel along
 * with paging, the online flag, area code, coordinates, type and sign-up flag. Both requests are
 * skipped when no view is attached, and both are bound through bindAutoDispose. getData also hides
 * the view's loading state on either outcome.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ActiveContract;
import com.ralvetec.cymjoe.klez.model.ActiveModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;

import java.util.List;

public class ActivePresenter extends BasePresenter<ActiveContract.View> implements ActiveContract.Presenter {

    ActiveContract.Model model = new ActiveModel();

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
        // Codes 1, 2 and 3 map to NEW, HOT and NEARBY. Any other value, such as 0 or 4, leaves the
        // query as an empty string, and the request is still sent.
        String offlineActivityQuery = "";
        switch (mView.offlineActivityQuery()) {
            case 1:
                offlineActivityQuery = "NEW";  //1.最新
                break;
            case 2:
                offlineActivityQuery = "HOT";  //2.最热
                break;
            case 3:
                offlineActivityQuery = "NEARBY";  //3.附近
                break;
            default:
                break;
        }
        // Every argument is read from the view at call time, so the view must hold its current
        // filter state before getData is called.
        model.getData(mView.pageNum(), mView.pageSize(), offlineActivityQuery, mView.isOnLine(), mView.adcode(), mView.lat(), mView.lon(), mView.type(), mView.asSignUp())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ActiveEntity>>() {
                    @Override
                    public void onSuccess(List<ActiveEntity> entity) {
                        // Loading is hidden before the list is delivered, and likewise before the
                        // error on failure.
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
