/*
 * Forwards three home-service calls: load one class's base detail, subscribe to a user, and cancel
 * that subscription. Each method passes its id unchanged and returns the service's Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.BriefIntroductionContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;

import io.reactivex.Flowable;

public class BriefIntroductionModel implements BriefIntroductionContract.Model {

    @Override
    public Flowable<ResponseEntity<ClassBaseDetailEntity>> getClassDetail(long mId) {
        return HomeApi.getInstance().getService().classBaseDetail(mId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long userId) {
        return HomeApi.getInstance().getService().subscriberAdd(userId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long userId) {
        return HomeApi.getInstance().getService().subscriberCancel(userId);
    }

}
