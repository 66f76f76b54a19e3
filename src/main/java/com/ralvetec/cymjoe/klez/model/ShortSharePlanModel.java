/*
 * Two plan actions keyed by plan id through HomeApi. restart returns a string result and planShare
 * returns a PlanShareEntity; neither builds a request body.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ShortSharePlanContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

import io.reactivex.Flowable;

public class ShortSharePlanModel implements ShortSharePlanContract.Model{
    @Override
    public Flowable<ResponseEntity<String>> restart(long id) {
        return HomeApi.getInstance().getService().restartPlan(id);
    }

    @Override
    public Flowable<ResponseEntity<PlanShareEntity>> planShare(long id) {
        return HomeApi.getInstance().getService().planShare(id);
    }
}
