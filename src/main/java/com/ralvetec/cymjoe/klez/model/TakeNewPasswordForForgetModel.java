/*
 * Passes a phone number and a new password to HomeApi's updatePassword call and returns its
 * Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordForForgetContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;

import io.reactivex.Flowable;

public class TakeNewPasswordForForgetModel implements TakeNewPasswordForForgetContract.Model {


    @Override
    public Flowable<ResponseEntity<String>> updatePwdCode(String phone,String pwd,String code) {
        return HomeApi.getInstance().getService().updatePassword(phone,pwd);
    }

}
