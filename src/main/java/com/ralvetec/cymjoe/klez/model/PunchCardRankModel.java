/*
 * Fetches one page of the ranking for a plan, returning it as a Flowable; the arguments are passed
 * through in the order plan id, page size, page number.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.PunchCardRankContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;

import io.reactivex.Flowable;

import java.util.List;

public class PunchCardRankModel implements PunchCardRankContract.Model {

    @Override
    public Flowable<ResponseEntity<List<PushCardRankEntity>>> getRank(long planId, int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().getPushCardRank(planId,pageSize,pageNum);
    }
}
