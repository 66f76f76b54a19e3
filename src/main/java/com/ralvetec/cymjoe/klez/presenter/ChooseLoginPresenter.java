/*
 * Drives the login-choice screen. It sends a token and a register id to the server, performs a Wx
 * login from a JSON string, and fetches the user's data. Each method first checks that a view is
 * attached, then runs the model's request through the shared scheduler transformer and the view's
 * auto-dispose binding. Failures are reported through onError, except for the Wx login, which has
 * its own onWxLoginError callback. wxLogin and getUserData show a loading indicator before their
 * request and hide it on either outcome.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ChooseLoginContract;
import com.ralvetec.cymjoe.klez.model.ChooseLoginModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.WxLoginBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChooseLoginPresenter extends BasePresenter<ChooseLoginContract.View> implements ChooseLoginContract.Presenter {

    private ChooseLoginContract.Model model = new ChooseLoginModel();


    @Override
    public void updateToken(String phoneToken) {
        if (!isViewAttached()) return;
        // Fire-and-forget update: the success callback does nothing, so only a failure reaches the
        // view.
        model.updateToken(phoneToken)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRegisterId(String registerId) {
        if (!isViewAttached()) return;
        // Follows the same pattern as updateToken, for the register id: success is silent and a
        // failure goes to onError.
        model.updateRegisterId(registerId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void wxLogin(String wxBean) {
        if (!isViewAttached()) return;
        WxLoginBean wxLoginBean = new WxLoginBean();
        // wxBean is parsed as JSON into the user-info part and wrapped in a WxLoginBean. That bean
        // is then serialised back to JSON as the request body, with a UTF-8 JSON media type.
        WxLoginBean.WxUserInfoBean wxUserInfoBean = GsonUtils.fromJson(wxBean, WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfoBean);
        LogUtil.d("DAJKSLDJAS",wxBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(wxLoginBean));

        // The indicator shown here, before the request, is hidden in both callbacks ahead of the
        // success or error delivery.
        mView.showLoading();
        model.wxLogin(body)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity) {
                        mView.hintLoading();
                        mView.onWxLoginSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onWxLoginError(e);
                    }
                });
    }

    @Override
    public void getUserData() {
        if (!isViewAttached()) return;

        // Uses the same loading pattern as wxLogin; the loaded user goes to onGetUserSuccess and a
        // failure goes to the general onError.
        mView.showLoading();
        model.getUserData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.hintLoading();
                        mView.onGetUserSuccess(entity);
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
