/*
 * Searches users by keyword with paging, and adds or cancels a subscription to a user. search
 * reads the page size, page number and keyword from the view. Unlike the other calls, it checks
 * the response code itself before splitting the payload into a result list and a total count.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchAllUserContract;
import com.ralvetec.cymjoe.klez.model.SearchAllUserModel;
import com.ralvetec.cymjoe.klez.retrofit.APIException;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class SearchAllUserPresenter extends BasePresenter<SearchAllUserContract.View> implements SearchAllUserContract.Presenter {

    SearchAllUserContract.Model model;

    public SearchAllUserPresenter() {
        this.model = new SearchAllUserModel();
    }

    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        // isAdd picks subscriberAdd or subscriberCancel on the model. Both branches report success
        // through the same OnSubscriberAdd callback with the server's string.
        if (isAdd) {
            model
                    .subscriberAdd(id)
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
            model
                    .subscriberCancel(id)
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
        }


    }

    @Override
    public void search() {
        if (!isViewAttached()) return;

        // The paging values are read from the view on each call, so pageNum must be set before
        // search is called for another page.
        model
                .search(mView.pageSize(), mView.pageNum(), mView.keyWord())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(searchUserEntity -> {
                    // Only code 1 counts as success: the inner data list goes to
                    // onSuccessForSearch first, then getTotalCount goes to onSuccessGetAll. Any
                    // other code, for example 0 with message m, becomes APIException(0, m) and is
                    // sent to onError, the same callback that stream errors use.
                    if (searchUserEntity.getCode() == 1) {
                        mView.onSuccessForSearch(searchUserEntity.getData().getData());
                        mView.onSuccessGetAll(searchUserEntity.getData().getTotalCount());
                    } else {
                        mView.onError(new APIException(searchUserEntity.getCode(), searchUserEntity.getMsg()));
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
