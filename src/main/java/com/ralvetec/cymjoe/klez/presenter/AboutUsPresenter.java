/*
 * Fetches version information for an about screen. getVersion shows a loading indicator, asks the
 * model for the version, and hands either the typed result or the error back to the attached view,
 * hiding the indicator in both cases.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AboutUsContract;
import com.ralvetec.cymjoe.klez.model.AboutUsModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;

public class AboutUsPresenter extends BasePresenter<AboutUsContract.View> implements AboutUsContract.Presenter {
    /**
     * Each presenter instance builds its own model when it is constructed.
     */
    AboutUsContract.Model model = new AboutUsModel();

    @Override
    public void getVersion() {
        // With no view attached nothing is requested; the callbacks below call mView directly
        // without checking again.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getVersion()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<VersionEntity>() {
                    @Override
                    public void onSuccess(VersionEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForVersion(entity);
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
