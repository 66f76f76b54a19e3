/*
 * Submits a new password together with the phone number and code from the forgot-password flow,
 * and passes the server's string reply or the error to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordForForgetContract;
import com.ralvetec.cymjoe.klez.model.TakeNewPasswordForForgetModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class TakeNewPasswordForForgetPresenter extends BasePresenter<TakeNewPasswordForForgetContract.View> implements TakeNewPasswordForForgetContract.Presenter {
    TakeNewPasswordForForgetContract.Model model = new TakeNewPasswordForForgetModel();

    /**
     * Shows loading and sends phone, password and code to model.updatePwdCode. Both branches hide
     * loading before calling onSuccessForSend or onError. The reply string is passed on unchanged.
     */
    @Override
    public void takeNewPassword(String phone, String password, String code) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.updatePwdCode(phone, password, code)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForSend(entity);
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
