/*
 * Backs one list of circle posts: it pages the list, subscribes or unsubscribes by id, and adds or
 * removes likes on a post. Every method returns early when no view is attached. Otherwise it runs
 * a model request through the shared scheduler transformer and the view's auto-dispose binding,
 * and sends failures to onError. The like methods carry the adapter position only through to the
 * view callbacks, so the view can update that row once the server confirms.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CircleItemContract;
import com.ralvetec.cymjoe.klez.model.CircleItemModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;

import java.util.List;

public class CircleItemPresenter extends BasePresenter<CircleItemContract.View> implements CircleItemContract.Presenter {

    CircleItemContract.Model model = new CircleItemModel();

    @Override
    public void subscriber(boolean isAdd,long id) {
        if (!isViewAttached()) return;
        // isAdd picks the endpoint. When it is true, subscriberAdd is called and the server's
        // string reply goes to OnSubscriberAdd. When it is false, subscriberCancel is called and
        // OnSubscriberCancel receives nothing.
        if (isAdd){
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
        }else {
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
        if (!isViewAttached()) return;
        // The item id, page number and page size are all read from the view, so the view's paging
        // state decides which page loads.
        String id = mView.getItemId();
        int pageNo = mView.getPageNo();
        int pageSize = mView.getPageSize();

        // The model takes the page size before the page number, the reverse of the order the
        // getters are read above.
        model.getData(id,pageSize,pageNo)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleEntity>>() {
                    @Override
                    public void onSuccess(List<CircleEntity> entity) {
                        mView.onGetDataSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * The position is not sent to the server. It only comes back in onSuccessZan, so the view
     * knows which row to mark as liked.
     */
    @Override
    public void thumbsUpAdd(long id,String type,int position) {
        if (!isViewAttached()) return;
        model.thumbsUpAdd(id,type)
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
    public void thumbsUpCancel(long id,String type,int position) {
        if (!isViewAttached()) return;
        // Mirrors thumbsUpAdd: on success, onCancelZan receives the same position so the view can
        // unmark that row.
        model.thumbsUpCancel(id,type)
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
