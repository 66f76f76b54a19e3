/*
 * Model for the class-video screen; its only call forwards a class id to HomeApi's addTraining and
 * returns the Flowable unsubscribed.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ClassVideoContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;

import io.reactivex.Flowable;

public class ClassVideoModel implements ClassVideoContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> addTraining(long claszId) {
        return HomeApi.getInstance().getService().addTraining(claszId);
    }
}
