/*
 * Contract for one activity's detail page, covering sign-up, likes, comments, circle follows,
 * favourites and cancellation. The View supplies ids, paging and comment input through getters and
 * gets one callback per outcome, while each Model call returns a Flowable of ResponseEntity.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ActiveDetailContract {
    interface View extends BaseView{
        long getActiveId();
        String applyInfo();
        /**
         * Model.getTalkData and getCircleData take pageSize before pageNum, while getUserData
         * takes pageNum first; all are ints, so a swapped pair still compiles.
         */
        int pageNum();
        int pageSize();

        /**
         * Presenter.addTalk() takes no arguments, so these getters supply the root and reply ids.
         * Model.addTalk takes them in the opposite order, reply id first.
         */
        long rootCommentId();
        long replyCommentId();
        String commentType();
        /**
         * Model.addTalk takes content first and dataId second; dataId and replyCommentId sit next
         * to each other as longs, so swapping them still compiles.
         */
        String content();
        long dataId();
        /**
         * Presenter.getTalkData takes no arguments, and the leading type and dataId of
         * Model.getTalkData match this getter and dataId() by name and type.
         */
        String type();

        void onSuccessGetDetail(ActiveDetailEntity entity);
        void onSuccessForPassword(String str);
        void onSuccessApply();
        /**
         * Presenter.subscriberCircle covers both add and cancel with one boolean, while the Model
         * keeps two calls and the View two callbacks; only the add callback receives a message.
         */
        void OnSubscriberCircleAdd(String message);
        void OnSubscriberCircleCancel();
        /**
         * Activity likes and circle likes each have a success and a cancel callback taking a list
         * position; the Presenter has separate add and cancel methods for items but a single
         * thumbsUpAddCircle with an isZan flag for circles.
         */
        void onSuccessZan(int position);
        void onSuccessCircleZan(int position);
        void onCancelZan(int position);
        void onCancelCircleZan(int position);
        void onSuccessAddCommit(CommentEntity entity);
        void onSuccessGetData(List<CommentEntity> list);
        void onGetDataSuccess(List<CircleEntity> list);

        void onSuccessForStopSign();
        void onSuccessForCancelMyActivity(String message);
        void onSuccessForUserApply(int num);
        void onSuccessForCancelActivity(String message);
        void onSuccessForNum(int num);
        void onAddFavoriteSuccess(long id);
        void onDelFavoriteSuccess();
        void onSuccessForDelTalk(String message, int position);
    }

    interface Model{
        Flowable<ResponseEntity<ActiveDetailEntity>> getDetail(long id);
        /**
         * Model.password takes an int activityId, but Presenter.password receives only the
         * password, so the presenter supplies that id itself.
         */
        Flowable<ResponseEntity<String>> password(String password, int activityId);
        Flowable<ResponseEntity<String>> applyActivity(long id, String applyInfo);
        Flowable<ResponseEntity<String>> subscriberCircleAdd(long circleId);
        Flowable<ResponseEntity<String>> subscriberCircleCancel(long circleId);
        /**
         * Neither like call takes a position; that int appears only in the Presenter and View
         * signatures.
         */
        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);
        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String commentType, long rootCommentId);
        Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String type, long dataId,int pageSize, int pageNum);
        Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String name, long activityId);
        Flowable<ResponseEntity<List<CircleEntity>>> getCircleData(long activityId, int pageSize, int pageNum);

        /**
         * The three stop and cancel calls take only the activity id, and their Presenter methods
         * take nothing.
         */
        Flowable<ResponseEntity<String>> stopSign(long activityId);
        Flowable<ResponseEntity<String>> cancelMyActivity(long activityId);
        Flowable<ResponseEntity<String>> cancelActivity(long activityId);

        /**
         * Returns a Long id, matching onAddFavoriteSuccess(long id); delFavorite takes a list of
         * such ids, so several can go in one call.
         */
        Flowable<ResponseEntity<Long>> addFavorite(long dataId,String type);
        Flowable<ResponseEntity<String>> delFavorite(List<Long> favoritId);
        Flowable<ResponseEntity<String>> delComment(long commentId);
    }

    interface  Presenter{
        void getData();
        void getDetailData();
        void getCircleData();
        void getTalkData();
        void password(String password);
        void applyActive();
        void subscriberCircle(boolean addOrCancel,long circleId);
        void thumbsUpAdd(long id,String type,int position);
        void thumbsUpCancel(long id,String type,int position);
        void thumbsUpAddCircle(long id, String type,boolean isZan,int position);
        void addTalk();

        void stopSign();
        void cancelMyActivity();
        void cancelActivity();

        void addFavorite();
        void delFavorite(List<Long> favoritId);
        void delTalk(long commentId, int position);
    }
}
