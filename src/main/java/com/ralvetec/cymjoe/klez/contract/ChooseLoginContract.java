/*
 * Contract for logging in with a Wx code and the calls that follow it. The Presenter takes a
 * String wxCode but the Model's wxLogin takes an okhttp RequestBody, so the code must be wrapped
 * into a body between them. Success yields a LoginEntity, and getUserData then fetches a
 * UserEntity.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface ChooseLoginContract {

    interface View extends BaseView{

        void onWxLoginSuccess(LoginEntity bean);

        /**
         * Only wxLogin has an error callback in this View; the other calls have success callbacks
         * or none.
         */
        void onWxLoginError(Throwable e);

        void onGetUserSuccess(UserEntity bean);

    }

    interface Presenter {

        void wxLogin(String wxCode);

        void getUserData();

        /**
         * updateToken takes the phone token and updateRegisterId the registration id; both return a
         * String result.
         */
        void updateToken(String phoneToken);

        void updateRegisterId(String registrationId);
    }

    interface Model {

        Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body);

        Flowable<ResponseEntity<UserEntity>> getUserData();

        /**
         * The Presenter calls this value phoneToken; both updateToken and updateRegisterId pass
         * one String each.
         */
        Flowable<ResponseEntity<String>> updateToken(String token);

        Flowable<ResponseEntity<String>> updateRegisterId(String registrationId);


    }
}
