package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ForgetPasswordContract;
import com.ralvetec.cymjoe.klez.model.ForgetPasswordModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {
    ForgetPasswordContract.Model model = new ForgetPasswordModel();

    @Override
    public void sendSms() {
        if (!isViewAttached()) return;
        String phone = mView.getPhone();
        // The empty check runs before the format check, so an empty field gets its own prompt
        // instead of the format prompt.
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        // Progress is shown only after both checks pass, so a rejected number never leaves a
        // progress indicator on screen.
        mView.showSendSmsProgress();//加载
        model.sendSms(phone)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSendSmsSuccess(entity);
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
}
