/*
 * Declares the roles for signing in with a string id and password, alongside wxLogin with a code;
 * both paths return a LoginEntity. The follow-up calls are user data, token and register id
 * updates, and each answers with a String payload except getUserData, which returns a UserEntity.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface LoginForIdContract {
    interface View extends BaseView{

        String stringId();

        String password();

        void onSuccessForLogin(LoginEntity response);

        void onWxLoginSuccess(LoginEntity response);

        void onWxLoginError(Throwable throwable);

        void onGetUserSuccess(UserEntity response);
    }

    interface Model{
        //帐号登陆

        Flowable<ResponseEntity<LoginEntity>> loginPassword(String stringId, String password);

        /**
         * The body is an OkHttp RequestBody, while Presenter.wxLogin takes a plain String code.
         */
        Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body);

        Flowable<ResponseEntity<UserEntity>> getUserData();

        Flowable<ResponseEntity<String>> updateToken(String token);

        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);
    }

    interface Presenter{
        void login();

        void wxLogin(String code);

        void getUserData();

        void updateToken(String token);

        void updateRegisterId(String registerId);
    }


}
