/*
 * Follows the same flow as the comment list, but for one comment thread. The Model's getTalkData
 * takes an extra mainId and yields ChildBean replies instead of top-level comments. The View adds
 * a mainRootCommentId getter.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CommentDetailContract {
    interface View extends BaseView {
        int pageSize();

        int pageNum();

        long dataId();

        long mainRootCommentId();

        String content();

        long replyCommentId();

        long rootCommentId();

        String commentType();

        /**
         * Receives ChildBean items, while onSuccessAddCommit still receives a full CommentEntity.
         */
        void onSuccessGetData(List<CommentEntity.ChildBean> child);

        void onSuccessForNum(int num);

        void onSuccessForDelTalk(String comment, int position);

        void onSuccessAddCommit(CommentEntity comment);

        void onSuccessZan(int position);

        void onCancelZan(int position);

        /**
         * These callbacks pair with thumbsUpBaseAdd and thumbsUpBaseCancel and take no position.
         * onSuccessZan and onCancelZan, by contrast, receive a row position.
         */
        void onSuccessBaseZan();

        void onCancelBaseZan();
    }

    interface Model {
        /**
         * mainId is the only parameter added compared with the comment list contract's
         * getTalkData.
         */
        Flowable<ResponseEntity<List<CommentEntity.ChildBean>>> getTalkData(String type, long typeDataId, int pageSize, int pageNum, long mainId);

        Flowable<ResponseEntity<String>> delComment(long id);

        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String commentType, long rootCommentId);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type);
    }

    interface Presenter {
        void getTalkData();

        void delTalk(long id, int position);

        void addTalk();

        void thumbsUpAdd(long id, String type, int position);

        void thumbsUpCancel(long id, String type, int position);

        void thumbsUpBaseAdd(long id, String type);

        void thumbsUpBaseCancel(long id, String type);
    }
}
