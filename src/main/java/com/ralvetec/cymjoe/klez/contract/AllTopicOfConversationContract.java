/*
 * Contract for topic categories and the topics in one category: getTopicType lists the categories,
 * and getTopicForCateId takes a category id that the Presenter receives as an argument, because
 * the View declares no getter for it.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AllTopicOfConversationContract {
    interface View extends BaseView{
        void onSuccessForTopic(List<TopicEntity> list);
        void onSuccessForTopicType(List<TopicTypeEntity> list);
    }

    interface Model{
        Flowable<ResponseEntity<List<TopicEntity>>> getTopicForCateId(long id);
        Flowable<ResponseEntity<List<TopicTypeEntity>>> getTopicType();
    }

    interface  Presenter{
        void getTopicForCateId(long cateId);
        void getTopicType();
    }
}
