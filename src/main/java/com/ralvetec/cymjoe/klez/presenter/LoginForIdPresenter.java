/*
 * Presenter for the ID-and-password login screen. It turns view actions into model requests and
 * sends the results back to the attached view. Each public method first returns silently unless
 * isViewAttached passes. It then builds a request from its argument or from values read off mView
 * and subscribes to the model stream through RxScheduler's transformer and the view's
 * bindAutoDispose. wxLogin, getUserData and login wrap the call in showLoading and hintLoading.
 * updateRegisterId and updateToken show no indicator and report only failures.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.LoginForIdContract;
import com.ralvetec.cymjoe.klez.model.LoginForIdModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.WxLoginBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginForIdPresenter extends BasePresenter<LoginForIdContract.View> implements LoginForIdContract.Presenter{
   /**
    * One model per presenter, created together with it and shared by every request method.
    */
   LoginForIdContract.Model model=new LoginForIdModel();

    @Override
    public void wxLogin(String wxBean) {
        if (!isViewAttached()) {return;}
        WxLoginBean  wxLoginBean=new WxLoginBean();
        // The wxBean argument is a JSON string that Gson maps onto WxUserInfoBean; that object is
        // then nested inside a fresh WxLoginBean.
        WxLoginBean.WxUserInfoBean wxUserInfoBean= GsonUtils.fromJson(wxBean, WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfoBean);

        LogUtil.d("DAJKSLDJAS",wxBean);

        // The request body is the wrapper re-serialized, not the raw input string, sent with an
        // explicit UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(wxLoginBean));
        mView.showLoading();
        model.wxLogin(requestBody)
              .compose(RxScheduler.Flo_io_main())
              .as(mView.bindAutoDispose())
              .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                  @Override
                  public void onSuccess(LoginEntity entity) {
                      // In both branches the indicator is hidden before the view callback runs, so
                      // the view handles the result with loading already cleared.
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
        if (!isViewAttached()) {return;}
        mView.showLoading();
        model.getUserData().compose(RxScheduler.Flo_io_main())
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
     * No loading indicator is shown and the success value is discarded; only a failure reaches the
     * view, through onError.
     */
    @Override
    public void updateRegisterId(String registerId) {
        if (!isViewAttached()) {return;}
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
    public void updateToken(String phoneToken) {
        if (!isViewAttached()) {return;}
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
    public void login() {
        if (!isViewAttached()) {return;}
        // Both values are read from the view at call time, so the request always carries what the
        // user has currently entered.
        String id=mView.stringId();
        String password=mView.password();
        // Validation stops at the first problem. An empty ID shows its toast and returns before
        // the password is checked, so no request is made and no loading is shown.
        if (ToolsUtil.isEmpty(id)) {
            mView.showToast("请输入康乐ID");
            return;
        }
        if (ToolsUtil.isEmpty(password)) {
            mView.showToast("请输入密码");
            return;
        }
        // Loading starts only after both checks pass, and both callbacks hide it.
        mView.showLoading();
        model.loginPassword(id,password)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForLogin(entity);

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
