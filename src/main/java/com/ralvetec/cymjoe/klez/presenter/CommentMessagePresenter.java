/*
 * Presenter that loads pages of comment messages and adds or cancels thumbs-up marks on them
 * through a CommentMessageModel. Each method returns at once when no view is attached. Otherwise
 * it composes the model's stream with RxScheduler.Flo_io_main(), converts it with the view's
 * bindAutoDispose(), and hands the result to a view callback or the failure to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CommentMessageContract;
import com.ralvetec.cymjoe.klez.model.CommentMessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;

import java.util.List;

public class CommentMessagePresenter extends BasePresenter<CommentMessageContract.View> implements CommentMessageContract.Presenter {

    /**
     * One model per presenter, used by all three requests.
     */
    CommentMessageContract.Model model = new CommentMessageModel();

    @Override
    public void thumbsUpAdd(long id, String support, int position) {
        if (!isViewAttached()) {
            return;
        }
        // The position argument is not sent to the model; the success callback captures it and
        // hands it to onSuccessZan, and the server's string is discarded.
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
        // Mirrors thumbsUpAdd through model.thumbsUpCancel, echoing position to onCancelZan.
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
    public void getData() {
        if (!isViewAttached()) {
            return;
        }
        // Page size comes first and page number second here, read from getPageSize and getPageNo
        // on the view at call time; the whole list is passed to onSuccess without changes.
        model.getData(mView.getPageSize(), mView.getPageNo())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CommentMessagesEntity>>() {
                    @Override
                    public void onSuccess(List<CommentMessagesEntity> entity) {
                        mView.onSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
