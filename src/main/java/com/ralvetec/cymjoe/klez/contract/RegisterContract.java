/*
 * Declares wxLogin from a code, followed by register id and token updates and a user data load.
 * Login is the only step with an error callback on the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface RegisterContract {
    interface View extends BaseView {
        void onWxLoginSuccess(LoginEntity data);

        void onWxLoginError(Throwable e);

        void onGetUserSuccess(UserEntity data);
    }

    interface Presenter {
        void wxLogin(String code);

        void updateRegisterId(String registerId);

        void getUserData();

        void updateToken(String token);
    }

    interface Model {
        /**
         * The presenter takes a String code while this call takes an okhttp3 RequestBody, so the
         * presenter has to build the body from the code.
         */
        Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody requestBody);

        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);

        Flowable<ResponseEntity<UserEntity>> getUserData();

        Flowable<ResponseEntity<String>> updateToken(String token);
    }
}
