/*
 * Contract for an anonymous post's detail page: loading it, deleting it or one of its comments,
 * thumbs up and down on the post and its comments, adding a comment and paging the comments. The
 * View supplies ids, paging and comment input through getters, and each Model call that returns a
 * ThumbEntity has its own View callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.ThumbEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AnonymousDetailContract {
    interface View extends BaseView{
        long rootCommentId();
        long replyCommentId();
        String content();
        long dataId();
        String commentType();
        int pageNum();
        int pageSize();

        void onSuccessForGetData(AnonymousEntity entity);
        void onSuccessForDel(String str);
        /**
         * Carries the list position from Presenter.deleteTalk(id, position); Model.deleteTalk
         * takes only the id, so the position never reaches the Model.
         */
        void onSuccessForDelTalk(String str,int position);
        void onSuccessForThumbUpSuccess(ThumbEntity entity);
        void onSuccessForThumbDownSuccess(ThumbEntity entity);
        void onSuccessForThumbUpCommentSuccess(ThumbEntity data);
        void onSuccessForThumbDownCommentSuccess(ThumbEntity data);
        void onSuccessAddCommit(CommentEntity entity);
        void onSuccessForGetAnonymousTalkData(List<AnonymousTalkEntity> list);

    }

    interface Model{
        Flowable<ResponseEntity<AnonymousEntity>> getData(long id);
        Flowable<ResponseEntity<String>> del(long id);
        Flowable<ResponseEntity<String>> deleteTalk(long id);
        Flowable<ResponseEntity<ThumbEntity>> thumbUp(long id);
        Flowable<ResponseEntity<ThumbEntity>> thumbDown(long id);
        /**
         * Comment thumbs take a commentId as well as the id; the thumbs on the post itself take only
         * the id.
         */
        Flowable<ResponseEntity<ThumbEntity>> thumbUpComment(long id,long commentId);
        Flowable<ResponseEntity<ThumbEntity>> thumbDownComment(long id,long commentId);
        Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String type, long rootCommentId);
        /**
         * Takes pageSize before pageNum, the reverse of the View's getter order, with the post id
         * last; Presenter.getTalkList takes no arguments.
         */
        Flowable<ResponseEntity<List<AnonymousTalkEntity>>> sbjpostComments(int  pageSize, int pageNum, long anonymousId);

    }

    interface  Presenter{
        void getData();
        void del();
        void deleteTalk(long id, int position);
        /**
         * Folds the separate up and down Model calls into one method with a boolean; thumbComment
         * also takes the comment id that the comment calls need.
         */
        void thumb(boolean thumb);
        void thumbComment(boolean thumb,long commentId);
        void addTalk();
        void getTalkList();
    }
}
