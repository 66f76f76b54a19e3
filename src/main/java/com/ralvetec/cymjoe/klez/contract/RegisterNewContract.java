/*
 * Routes a LoginEntity from register to View.onSuccessForRegister and a UserEntity from
 * getUserData to View.onGetUserSuccess. Presenter and Model declare the same four operations with
 * the same parameters.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

/**
 * Declares password registration, then register id, token and user data updates.
 */
public interface RegisterNewContract {

    interface Presenter {

        void register(String password);

        /**
         * updateRegisterId and updateToken have no View callback, so their String results do not
         * reach the View through this contract.
         */
        void updateRegisterId(String registerId);

        void getUserData();

        void updateToken(String token);
    }

    interface View extends BaseView {
        void onSuccessForRegister(LoginEntity data);

        void onGetUserSuccess(UserEntity data);
    }

    interface Model {
        /**
         * Takes only the password; no phone or code is passed.
         */
        Flowable<ResponseEntity<LoginEntity>> register(String password);

        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);

        Flowable<ResponseEntity<UserEntity>> getUserData();

        Flowable<ResponseEntity<String>> updateToken(String token);
    }
}
