/*
 * Saves a video record. save passes a local path, a cos path and a title to ReleaseVideoModel and
 * hands the Long that the request returns to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseVideoContract;
import com.ralvetec.cymjoe.klez.model.ReleaseVideoModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class ReleaseVideoPresenter extends BasePresenter<ReleaseVideoContract.View> implements ReleaseVideoContract.Presenter {
    ReleaseVideoContract.Model model;
    public ReleaseVideoPresenter() {
        this.model = new ReleaseVideoModel();
    }

    @Override
    public void save(String path, String cosPath, String title) {
        // path, cosPath and title are forwarded unchanged. The presenter does not check them.
        if (!isViewAttached()) return;
        // The showLoading call before the request is matched by hintLoading in both callbacks.
        // Here hintLoading runs after the view callback, not before it.
        mView.showLoading();
        model
                .save(path, cosPath, title)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        // The Long from the response goes to onSuccessForUpload as received; the
                        // presenter keeps no copy of it.
                        mView.onSuccessForUpload(entity);
                        mView.hintLoading();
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
