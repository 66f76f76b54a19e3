/*
 * Turns user actions on a video detail screen into model requests and reports each outcome back to
 * the view. Every public method first returns without doing anything if no view is attached. It
 * then reads any inputs it needs from the view and calls the matching model request. That request
 * is composed with RxScheduler.Flo_io_main(), scoped with the view's bindAutoDispose() converter,
 * and subscribed with a success callback and an error callback. Successes go to action-specific
 * view callbacks and every failure goes to mView.onError. del, delTalk and getVideoDetail show the
 * loading indicator; getVideoDetail's success leaves it shown, while getTalkData's success hides
 * it.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.VideoDetailContract;
import com.ralvetec.cymjoe.klez.model.VideoDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import java.util.List;

public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.View> implements VideoDetailContract.Presenter {
    /**
     * One model instance, created with the presenter and shared by every request method below.
     */
    VideoDetailContract.Model model = new VideoDetailModel();

    @Override
    public void addFavorite() {
        if (!isViewAttached()) return;
        // The video id and type are read from the view at call time, and the server's Long result
        // is passed straight to onAddFavoriteSuccess.
        model.addFavorite(mView.id(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        mView.onAddFavoriteSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delFavorite(List<Long> ids) {
        if (!isViewAttached()) return;
        // All given ids are removed in one request; the String result is discarded and the view
        // only learns that the call succeeded.
        model.delFavorite(ids)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onDelFavoriteSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void subscriber(boolean isAdd, long userId) {
        if (!isViewAttached()) return;
        // isAdd true adds a subscription to userId and false cancels it; only the add path hands
        // the server's String to the view.
        if (isAdd){
            model.subscriberAdd(userId)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberAdd(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberCancel(userId)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberCancel();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }

    @Override
    public void del() {
        if (!isViewAttached()) return;
        // The indicator is shown before the request, and in both callbacks hintLoading runs before
        // the result or the error is reported to the view.
        mView.showLoading();
        model.delVideo(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForDel(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void thumbsUpAdd(long objectId, String type, int position) {
        if (!isViewAttached()) return;
        // position is not sent to the model; the callback captures it so that onSuccessZan can
        // tell the view which item the like belongs to.
        model.thumbsUpAdd(objectId, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessZan(position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void thumbsUpCancel(long objectId, String type, int position) {
        if (!isViewAttached()) return;
        // Mirrors thumbsUpAdd: objectId and type go to the cancel request, and position is only
        // echoed back to onCancelZan.
        model.thumbsUpCancel(objectId, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onCancelZan(position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void addTalk() {
        if (!isViewAttached()) return;
        // All five arguments are read from the view when this runs, so the view must already hold
        // the comment text, video id, reply and root comment ids and comment type. The created
        // CommentEntity is then returned to onSuccessAddCommit.
        model.addTalk(mView.content(),mView.videoId(),mView.replyCommentId(),mView.commentType(),mView.rootCommentId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity entity) {
                        mView.onSuccessAddCommit(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delTalk(long id, int position) {
        if (!isViewAttached()) return;
        // Unlike addTalk, deletion shows the loading indicator and reports both the server's
        // String and the row position to the view.
        mView.showLoading();
        model.delComment(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForDelTalk(entity,position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getVideoDetail() {
        if (!isViewAttached()) return;
        // On success this method only delivers the entity; the indicator it shows is hidden here
        // only on failure.
        mView.showLoading();
        model.videoInfoDetail(mView.videoId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<VideoEntity>() {
                    @Override
                    public void onSuccess(VideoEntity entity) {
                        mView.onSuccessForVideoDetail(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getTalkData() {
        if (!isViewAttached()) return;
        // Video id, page number, page size and comment type are read from the view on each call,
        // so the page fetched depends on what the view holds at that moment.
        model.commentData(mView.videoId(),mView.pageNum(),mView.pageSize(),mView.commentType())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    mView.hintLoading();
                    mView.onSuccessForComment(response.getData());
                    mView.onSuccessForTalkNum(response.getTotalCount());
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
}
