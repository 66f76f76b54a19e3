/*
 * Requests the password-reset SMS for a mobile number through LoginApi and returns the service's
 * string response stream.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ForgetPasswordContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;

import io.reactivex.Flowable;

public class ForgetPasswordModel implements ForgetPasswordContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> sendSms(String mobile) {
        return LoginApi.getInstance().getService().sendResetPassword(mobile);
    }
}
