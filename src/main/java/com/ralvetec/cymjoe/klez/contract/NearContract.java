/*
 * Declares adding and cancelling a subscription by id, and two list loads that share a RankingBean
 * query. Both getDataNear and getData return SubscriberRecommendEntity lists.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface NearContract {
    interface View extends BaseView {
        /**
         * Receives a subscribe status String after an add; the cancel callback takes no value.
         */
        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        int getPageNum();

        void onSuccessData(List<SubscriberRecommendEntity> data);
    }

    interface Presenter {

        /**
         * isCancel selects the add or cancel call; both take only the id.
         */
        void subscriber(boolean isCancel, long id);

        /**
         * isNear is the only input besides the query. The model has two loads with the same
         * RankingBean parameter, and both return the list type that onSuccessData takes.
         */
        void getData(RankingBean parameter, boolean isNear);
    }

    interface Model {
        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);

        Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getDataNear(RankingBean parameter);

        Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getData(RankingBean parameter);
    }
}
