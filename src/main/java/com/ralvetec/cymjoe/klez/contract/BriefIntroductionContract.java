/*
 * Contract for a class introduction screen with a subscribe toggle. getClassDetail takes no
 * argument while the Model needs ids, which the View exposes through getIds. Results come back as
 * a ClassBaseDetailEntity, a status String for OnSubscriberAdd, or a bare OnSubscriberCancel call.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;

import io.reactivex.Flowable;

public interface BriefIntroductionContract {

    interface View extends BaseView{
        void onSuccessClassDetail(ClassBaseDetailEntity bean);
        long getIds();
        void OnSubscriberAdd(String subscribeStatus);
        void OnSubscriberCancel();

    }

    interface Presenter {
        void getClassDetail();
        /**
         * The boolean pairs with the Model's subscriberAdd and subscriberCancel, both keyed by
         * userId.
         */
        void subscriber(boolean isSubscribe, long userId);
    }

    interface Model {
        Flowable<ResponseEntity<ClassBaseDetailEntity>> getClassDetail(long ids);

        Flowable<ResponseEntity<String>> subscriberCancel(long userId);
        Flowable<ResponseEntity<String>> subscriberAdd(long userId);
    }
}
