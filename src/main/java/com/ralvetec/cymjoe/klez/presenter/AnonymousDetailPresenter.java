/*
 * Drives the detail screen for one anonymous post. Each public method reads its inputs from the
 * attached view, calls the matching AnonymousDetailModel request, and sends the single result or
 * error back to the view. Every method first checks isViewAttached() and does nothing when it is
 * false. Each request is composed with RxScheduler.Flo_io_main() and passed through the view's
 * bindAutoDispose() converter before subscribing. Most methods call showLoading() before the
 * request and hintLoading() on both the success and the failure path; addTalk and getTalkList
 * never touch the indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.ThumbEntity;
import com.ralvetec.cymjoe.klez.contract.AnonymousDetailContract;
import com.ralvetec.cymjoe.klez.model.AnonymousDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import java.util.List;

public class AnonymousDetailPresenter extends BasePresenter<AnonymousDetailContract.View> implements AnonymousDetailContract.Presenter {
    /**
     * Created once per presenter and shared by all its requests. The post id is not stored here
     * but read from mView.dataId() on each call, so the view must already hold the id before any
     * method runs.
     */
    AnonymousDetailContract.Model model = new AnonymousDetailModel();
    /**
     * Deletes the post identified by mView.dataId() and hands the server's String reply unchanged
     * to onSuccessForDel.
     */
    @Override
    public void del() {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading();
      model.del(mView.dataId())
      .compose(RxScheduler.Flo_io_main())
      .as(mView.bindAutoDispose())
      .subscribe(new CustomSuccessConsumer<String>() {
          @Override
          public void onSuccess(String s) {
              mView.hintLoading();
              mView.onSuccessForDel(s);
          }
      }, new CustomErrorConsumer() {
          @Override
          public void onFail(Throwable e) {
              // The failure path also calls hintLoading; without it a failed request would leave
              // the loading indicator showing.
              mView.hintLoading();
              mView.onError(e);
          }
      });
    }

    /**
     * Deletes a single comment by its id. position is not sent to the server; the success callback
     * captures it and passes it back with the reply, so the view knows which list position the
     * reply refers to.
     */
    @Override
    public void deleteTalk(long id,int position) {
        if(!isViewAttached()){
            return;
        }
       mView.showLoading();
      model.deleteTalk(id)
      .compose(RxScheduler.Flo_io_main())
      .as(mView.bindAutoDispose())
      .subscribe(new CustomSuccessConsumer<String>() {
          @Override
          public void onSuccess(String s) {
              mView.hintLoading();
              mView.onSuccessForDelTalk(s,position);
          }
      }, new CustomErrorConsumer() {
          @Override
          public void onFail(Throwable e) {
              mView.hintLoading();
              mView.onError(e);
          }
      });
    }

    /**
     * Posts a comment built from five view values: the text, the post id, the reply comment id,
     * the comment type and the root comment id. No loading indicator is shown, and the created
     * CommentEntity goes to onSuccessAddCommit.
     */
    @Override
    public void addTalk() {
        if(!isViewAttached()){
            return;
        }
       model.addTalk(mView.content(),mView.dataId(),mView.replyCommentId(),
               mView.commentType(),mView.rootCommentId())
       .compose(RxScheduler.Flo_io_main())
       .as(mView.bindAutoDispose())
       .subscribe(new CustomSuccessConsumer<CommentEntity>() {
           @Override
           public void onSuccess(CommentEntity commentEntity) {
               mView.onSuccessAddCommit(commentEntity);
           }
       }, new CustomErrorConsumer() {
           @Override
           public void onFail(Throwable e) {
               mView.onError(e);
           }
       });

    }

    /**
     * isUp chooses between thumbUpComment and thumbDownComment. Both send the post id from the
     * view together with the comment id argument, and each reports to its own success callback.
     * For example, thumbComment(false, 42) calls thumbDownComment(dataId, 42) and ends in
     * onSuccessForThumbDownCommentSuccess.
     */
    @Override
    public void thumbComment(boolean isUp,long id) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading();
        if(isUp){
            model.thumbUpComment(mView.dataId(),id)
            .compose(RxScheduler.Flo_io_main())
            .as(mView.bindAutoDispose())
            .subscribe(new CustomSuccessConsumer<ThumbEntity>() {
                @Override
                public void onSuccess(ThumbEntity thumbEntity) {
                    mView.hintLoading();
                    mView.onSuccessForThumbUpCommentSuccess(thumbEntity);
                }
            }, new CustomErrorConsumer() {
                @Override
                public void onFail(Throwable e) {
                    mView.hintLoading();
                    mView.onError(e);
                }
            });
        }else{
            model.thumbDownComment(mView.dataId(),id)
            .compose(RxScheduler.Flo_io_main())
            .as(mView.bindAutoDispose())
            .subscribe(new CustomSuccessConsumer<ThumbEntity>() {
                @Override
                public void onSuccess(ThumbEntity thumbEntity) {
                    mView.hintLoading();
                    mView.onSuccessForThumbDownCommentSuccess(thumbEntity);
                }
            }, new CustomErrorConsumer() {
                @Override
                public void onFail(Throwable e) {
                    mView.hintLoading();
                    mView.onError(e);
                }
            });
        }
    }

    /**
     * Uses the same up/down split as thumbComment, but acts on the post itself, so only
     * mView.dataId() is sent.
     */
    @Override
    public void thumb(boolean isUp) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading();
        if(isUp){
           model.thumbUp(mView.dataId())
           .compose(RxScheduler.Flo_io_main())
           .as(mView.bindAutoDispose())
           .subscribe(new CustomSuccessConsumer<ThumbEntity>() {
               @Override
               public void onSuccess(ThumbEntity thumbEntity) {
                   mView.hintLoading();
                   mView.onSuccessForThumbUpSuccess(thumbEntity);
               }
           }, new CustomErrorConsumer() {
               @Override
               public void onFail(Throwable e) {
                   mView.hintLoading();
                   mView.onError(e);
               }
           });
        }else{
           model.thumbDown(mView.dataId())
           .compose(RxScheduler.Flo_io_main())
           .as(mView.bindAutoDispose())
           .subscribe(new CustomSuccessConsumer<ThumbEntity>() {
               @Override
               public void onSuccess(ThumbEntity thumbEntity) {
                   mView.hintLoading();
                   mView.onSuccessForThumbDownSuccess(thumbEntity);
               }
           }, new CustomErrorConsumer() {
               @Override
               public void onFail(Throwable e) {
                   mView.hintLoading();
                   mView.onError(e);
               }
           });
        }
    }

    /**
     * Fetches one page of comments for the post. The paging state lives in the view, which
     * supplies pageSize and pageNum on each call. The list goes to
     * onSuccessForGetAnonymousTalkData without a loading indicator.
     */
    @Override
    public void getTalkList() {
        if(!isViewAttached()){
            return;
        }
        model.sbjpostComments( mView.pageSize(),
                mView.pageNum(), mView.dataId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<AnonymousTalkEntity>>() {
                    @Override
                    public void onSuccess(List<AnonymousTalkEntity> list) {
                        mView.onSuccessForGetAnonymousTalkData(list);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Loads the post itself for mView.dataId() and delivers the AnonymousEntity to
     * onSuccessForGetData.
     */
    @Override
    public void getData() {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading();
        model.getData( mView.dataId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<AnonymousEntity>() {
                    @Override
                    public void onSuccess(AnonymousEntity anonymousEntity) {
                        mView.hintLoading();
                        mView.onSuccessForGetData(anonymousEntity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
}
