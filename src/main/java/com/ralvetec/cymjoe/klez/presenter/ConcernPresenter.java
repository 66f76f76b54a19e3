/*
 * Presenter that adds and cancels thumbs-up marks, adds or cancels a subscription by id, and loads
 * a page of CircleNewEntity items through a ConcernModel. Every method returns immediately when no
 * view is attached. Otherwise it composes the model's stream with RxScheduler.Flo_io_main(),
 * converts it with the view's bindAutoDispose(), and routes success to a view callback and failure
 * to onError. The thumbs-up methods here take no position, so their callbacks carry no item index.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ConcernContract;
import com.ralvetec.cymjoe.klez.model.ConcernModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import java.util.List;

public class ConcernPresenter extends BasePresenter<ConcernContract.View> implements ConcernContract.Presenter {

    ConcernContract.Model model = new ConcernModel();

    @Override
    public void thumbsUpAdd(long id, String support) {
        if (!isViewAttached()) {
            return;
        }
        // The server's string is dropped; only onSuccessZan is signalled.
        model.thumbsUpAdd(id, support)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessZan();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void thumbsUpCancel(long id, String support) {
        if (!isViewAttached()) {
            return;
        }
        // Mirrors thumbsUpAdd through model.thumbsUpCancel, signalling onCancelZan.
        model.thumbsUpCancel(id, support)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onCancelZan();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) {
            return;
        }
        // One boolean picks the endpoint. True calls subscriberAdd and passes the server's string
        // to OnSubscriberAdd. False calls subscriberCancel and signals OnSubscriberCancel without
        // the string. Both branches share the same onError handling.
        if (isAdd) {
            model.subscriberAdd(id)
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
            model.subscriberCancel(id)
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
    public void getData() {
        if (!isViewAttached()) {
            return;
        }
        // Argument order differs from the other presenters' paging calls: page number first, then
        // page size, both read from the view at call time.
        model.getData(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> entity) {
                        // hintLoading runs on both success and failure, before the data or the
                        // error is delivered; no showLoading is issued in this method.
                        mView.hintLoading();
                        mView.onSuccessForGetData(entity);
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
