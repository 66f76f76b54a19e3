/*
 * Presenter that deletes, loads and adds comments and adds or cancels thumbs-up marks, all through
 * one CommentDetailModel. Every method first returns without doing anything when no view is
 * attached. Otherwise it composes the model's stream with RxScheduler.Flo_io_main(), converts it
 * through the view's bindAutoDispose(), and sends success to a method-specific view callback and
 * failure to onError. Request parameters come either from the method's arguments or from view
 * getters read at call time. Only delTalk wraps its request in showLoading and hintLoading.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CommentDetailContract;
import com.ralvetec.cymjoe.klez.model.CommentDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

import java.util.List;

public class CommentDetailPresenter extends BasePresenter<CommentDetailContract.View> implements CommentDetailContract.Presenter {
    /**
     * Single model instance shared by every request this presenter makes.
     */
    CommentDetailContract.Model model = new CommentDetailModel();

    @Override
    public void delTalk(long id, int position) {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before the request, and both the success and failure callbacks call
        // hintLoading first, so the indicator is cleared whichever way the request ends.
        mView.showLoading();
        model.delComment(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        // The server's string and the caller's position both go back to the view;
                        // the position is never sent to the model.
                        mView.onSuccessForDelTalk(entity, position);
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
        if (!isViewAttached()) {
            return;
        }
        // Unlike CommentPresenter.getTalkData, this request also carries mainRootCommentId from
        // the view, and the result arrives as a list of CommentEntity.ChildBean.
        model.getTalkData(mView.commentType(), mView.dataId(), mView.pageSize(), mView.pageNum(), mView.mainRootCommentId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CommentEntity.ChildBean>>() {
                    @Override
                    public void onSuccess(List<CommentEntity.ChildBean> entity) {
                        mView.onSuccessGetData(entity);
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
        if (!isViewAttached()) {
            return;
        }
        // All five arguments come from view getters at call time; the CommentEntity emitted by the
        // model is passed as is to onSuccessAddCommit.
        model.addTalk(mView.content(), mView.dataId(), mView.replyCommentId(), mView.commentType(), mView.rootCommentId())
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
    public void thumbsUpAdd(long id, String support, int position) {
        if (!isViewAttached()) {
            return;
        }
        // Only id and support go to the model; position stays local and is echoed to onSuccessZan
        // so the view knows which item the result refers to.
        model.thumbsUpAdd(id, support)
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
    public void thumbsUpCancel(long id, String support, int position) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as thumbsUpAdd but through model.thumbsUpCancel, reporting to onCancelZan with
        // the same echoed position.
        model.thumbsUpCancel(id, support)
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
    public void thumbsUpBaseAdd(long id, String support) {
        if (!isViewAttached()) {
            return;
        }
        // Calls the same model.thumbsUpAdd as the positional version; the only difference is that
        // success is reported to onSuccessBaseZan, which takes no position.
        model.thumbsUpAdd(id, support)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessBaseZan();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void thumbsUpBaseCancel(long id, String support) {
        if (!isViewAttached()) {
            return;
        }
        // Counterpart of thumbsUpBaseAdd using model.thumbsUpCancel and reporting to
        // onCancelBaseZan; the server's string is discarded.
        model.thumbsUpCancel(id, support)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onCancelBaseZan();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
