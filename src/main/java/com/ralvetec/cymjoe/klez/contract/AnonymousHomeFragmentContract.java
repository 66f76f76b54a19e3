/*
 * Contract for a paged list of anonymous posts and a paged topic list under one query type. The
 * View supplies the page number, the size and the query type, and each list has its own callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AnonymousHomeFragmentContract {
    interface View extends BaseView{
        /**
         * Both Model calls take pageSize before pageNum, the reverse of these getters; both are
         * ints, so a swap compiles unnoticed.
         */
        int pageNum();
        int pageSize();
        String qaueryType();

        void onSuccessForList(List<AnonymousEntity> anonymityEntities);
        void onSuccessForTopic(List<TopicEntity> topicEntities);
    }

    interface Model{
        /**
         * flgAnonymity has no View getter, so the presenter supplies it. Both calls take the same four
         * arguments in the same order.
         */
        Flowable<ResponseEntity<List<AnonymousEntity>>> getData(int pageSize, int pageNum, String qaueryType, int flgAnonymity);
        Flowable<ResponseEntity<List<TopicEntity>>> sbjAnonymity(int pageSize, int pageNum, String qaueryType, int flgAnonymity);
    }

    interface  Presenter{
        void getData();
        void sbjAnonymity();
    }
}
