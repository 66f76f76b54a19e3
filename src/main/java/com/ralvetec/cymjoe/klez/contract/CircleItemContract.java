/*
 * Contract for one page of a CircleEntity feed with likes and subscriptions. The View supplies the
 * item id, page size and page number for the Model. thumbsUpAdd and thumbsUpCancel take a position
 * that the Model never receives; it only routes the result to onSuccessZan or onCancelZan.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CircleItemContract {

    interface View extends BaseView{
        String getItemId();
        int getPageSize();
        int getPageNo();
        void onGetDataSuccess(List<CircleEntity> beans);
        void onSuccessZan(int position);
        void onCancelZan(int position);
        /**
         * Receives the status String from subscribing; OnSubscriberCancel reports completion
         * without data.
         */
        void OnSubscriberAdd(String subscribeStatus);
        void OnSubscriberCancel();
    }

    interface Presenter {
        void getData();
        void thumbsUpAdd(long mediaId, String type, int position);
        void thumbsUpCancel(long mediaId, String type, int position);
        void subscriber(boolean isSubscribe, long userId);

    }

    interface Model {
        /**
         * Order is categoryId, pageSize, pageNo, with page size before page number. Both are int, so a
         * swap compiles silently.
         */
        Flowable<ResponseEntity<List<CircleEntity>>> getData(String categoryId, int pageSize, int pageNo);
        Flowable<ResponseEntity<String>> thumbsUpAdd(long mediaId, String type);
        Flowable<ResponseEntity<String>> thumbsUpCancel(long mediaId, String type);

        Flowable<ResponseEntity<String>> subscriberCancel(long userId);
        Flowable<ResponseEntity<String>> subscriberAdd(long userId);
    }
}
