/*
 * Declares the contract for topic search. Three Presenter calls take no arguments and get their
 * inputs only from View getters. They fetch paged categories, fetch paged topics that match the
 * keyword, and check whether a topic with the View's id and name exists, and each result has its
 * own callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchTopicContract {
    interface View extends BaseView{
        int pageNum();

        int pageSize();

        String keyword();

        long id();

        String name();

        void onSuccessForCategorys(List<TopicTypeEntity> data);

        void onSuccessForCheck(boolean data);
        void onSuccessForSearch(List<TopicEntity> data);
    }

    interface Model{
        /**
         * These queries take pageNum before pageSize, which is the reverse of the order in
         * SearchNewResponseFragmentContract.
         */
        Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjategorys(int pageNum, int pageSize);

        Flowable<ResponseEntity<List<TopicEntity>>> searchTopic(String keyword, int pageNum, int pageSize);

        Flowable<ResponseEntity<Boolean>> checkExist(long id,String name);
    }

    interface Presenter{
        void sbjCategorys();

        void searchTopic();

        void checkExist();
    }
}
