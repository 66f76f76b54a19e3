/*
 * Declares the contract for commenting on an item. The View supplies the item id, root comment id,
 * type, text and image list, and addTalk returns the created CommentEntity to onSuccessAddCommit.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ReleasePicContract {
    interface View extends BaseView {
        /*******base********/
        long dataId();

        /*******评论帖子********/
        long rootCommentId();

        String commentType();

        String content();

        List<String> getImgList();

        void onSuccessAddCommit(CommentEntity data);
    }

    interface Model {
        /**
         * addTalk's parameter order differs from the order of the View's getters, and its two long
         * ids can be swapped without a compile error.
         */
        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, List<String> imgurList, String commentType, long rootCommentId);
    }

    interface Presenter {
        void addTalk();
    }
}
