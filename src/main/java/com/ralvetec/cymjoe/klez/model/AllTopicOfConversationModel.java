/*
 * Loads the topic categories and the topics of one chosen category through the home service
 * singleton. Each method returns its Flowable without subscribing to it.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AllTopicOfConversationContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

public class AllTopicOfConversationModel implements AllTopicOfConversationContract.Model{
    @Override
    public Flowable<ResponseEntity<List<TopicTypeEntity>>> getTopicType() {
        // The category request always sends the fixed arguments 1 and 10, so callers cannot change
        // the paging.
        return HomeApi.getInstance().getService().sbjCategorysAll(1,10);
    }

    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> getTopicForCateId(long id) {
        // The id is passed unchanged to the per-category topic endpoint.
        return HomeApi.getInstance().getService().sbjForCateId(id);
    }
}
