/*
 * Declares the roles for two sign-in paths, a phone number with an SMS code and wxLogin with a
 * code, each yielding a LoginEntity. After sign-in, user data, a token and a register id each go
 * through their own Model call. The View supplies the inputs (phone, code, rbIsChecked) and also
 * drives the progress, resend and countdown UI around the requests.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface LoginContract {
    interface View extends BaseView{
        boolean rbIsChecked();

        void showAgainSendSms();

        String getPhone();

        String getCode();

        void showLoginProgress();

        void showSendSmsProgress();

        void hintLoginProgress();

        void showCountDown();

        void onSendSmsSuccess(String response);

        void onLoginSuccess(LoginEntity response);

        void onWxLoginSuccess(LoginEntity response);

        void onWxLoginError(Throwable throwable);

        void onGetUserSuccess(UserEntity response);
    }

    interface Model{
        //短信の発生

        Flowable<ResponseEntity<String>> sendSms(String phone);

        //携帯電話番号のログイン

        Flowable<ResponseEntity<LoginEntity>> phoneLogin(String phone, String code);

        /**
         * Takes an OkHttp RequestBody rather than the String code that Presenter.wxLogin receives,
         * so anything going from one to the other has to wrap the code in a body first.
         */
        Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body);

        Flowable<ResponseEntity<UserEntity>> getUserData();

        Flowable<ResponseEntity<String>> updateToken(String token);

        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);
    }

    interface Presenter{
        void sendSms();

        void login();

        void wxLogin(String code);

        void getUserData();

        void updateToken(String token);

        void updateRegisterId(String registerId);

        /**
         * Has the same String-code signature as wxLogin, but no Model method carries its name.
         */
        void wxBindPhoneLogin(String code);
    }


}
