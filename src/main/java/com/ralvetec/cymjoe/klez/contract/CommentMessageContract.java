/*
 * Pages comment messages. The Presenter's getData takes no arguments, so page number and size come
 * from the View. The Model fetches one page as a Flowable, and the View gets the list through
 * onSuccess or the error through onFail.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CommentMessageContract {
    interface Model {
        /**
         * Takes pageSize before pageNo, the reverse of the order the View's getters are declared
         * in.
         */
        Flowable<ResponseEntity<List<CommentMessagesEntity>>> getData(int pageSize, int pageNo);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
    }

    interface View extends BaseView {
        void onSuccess(List<CommentMessagesEntity> list);

        void onFail(Throwable e);

        int getPageNo();

        int getPageSize();

        void onSuccessZan(int position);

        void onCancelZan(int position);
    }

    interface Presenter {
        void getData();

        void thumbsUpAdd(long id, String type, int position);

        void thumbsUpCancel(long id, String type, int position);
    }
}
