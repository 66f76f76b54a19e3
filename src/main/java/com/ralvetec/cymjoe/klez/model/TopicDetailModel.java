/*
 * Serves a topic detail screen with four HomeApi calls, each returning the service's Flowable
 * directly: subjectView, topicDetail, topicCollection and a paged post list.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.TopicDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public class TopicDetailModel implements TopicDetailContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> subjectView(long id) {
        return HomeApi.getInstance().getService().subjectView(id);
    }

    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> sbjList(long id,int pageNo, int pageSize, String type) {
        return HomeApi.getInstance().getService().sbjList(pageNo,pageSize,id,type);
    }

    @Override
    public Flowable<ResponseEntity<TopicEntity>> topicDetail(long id) {
        return HomeApi.getInstance().getService().topicDetail(id);
    }

    @Override
    public Flowable<ResponseEntity<Boolean>> topicCollection(long id) {
        return HomeApi.getInstance().getService().topicCollection(id);
    }
}
