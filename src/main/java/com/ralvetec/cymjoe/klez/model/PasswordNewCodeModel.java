/*
 * Requests a password-reset SMS for the phone number of the user stored in preferences, and
 * submits a new password for a given phone number; both return Flowable requests from the login
 * and home services.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.PasswordNewCodeContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

public class PasswordNewCodeModel implements PasswordNewCodeContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> sendSms() {
        // A stored user entity must exist, because its phone number is read right away when
        // sendSms is called.
        return LoginApi.getInstance().getService().sendResetPassword(PreferenceUtil.getUserEntity().getPhoneNumber());
    }

    @Override
    public Flowable<ResponseEntity<String>> updatePwdCode(String phone, String pwd, String code) {
        return HomeApi.getInstance().getService().updatePassword(phone,pwd);
    }
}
