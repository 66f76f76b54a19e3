/*
 * Fetches one page of anonymous posts for a single topic given by dataId and a queryType, passing
 * all four values to the home service in the caller's order.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AnonymousTopicFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;

import io.reactivex.Flowable;

import java.util.List;

public class AnonymousTopicFragmentModel implements AnonymousTopicFragmentContract.Model{
    @Override
    public Flowable<ResponseEntity<List<AnonymousEntity>>> getData(int pageSize, int pageNum, long dataId, String queryType) {
        return HomeApi.getInstance().getService().subjectAnonymityPostList(pageSize,pageNum,dataId,queryType);
    }
}
