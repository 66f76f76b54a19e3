/*
 * Declares the roles for matching a phone list against registered users in three ways (subscriber,
 * invite and find). Each sends the same List<String> and returns RegUserEntity items. The contract
 * also covers adding or cancelling a subscription to a publisher id.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RegUserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MailListContract {
    interface View extends BaseView{
        void OnSubscriberAdd(String subscribeStatus);

        void onRegUserSuccess(List<RegUserEntity> response);

        List<String> phoneList();

        /**
         * The View declares a subscriberAdd with the same signature as the Model's, returning a
         * Flowable instead of taking a callback.
         */
        Flowable<ResponseEntity<String>> subscriberAdd(long publishId);
    }

    interface Model{

        Flowable<ResponseEntity<List<RegUserEntity>>> reguserSubscriber(List<String> list);

        Flowable<ResponseEntity<List<RegUserEntity>>> reguserInvite(List<String> list);

        Flowable<ResponseEntity<List<RegUserEntity>>> reguserFind(List<String> list);

        Flowable<ResponseEntity<String>> subscriberAdd(long publishId);

        Flowable<ResponseEntity<String>> subscriberCancel(long publishId);
    }

    interface Presenter{
        void reguserSubscriber();

        void regUserInvite();

        void regUserFind();

        void subscriber(boolean isSubscriber,long id);
    }
}
