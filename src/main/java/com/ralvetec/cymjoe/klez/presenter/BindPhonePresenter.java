/*
 * Handles two steps of binding a phone number: sending an SMS code and submitting the phone with
 * that code. Both methods read their input from the view and check it locally, showing a toast and
 * stopping at the first failed check. Only after every check passes do they call BindPhoneModel.
 * sendSms drives its own progress, countdown and resend states instead of the general loading
 * indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BindPhoneContract;
import com.ralvetec.cymjoe.klez.model.BindPhoneModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {
    BindPhoneContract.Model model = new BindPhoneModel();

    @Override
    public void sendSms() {
        if (!isViewAttached()) return;
        String phone = mView.getPhone();
        // Checks run in order, empty first and then format, so an empty phone gets the
        // enter-number toast and never the invalid-number one.
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        // This flow uses its own progress indicator and never calls hintLoading; the success and
        // failure branches below move the view to its next state instead.
        mView.showSendSmsProgress();
        model.sendSms(phone).compose(RxScheduler.<String>Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSendSmsSuccess(entity);
                        mView.showCountDown();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // On failure the view is returned to a state that allows another send, so
                        // the user can retry after an error.
                        mView.onError(e);
                        mView.showAgainSendSms();
                    }
                });
    }

    @Override
    public void updatePhone() {
        if (!isViewAttached()) return;
        String phone = mView.getPhone();
        String code = mView.getCode();
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        if (ToolsUtil.isEmpty(code)) {
            mView.showToast("请输入验证码");
            return;
        }
        // Only codes shorter than four characters are rejected, so "123" gets the invalid-code
        // toast while "1234" and "12345" go through. code.length() is only reached after the
        // isEmpty check.
        if (code.length() < 4) {
            mView.showToast("请输入正确的验证码");
            return;
        }
        mView.showLoading();
        model.updatePhone(phone, code).compose(RxScheduler.<UserEntity>Flo_io_main())
                .as(mView.<UserEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForUpdate(entity);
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
