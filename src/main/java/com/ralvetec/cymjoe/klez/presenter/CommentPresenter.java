/*
 * Presenter that deletes, loads and adds comments and adds or cancels thumbs-up marks through a
 * CommentModel. After the attached-view check, each method composes the model's stream with
 * RxScheduler.Flo_io_main(), converts it with the view's bindAutoDispose(), and reports to the
 * view. Most success paths use CustomSuccessConsumer. getTalkData instead subscribes a lambda that
 * receives the whole response object, so it can read both the data and the total count. None of
 * these methods show or hide a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CommentContract;
import com.ralvetec.cymjoe.klez.model.CommentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

public class CommentPresenter extends BasePresenter<CommentContract.View> implements CommentContract.Presenter {
    CommentContract.Model model = new CommentModel();

    @Override
    public void delTalk(long id, int position) {
        if (!isViewAttached()) {
            return;
        }
        // No loading indicator surrounds this delete; the server's string and the caller's
        // position are handed back together to onSuccessForDelTalk.
        model.delComment(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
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

    @Override
    public void getTalkData() {
        if (!isViewAttached()) {
            return;
        }
        // Reads comment type, data id, page size and page number from the view at call time; no
        // root comment id is sent here.
        model.getTalkData(mView.commentType(), mView.dataId(), mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listResponseEntity -> {
                    mView.onSuccessGetData(listResponseEntity.getData());
                    mView.onSuccessForNum(listResponseEntity.getTotalCount());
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
        // Same five view getters as the detail presenter's addTalk, read at call time; the emitted
        // CommentEntity goes to onSuccessAddCommit.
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
        // The model receives only id and support; position is echoed back to onSuccessZan.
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
        // Mirrors thumbsUpAdd via model.thumbsUpCancel, ending in onCancelZan(position).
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
}
