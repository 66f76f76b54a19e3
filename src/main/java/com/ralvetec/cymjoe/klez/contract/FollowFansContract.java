/*
 * Pages a user's follow or fan list, filtered by user id and keyword, and lets the View follow or
 * unfollow a user. Results come back through onSuccess and the OnSubscriber callbacks.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface FollowFansContract {


    interface Model {
        /**
         * fans is the only boolean here, and the View's only boolean getter is getType().
         */
        Flowable<ResponseEntity<List<UserEntity>>> getData(boolean fans, int pageSize, int pageNum, long userId, String keyword);

        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);
    }

    interface View extends BaseView {
        void onSuccess(List<UserEntity> entity);

        int pageNum();

        int pageSize();

        long uid();

        String keyword();

        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        boolean getType();
    }

    interface Presenter {
        void getData();

        /**
         * Takes the target id as a long, while OnSubscriberAdd receives the new status as a
         * String.
         */
        void subscriber(boolean flag, long aid);
    }
}
