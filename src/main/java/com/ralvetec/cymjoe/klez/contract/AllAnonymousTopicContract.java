/*
 * Contract for a paged topic list: the View supplies the page number and size and receives the
 * topics.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AllAnonymousTopicContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();

        void onSuccess(List<TopicEntity> list);
    }

    interface Model{
        /**
         * Takes pageSize before pageNum, the reverse of the View's getter order; both are ints, so
         * a swap compiles.
         */
        Flowable<ResponseEntity<List<TopicEntity>>> getData(int pageSize, int pageNum);
    }

    interface  Presenter{
        void getData();
    }
}
