/*
 * Backs a paged feed of posts with follow and like actions. getData uses the View's pageNum and
 * pageSize to fetch CircleNewEntity items. subscriber takes a flag and an id and pairs with the
 * Model's subscriberAdd and subscriberCancel and the View's OnSubscriber callbacks.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ConcernContract {
    interface Model {
        /**
         * pageNum comes first here, while FindRecommendContract's getData takes pageSize first.
         */
        Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageNum, int pageSize);

        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
    }

    interface View extends BaseView {
        int pageNum();

        int pageSize();

        void onSuccessForGetData(List<CircleNewEntity> circleNewEntities);

        String getItemId();

        /**
         * The new subscribe status arrives here, while Presenter.subscriber takes aid as a long.
         */
        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        /**
         * These like callbacks take no position, so the call alone does not tell the View which
         * item changed.
         */
        void onSuccessZan();

        void onCancelZan();
    }

    interface Presenter {
        void getData();

        void subscriber(boolean flag, long aid);

        void thumbsUpAdd(long id, String type);

        void thumbsUpCancel(long id, String type);
    }
}
