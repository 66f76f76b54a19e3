/*
 * Drives one post's detail screen. The Presenter loads the post as a CircleEntity along with its
 * comments, and handles favorite, follow, delete and like actions. It reads ids, type, paging and
 * comment text from the View and passes them to the Model's Flowable calls. Each action has its
 * own View callback, and comment delete and like results carry the row position the Presenter was
 * given.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface DynamicDetailContract {
    interface Model {
        Flowable<ResponseEntity<CircleEntity>> getCircleData(long dataId);

        /**
         * The payload is untyped Object, and onSuccessForDelCircle takes no argument, so nothing
         * from it reaches the View.
         */
        Flowable<ResponseEntity<Object>> delCircle(long dataId);

        Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String type, long typeDataId, int pageSize, int pageNum);

        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String commentType, long rootCommentId);

        Flowable<ResponseEntity<String>> delComment(long id);

        /**
         * Adding a favorite yields a Long, which reaches the View through onAddFavoriteSuccess as
         * a primitive long. Deleting takes a list of ids, so one or several favorites go in a
         * single call.
         */
        Flowable<ResponseEntity<Long>> addFavorite(long id, String type);

        Flowable<ResponseEntity<String>> delFavorite(List<Long> ids);

        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
    }

    interface View extends BaseView {
        String type();

        long dataId();

        void onSuccessForData(CircleEntity circleEntity);

        int pageSize();

        int pageNum();

        String commentType();

        void onSuccessForDelTalk(String comment, int position);

        void onSuccessGetData(List<CommentEntity> data);

        void onSuccessForNum(int num);

        String content();

        long replyCommentId();

        long rootCommentId();

        void onSuccessAddCommit(CommentEntity comment);

        void onAddFavoriteSuccess(long id);

        void onDelFavoriteSuccess();

        void onSuccessForDelCircle();

        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        /**
         * Post likes report here, and comment likes through onSuccessZan and onCancelZan, which get
         * the row position the like was sent with. Both share one thumbsUpAdd/Cancel pair and
         * differ by id and type; a post like passes -1 as the position.
         */
        void onSuccessCircleZan();

        void onCancelCircleZan();

        void onSuccessZan(int position);

        void onCancelZan(int position);
    }

    interface Presenter {
        void getData();

        void addFavorite();

        void delFavorite(List<Long> ids);

        /**
         * deleteThis takes no id, while the Model's delCircle needs a dataId; the View's dataId
         * getter is the matching source.
         */
        void deleteThis();

        void getTalkData();

        void delTalk(long id, int position);

        void addTalk();

        void subscriber(boolean flag, long aid);

        void thumbsUpAdd(long id, String type, int position);

        void thumbsUpCancel(long id, String type, int position);
    }
}
