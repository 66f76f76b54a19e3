/*
 * Fetches the recommended plan from the HomeApi service as a Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.PlanContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;

import io.reactivex.Flowable;

public class PlanModel implements PlanContract.Model{

    @Override
    public Flowable<ResponseEntity<RecommendPlanEntity>> recommendPlan() {
        return HomeApi.getInstance().getService().planList();
    }
}
