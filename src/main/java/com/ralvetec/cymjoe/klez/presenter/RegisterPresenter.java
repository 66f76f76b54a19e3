/*
 * Handles login through a WeChat user-info JSON string, then offers follow-up calls for user data,
 * the push register id and the phone token. wxLogin is the only method that builds a request body
 * itself: it parses the incoming JSON, wraps it and re-serialises it before calling the model.
 * Every method checks that a view is attached and binds its subscription to the view's lifecycle
 * converter. The loading methods clear the indicator on both outcomes.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.RegisterContract;
import com.ralvetec.cymjoe.klez.model.RegisterModel;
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

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    RegisterContract.Model model = new RegisterModel();

    /**
     * The argument is a JSON string describing the user info, not a ready request body. The
     * request goes out only after it has been parsed and re-wrapped.
     */
    @Override
    public void wxLogin(String wxBean) {
        if (!isViewAttached())
            return;
        WxLoginBean wxLoginBean = new WxLoginBean();
        // Parsing into WxUserInfoBean keeps only the fields that class maps; the result becomes
        // the wxUserInfo member of a fresh WxLoginBean.
        WxLoginBean.WxUserInfoBean wxUserInfoBean = GsonUtils.fromJson(wxBean, WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfoBean);
        LogUtil.d("DAJKSLDJAS", wxBean);
        // The wrapper is serialised to JSON and sent with an application/json; charset=utf-8 media
        // type, so the body is an object with a wxUserInfo field rather than the raw input string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJsonString(wxLoginBean));
        // Loading is shown only after the body has been built, so the indicator appears once
        // parsing and serialisation have completed.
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
                        // Login failures go to onWxLoginError, separate from the onError used by
                        // the other methods, so the view can treat login errors on their own.
                        mView.onWxLoginError(e);
                    }
                });
    }

    /**
     * Shows loading and clears it before passing the UserEntity to onGetUserSuccess or the error
     * to onError.
     */
    @Override
    public void getUserData() {
        if (!isViewAttached())
            return;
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

    /**
     * Runs without an indicator. The success value is discarded, and only failures reach the view
     * through onError.
     */
    @Override
    public void updateRegisterId(String registerId) {
        if (!isViewAttached())
            return;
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

    /**
     * Same flow as updateRegisterId, carrying the phone token instead.
     */
    @Override
    public void updateToken(String phoneToken) {
        if (!isViewAttached())
            return;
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
}
