/*
 * Describes the comment list as MVP roles. The Presenter's load and post calls take no content
 * arguments, so the View supplies paging, target id, text, reply ids and comment type through its
 * getters. The Model turns these into RxJava Flowable requests wrapped in ResponseEntity, and
 * results return through the View's onSuccess callbacks.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CommentContract {
    interface View extends BaseView{
        int pageSize();

        int pageNum();

        long dataId();

        String content();

        long replyCommentId();

        long rootCommentId();

        String commentType();

        void onSuccessGetData(List<CommentEntity> data);

        void onSuccessForNum(int num);

        /**
         * Delete and like results carry the list position that was given to the Presenter, so the
         * View can change that one row without reloading the list.
         */
        void onSuccessForDelTalk(String comment, int position);

        void onSuccessAddCommit(CommentEntity comment);

        void onSuccessZan(int position);

        void onCancelZan(int position);
    }

    interface Model{
        Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String type, long typeDataId, int pageSize, int pageNum);

        Flowable<ResponseEntity<String>> delComment(long id);

        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String commentType, long rootCommentId);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
    }

    interface Presenter{
        void getTalkData();

        void delTalk(long id, int position);

        void addTalk();

        void thumbsUpAdd(long id, String type, int position);

        void thumbsUpCancel(long id, String type, int position);
    }
}
