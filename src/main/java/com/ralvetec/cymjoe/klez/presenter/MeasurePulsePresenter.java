/*
 * Uploads the pulse value supplied by the view and reports the result, showing a loading state
 * while the request runs.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MeasurePulseContract;
import com.ralvetec.cymjoe.klez.model.MeasurePulseModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class MeasurePulsePresenter extends BasePresenter<MeasurePulseContract.View> implements MeasurePulseContract.Presenter {
    MeasurePulseContract.Model model = new MeasurePulseModel();

    @Override
    public void uploadPulse() {
        if (!isViewAttached()) {
            return;
        }
        mView.getPulse();
        // Loading is shown before the request starts and hidden on both the success and the
        // failure path.
        mView.showLoading();
        model.uploadPulse(mView.getPulse())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        // The Integer returned by the upload goes to the view unchanged. Here the
                        // view is updated before loading is hidden; on failure the order is
                        // reversed.
                        mView.onSuccess(entity);
                        mView.hintLoading();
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
