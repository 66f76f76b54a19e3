/*
 * Drives resetting a password with an SMS code. sendSms requests a code and moves the view between
 * progress, countdown and resend states, and takeNewPassword submits the phone, the new password
 * and the code. Both calls check for an attached view first, then run through PasswordNewCodeModel
 * with RxScheduler.Flo_io_main and the view's bindAutoDispose.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.PasswordNewCodeContract;
import com.ralvetec.cymjoe.klez.model.PasswordNewCodeModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class PasswordNewCodePresenter extends BasePresenter<PasswordNewCodeContract.View> implements PasswordNewCodeContract.Presenter {

    PasswordNewCodeContract.Model model = new PasswordNewCodeModel();


    @Override
    public void updatePassword(String trim1) {

    }

    @Override
    public void sendSms() {
        if (!isViewAttached()) {
            return;
        }
        // Progress is shown before the request. It is followed by showCountDown on success, or by
        // onError and then showAgainSendSms on failure, so one of the two follow-up states is
        // shown whatever the outcome.
        mView.showSendSmsProgress();
        model.sendSms().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.showCountDown();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.showAgainSendSms();
                    }
                });
    }

    @Override
    public void takeNewPassword(String phone, String newPwd, String code) {
        if (!isViewAttached()) {
            return;
        }
        // showLoading is paired with hintLoading in both the success and failure handlers, and
        // hintLoading always runs before the result callback.
        mView.showLoading();
        model.updatePwdCode(phone, newPwd, code).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose()).subscribe(new CustomSuccessConsumer<String>() {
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
