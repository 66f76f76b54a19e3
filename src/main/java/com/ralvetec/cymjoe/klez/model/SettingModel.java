/*
 * Passes the register id unchanged to LoginApi's updateRegisterId and returns its string response,
 * with no request body built here.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SettingContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;

import io.reactivex.Flowable;

public class SettingModel implements SettingContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String registerId) {
        return LoginApi.getInstance().getService().updateRegisterId(registerId);
    }
}
