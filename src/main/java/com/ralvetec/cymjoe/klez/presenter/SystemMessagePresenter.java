/*
 * Handles the message list. It loads message summaries and all messages page by page, fetches and
 * clears red points, and deletes messages by sender and target. Each method checks isViewAttached,
 * gets a Flowable from SystemMessageContract.Model, applies RxScheduler.Flo_io_main and the view's
 * bindAutoDispose converter, and sends results or errors to the view. Only getData shows a loading
 * indicator. The red point clearing and delete calls ignore their success reply, so only their
 * failures reach the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SystemMessageContract;
import com.ralvetec.cymjoe.klez.model.SystemMessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SystemMessageDelEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagePresenter extends BasePresenter<SystemMessageContract.View> implements SystemMessageContract.Presenter {
    SystemMessageContract.Model model = new SystemMessageModel();

    /**
     * Clears the red point given by id and type, ignoring the reply. An overload takes senderId
     * and targetId instead. The type of the second argument decides which one runs:
     * removeRedPoint(5L, 3) picks this int version, while removeRedPoint(5L, 3L) picks the long
     * one.
     */
    @Override
    public void removeRedPoint(long id, int type) {
        if (!isViewAttached()) return;
        model.removeRedPoint(id, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Loads a page of message summaries behind the loading indicator, which both branches hide
     * before notifying the view.
     */
    @Override
    public void getData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getMessage(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MessageEntity>>() {
                    @Override
                    public void onSuccess(List<MessageEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccess(entity);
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
     * Loads a page through model.getMessageAll with no loading indicator and passes the list to
     * onSuccessForSystemMessage.
     */
    @Override
    public void getSystemData() {
        if (!isViewAttached()) return;
        model.getMessageAll(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MessageDetailEntity>>() {
                    @Override
                    public void onSuccess(List<MessageDetailEntity> entity) {
                        mView.onSuccessForSystemMessage(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * type is final so that the success consumer can return it together with the RedEntity. That
     * lets a single view callback tell apart replies for different types when several requests
     * overlap.
     */
    @Override
    public void getRedPoint(final int type) {
        if (!isViewAttached()) return;
        model.getRed(type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RedEntity>() {
                    @Override
                    public void onSuccess(RedEntity entity) {
                        mView.onSuccessForGetRedPoint(entity, type);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delete(List<MessageEntity> data) {
        if (!isViewAttached()) return;
        // Each MessageEntity is reduced to a SystemMessageDelEntity holding only its sender and
        // target ids, and all of them go in one request. An empty data list still sends a request
        // with an empty list, and a null data throws at data.size() before any request is made.
        List<SystemMessageDelEntity> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(new SystemMessageDelEntity(data.get(i).getSenderId(), data.get(i).getTargetId()));
        }
        model.delData(list)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Clears red points by sender and target ids; it is chosen over the (long, int) overload only
     * when the second argument is a long.
     */
    @Override
    public void removeRedPoint(long senderId, long targetId) {
        if (!isViewAttached()) return;
        model.removeRedPoint(senderId, targetId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
