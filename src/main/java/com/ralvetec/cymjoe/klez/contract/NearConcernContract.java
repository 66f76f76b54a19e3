/*
 * Declares a follow screen that adds or cancels a subscription by id and loads nearby
 * SubscriberRecommendEntity items from a RankingBean query.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface NearConcernContract {
    interface View extends BaseView {
        /**
         * Receives a subscribe status String after an add, while OnSubscriberCancel takes no
         * value.
         */
        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        int getPageNum();

        void onSuccessData(List<SubscriberRecommendEntity> data);
    }

    interface Presenter {

        /**
         * isCancel chooses between Model.subscriberAdd and Model.subscriberCancel, which take the
         * same id.
         */
        void subscriber(boolean isCancel, long id);

        /**
         * Model.getDataNear takes this same RankingBean and returns the list type that
         * onSuccessData receives.
         */
        void getData(RankingBean parameter);
    }

    interface Model {
        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);

        Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getDataNear(RankingBean parameter);
    }
}
