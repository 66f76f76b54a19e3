/*
 * Requests the share data for one plan by id from the HomeApi service and returns the Flowable
 * unchanged, holding no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.LongSharePlanContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

import io.reactivex.Flowable;

public class LongSharePlanModel implements LongSharePlanContract.Model {
    @Override
    public Flowable<ResponseEntity<PlanShareEntity>> planShare(long id) {
        return HomeApi.getInstance().getService().planShare(id);
    }
}
