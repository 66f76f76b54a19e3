/*
 * Drives the detail screen for a single circle post: loading and deleting the post, following its
 * author, liking the post or its comments, favoriting, and listing, adding and deleting comments.
 * Each method first checks that a view is attached and reads any missing parameters from the view.
 * It then runs a model request through RxScheduler.Flo_io_main, binds it to the view's lifecycle
 * with bindAutoDispose, and routes the result to a view callback. Every failure goes to
 * mView.onError, and the two methods that call showLoading also call hintLoading on both outcomes.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.DynamicDetailContract;
import com.ralvetec.cymjoe.klez.model.DynamicDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import java.util.List;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailContract.View> implements DynamicDetailContract.Presenter {

    DynamicDetailContract.Model model;

    public DynamicDetailPresenter() {
        this.model = new DynamicDetailModel();
    }


    /**
     * add selects between the follow and unfollow requests for authorId. Only the follow path
     * passes the server's string on to the view; the unfollow path just signals completion through
     * OnSubscriberCancel.
     */
    @Override
    public void subscriber(boolean add,long authorId) {
        if (!isViewAttached()) return;
        if (add){
            model.subscriberAdd(authorId).compose(RxScheduler.Flo_io_main())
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
        }else {
            model.subscriberCancel(authorId).compose(RxScheduler.Flo_io_main())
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

    /**
     * Shows the loading indicator before the request. On success the view receives the whole
     * entity first and then, through onSuccessForNum, its comment count.
     */
    @Override
    public void getData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCircleData(mView.dataId()).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<CircleEntity>() {
                    @Override
                    public void onSuccess(CircleEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForData(entity);
                        mView.onSuccessForNum(entity.getCountOfComment());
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
     * Deletes the post identified by the view's dataId. The response body is ignored, and the view
     * learns only that the delete succeeded.
     */
    @Override
    public void deleteThis() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.delCircle(mView.dataId()).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Object>() {
                    @Override
                    public void onSuccess(Object entity) {
                        mView.hintLoading();
                        mView.onSuccessForDelCircle();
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
     * type selects the target. Exactly "COMMENT" likes a comment, and the view updates the row at
     * position. Any other value counts as a like on the post itself, and position is then unused.
     * type must be non-null because equals is called on it inside the callback.
     */
    @Override
    public void thumbsUpAdd(long id, String type, int position) {
        if (!isViewAttached()) return;
        model.thumbsUpAdd(id, type).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        if (type.equals("COMMENT")) mView.onSuccessZan(position);
                        else mView.onSuccessCircleZan();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Mirrors thumbsUpAdd, using the cancel request and the matching cancel callbacks. The same
     * "COMMENT" check decides between a comment row and the post.
     */
    @Override
    public void thumbsUpCancel(long id, String type, int position) {
        if (!isViewAttached()) return;
        model.thumbsUpCancel(id, type).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        if (type.equals("COMMENT")) mView.onCancelZan(position);
                        else mView.onCancelCircleZan();

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Favorites the current dataId with the view's type. The Long the server returns is handed to
     * onAddFavoriteSuccess unchanged.
     */
    @Override
    public void addFavorite() {
        if (!isViewAttached()) return;
        model.addFavorite(mView.dataId(), mView.type()).compose(RxScheduler.Flo_io_main())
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

    /**
     * The request takes a list, so several favorites can be removed in one call. The view is told
     * only that the call succeeded, not which ids were removed.
     */
    @Override
    public void delFavorite(List<Long> favoriteIds) {
        if (!isViewAttached()) return;
        model.delFavorite(favoriteIds).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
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

    /**
     * Pages comments using the view's commentType, dataId, pageSize and pageNum. Unlike the other
     * calls here, the success path is a plain lambda that unwraps the response envelope itself
     * with getData instead of using CustomSuccessConsumer.
     */
    @Override
    public void getTalkData() {
        if (!isViewAttached()) return;
        model.getTalkData(mView.commentType(), mView.dataId(), mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(listResponseEntity -> {
                    mView.onSuccessGetData(listResponseEntity.getData());
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Posts a comment built entirely from view state. replyCommentId and rootCommentId place the
     * comment in a thread, and it uses the same commentType that getTalkData reads. The created
     * CommentEntity goes back to the view.
     */
    @Override
    public void addTalk() {
        if (!isViewAttached()) return;
        model.addTalk(mView.content(), mView.dataId(), mView.replyCommentId(),
                mView.commentType(), mView.rootCommentId()).compose(RxScheduler.Flo_io_main())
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

    /**
     * position is carried through only to the success callback, together with the server's string.
     * It is never sent in the request.
     */
    @Override
    public void delTalk(long commentId, int position) {
        if (!isViewAttached()) return;
        model.delComment(commentId).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForDelTalk(entity, position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

}
