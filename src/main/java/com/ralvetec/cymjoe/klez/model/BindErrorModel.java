/*
 * Sends a phone number to the home service's bindPhone endpoint and returns the resulting Flowable
 * without subscribing to it.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.BindErrorContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;

import io.reactivex.Flowable;

public class BindErrorModel implements BindErrorContract.Model{
    @Override
    public Flowable<ResponseEntity<String>> bind(String phone) {
        return HomeApi.getInstance().getService().bindPhone(phone);
    }
}
