/*
 * Checks a password by passing it unchanged to LoginApi's checkPwd call and returning that
 * Flowable. The class holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;

import io.reactivex.Flowable;

public class TakeNewPasswordModel implements TakeNewPasswordContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> checkPwd(String pwd) {
        return LoginApi.getInstance().getService().checkPwd(pwd);
    }
}
