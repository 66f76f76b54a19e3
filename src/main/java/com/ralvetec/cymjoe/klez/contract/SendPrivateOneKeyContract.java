/*
 * Declares the contract for sending one message for an activity: the View's content and activityId
 * go to Model.send, and the returned String reaches onSuccess as the message id.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface SendPrivateOneKeyContract {
    interface View extends BaseView{
        void onSuccess(String messageId);

        String content();

        long activityId();

    }

    interface Model{
        Flowable<ResponseEntity<String>> send(String content, long id);
    }

    interface Presenter{
        void send();
    }
}
