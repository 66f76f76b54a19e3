/*
 * Fetches the splash-screen banners and passes the list to the view. The model is created in the
 * constructor. The request, made with the SPLASH argument, runs through RxScheduler.Flo_io_main
 * under the view's bindAutoDispose scope.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SplashContract;
import com.ralvetec.cymjoe.klez.model.SplashModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    SplashContract.Model model;

    public SplashPresenter() {
        model = new SplashModel();
    }

    @Override
    public void getBanner() {
        if (!isViewAttached()) return;
        model.getBanner("SPLASH")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<BannerEntity>>() {
                    @Override
                    public void onSuccess(List<BannerEntity> entity) {
                        // Success only forwards the list. The error path also calls hintLoading,
                        // even though this presenter never shows the indicator itself.
                        mView.onSuccessForGetBanner(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }
}
