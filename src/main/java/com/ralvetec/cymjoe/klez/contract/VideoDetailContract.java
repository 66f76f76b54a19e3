/*
 * Contract for a video page with comments, likes, favourites and author subscriptions. Model calls
 * return Flowable-wrapped ResponseEntity values. The View both supplies inputs through getters
 * such as content, videoId, id, pageNum and pageSize and receives results through callbacks.
 * Presenter methods that act on one list row take a position, and the matching View callbacks
 * onSuccessZan, onCancelZan and onSuccessForDelTalk take one back.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface VideoDetailContract {
    /**
     * Model层必须实现的接口
     */
    interface Model {

        /**
         * The Presenter's addTalk takes no arguments. These five values come from the View's
         * content(), videoId(), replyCommentId(), commentType() and rootCommentId().
         */
        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long videoId, long replyCommentId, String type, long rootCommentId);

        /**
         * The argument order is id, currentPage, pageSize, then commentType; the paging ints have
         * the same types as the View's pageNum and pageSize.
         */
        Flowable<ResponseEntity<List<CommentEntity>>> commentData(long id, int currentPage, int pageSize, String commentType);

        Flowable<ResponseEntity<String>> delComment(long id);

        /**
         * thumbsUpAdd and thumbsUpCancel share a signature and return String. The Presenter's
         * versions add an int position that the Model never receives.
         */
        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);

        Flowable<ResponseEntity<String>> delVideo(long id);

        Flowable<ResponseEntity<Long>> addFavorite(long id, String type);

        Flowable<ResponseEntity<VideoEntity>> videoInfoDetail(long id);

        Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds);

        Flowable<ResponseEntity<String>> subscriberAdd(long userId);

        Flowable<ResponseEntity<String>> subscriberCancel(long userId);
    }

    /**
     * View层必须实现的接口 继承自BaseView
     */
    interface View extends BaseView {

        String content();

        long rootCommentId();

        long videoId();

        String commentType();

        long replyCommentId();

        void onSuccessAddCommit(CommentEntity item);

        int pageNum();

        int pageSize();

        void onSuccessForComment(List<CommentEntity> list);

        long id();

        void onSuccessForDel(String msg);

        String type();

        void onSuccessForVideoDetail(VideoEntity videoEntity);

        void onSuccessZan(int position);

        void onCancelZan(int position);

        void onSuccessForDelTalk(String s, int position);

        void onAddFavoriteSuccess(long id);

        void onDelFavoriteSuccess();

        /**
         * This callback takes an int total, separate from the list passed to onSuccessForComment.
         */
        void onSuccessForTalkNum(int toatlElements);

        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();
    }

    /**
     * Presenter 层必须实现的接口
     */
    interface Presenter {

        void addTalk();

        void getTalkData();

        void del();

        void thumbsUpAdd(long id, String type, int position);

        void thumbsUpCancel(long id, String type, int position);

        void addFavorite();

        void delFavorite(List<Long> favoriteIds);

        void getVideoDetail();

        void delTalk(long id, int position);

        /**
         * A single method with a boolean flag faces two Model calls, subscriberAdd and
         * subscriberCancel, which take only the user id. Of the two View callbacks, only
         * OnSubscriberAdd receives a status String.
         */
        void subscriber(boolean isSubscribe, long userId);
    }
}
