/*
 * Contract for a paged post list of one topic, filtered by a type String; Model.getData takes
 * pageSize before pageNum and then the View's dataId as id, so swapping the two ints compiles
 * unnoticed.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AnonymousTopicFragmentContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        long dataId();
        String type();

        void onSuccessForTopic(List<AnonymousEntity> list);
    }

    interface Model{
        Flowable<ResponseEntity<List<AnonymousEntity>>> getData(int pageSize, int pageNum, long id, String type);
    }

    interface  Presenter{
        void getData();
    }
}
