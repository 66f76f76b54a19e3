/*
 * Presenter for the phone-and-code login screen and its wxLogin variants. Each public method
 * returns silently unless isViewAttached passes. The input methods read the phone, the code and
 * the consent checkbox from mView and stop at the first failed check with a toast. Only then do
 * they call the model through RxScheduler's transformer and the view's bindAutoDispose. sendSms
 * drives the resend countdown. Both login paths use showLoginProgress rather than the generic
 * loading indicator. getUserData, updateRegisterId and updateToken follow the same
 * request-and-callback pattern as in LoginForIdPresenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.LoginContract;
import com.ralvetec.cymjoe.klez.model.LoginModel;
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

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter{
    /**
     * Created with the presenter and used by every request method.
     */
    private LoginContract.Model model=new LoginModel();
    /**
     * Sends only the parsed user info, with no phone or code attached.
     */
    @Override
    public void wxLogin(String wxBean) {
        if (!isViewAttached()) {return;}
        WxLoginBean wxLoginBean=new WxLoginBean();
        WxLoginBean.WxUserInfoBean wxUserInfoBean=GsonUtils.fromJson(wxBean,WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfoBean);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),GsonUtils.toJsonString(wxLoginBean));
        mView.showLoading();
        model.wxLogin(requestBody)
             .compose(RxScheduler.Flo_io_main())
             .as(mView.bindAutoDispose())
             .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                 @Override
                 public void onSuccess(LoginEntity entity) {
                     // Unlike in LoginForIdPresenter, the view callback runs before hintLoading in
                     // both branches.
                     mView.onWxLoginSuccess(entity);
                     mView.hintLoading();
                 }
             }, new CustomErrorConsumer() {
                 @Override
                 public void onFail(Throwable e) {
                     mView.onWxLoginError(e);
                     mView.hintLoading();
                 }
             });

    }

    /**
     * Binds a phone number to the wxLogin user info. It uses the same model.wxLogin endpoint as
     * wxLogin, but the body also carries the phone number and the validation code.
     */
    @Override
    public void wxBindPhoneLogin(String wxBean) {
        if (!isViewAttached()) {return;}
        // Consent is checked first here, so a user who has not ticked the box sees that toast
        // before any input is checked.
        if (!mView.rbIsChecked()) {
            mView.showToast("请同意用户协议及隐私政策");
            return;
        }
        String phone=mView.getPhone();
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        // An empty phone is caught first with its own message; ToolsUtil then decides whether a
        // non-empty number is well formed.
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        String code=mView.getCode();
        if (ToolsUtil.isEmpty(code)) {
            mView.showToast("请输入验证码");
            return;
        }
        // Only a minimum length is enforced. For example, "123" is rejected while "1234" and
        // "123456" both pass, since there is no upper bound or digit check here.
        if (code.length()<4) {
            mView.showToast("请输入正确位数的验证码");
            return;
        }

        // The parsed user info, phone and code all go into one WxLoginBean, which is serialized
        // once and reused for both the log line and the request body.
        WxLoginBean wxLoginBean=new WxLoginBean();
        WxLoginBean.WxUserInfoBean wxUserInfoBean=GsonUtils.fromJson(wxBean,WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfoBean);
        wxLoginBean.setPhoneNumber(phone);
        wxLoginBean.setValidCode(code);
        String content=GsonUtils.toJsonString(wxLoginBean);
        LogUtil.d("ASLKDLKASJDAS",content);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        mView.showLoginProgress();
        model.wxLogin(requestBody)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity) {
                        // The success branch calls only onLoginSuccess; hintLoginProgress is
                        // called only in the failure branch, after the error is reported.
                        mView.onLoginSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoginProgress();
                    }
                });

    }

    /**
     * Requests a verification code. It applies the same consent and phone checks as
     * wxBindPhoneLogin but does not check the code field.
     */
    @Override
    public void sendSms() {
        if (!isViewAttached()) {return;}
        if (!mView.rbIsChecked()) {
            mView.showToast("请同意用户协议及隐私政策");
            return;
        }
        String phone=mView.getPhone();
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        mView.showSendSmsProgress();
        model.sendSms(phone)
             .compose(RxScheduler.Flo_io_main())
             .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // A successful send hands the server response to the view and then starts
                        // the countdown.
                        mView.onSendSmsSuccess(entity);
                        mView.showCountDown();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        // On failure the error is reported, then the send option is offered again
                        // through showAgainSendSms.
                        mView.showAgainSendSms();
                    }
                });



    }

    /**
     * Phone-and-code login. The checks run in order: phone empty, phone format, code empty, code
     * length of at least 4, and only then consent. This is the reverse of wxBindPhoneLogin, where
     * consent comes first.
     */
    @Override
    public void login() {
        if (!isViewAttached()) {return;}
        String phone=mView.getPhone();
        if (ToolsUtil.isEmpty(phone)) {
            mView.showToast("请输入手机号");
            return;
        }
        if (!ToolsUtil.isPhoneNumberValid(phone)) {
            mView.showToast("请输入正确的手机号");
            return;
        }
        String code=mView.getCode();
        if (ToolsUtil.isEmpty(code)) {
            mView.showToast("请输入验证码");
            return;
        }
        if (code.length()<4) {
            mView.showToast("请输入正确位数的验证码");
            return;
        }

        if (!mView.rbIsChecked()) {
            mView.showToast("请同意用户协议及隐私政策");
            return;
        }

        // Progress starts only after every check passes; as in wxBindPhoneLogin, it is hidden
        // explicitly only on failure.
        mView.showLoginProgress();
        model.phoneLogin(phone,code)
              .compose(RxScheduler.Flo_io_main())
              .as(mView.bindAutoDispose())
              .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                  @Override
                  public void onSuccess(LoginEntity entity) {
                      mView.onLoginSuccess(entity);
                  }
              }, new CustomErrorConsumer() {
                  @Override
                  public void onFail(Throwable e) {
                      mView.onError(e);
                      mView.hintLoginProgress();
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
     * Fire-and-forget update with no indicator; the success value is ignored and only errors reach
     * the view.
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
}
