/*
 * Fetches one page of topics for the all-anonymous-topic screen through the home service
 * singleton.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AllAnonymousTopicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public class AllAnonymousTopicModel implements AllAnonymousTopicContract.Model{
    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> getData(int pageSize, int pageNum) {
        // The arguments are reordered, with pageNum passed before pageSize, and are followed by a
        // fixed 1 and an empty string whatever the caller passes.
        return HomeApi.getInstance().getService().searchTopic(pageNum,pageSize,1,"");
    }
}
