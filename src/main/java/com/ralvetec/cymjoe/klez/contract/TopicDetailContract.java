/*
 * Contract for a topic page with its detail, a paged and sortable post list, a view call and a
 * collection toggle. The Presenter's methods take no arguments. The View exposes the id, paging
 * values, isHot and the collection state through getters.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface TopicDetailContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<TopicEntity>> topicDetail(long topicId);

        /**
         * sort is a String, while the View offers only a boolean isHot and declares no String sort
         * getter.
         */
        Flowable<ResponseEntity<List<CircleNewEntity>>> sbjList(long topicId, int currentPage, int pageSize, String sort);

        /**
         * The Boolean result matches the boolean isCollected that onSuccessForColl takes.
         */
        Flowable<ResponseEntity<Boolean>> topicCollection(long topicId);

        Flowable<ResponseEntity<String>> subjectView(long topicId);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForGetData(List<CircleNewEntity> list);

        int pageNum();

        int pageSize();

        long id();

        boolean isHot();

        void onSuccessForGetDetail(TopicEntity item);

        void onSuccessForColl(boolean isCollected);

        boolean isCollection();
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getData();

        void topicDetail();

        void subjectView();

        /**
         * This is the only collection method on the Presenter, while the Model's call is named
         * topicCollection.
         */
        void topicCollectionCancel();
    }
}
