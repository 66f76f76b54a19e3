package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.FollowFansContract;
import com.ralvetec.cymjoe.klez.model.FollowFansModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import java.util.List;

public class FollowFansPresenter extends BasePresenter<FollowFansContract.View> implements FollowFansContract.Presenter {

    FollowFansContract.Model model = new FollowFansModel();

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // All five query values are taken from the view at call time, so the view must already
        // hold the current type, page and search keyword before getData runs.
        model.getData(mView.getType(), mView.pageSize(), mView.pageNum(), mView.uid(), mView.keyword())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserEntity>>() {
                    @Override
                    public void onSuccess(List<UserEntity> entity) {
                        mView.onSuccess(entity);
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
        // Returns before either request when no view is attached, so no follow state changes.
        if (!isViewAttached()) return;

        // When isAdd is true, the user with this id is followed and the server's string is passed
        // to OnSubscriberAdd. When it is false, the user is unfollowed and OnSubscriberCancel is
        // called with no arguments, so the response string is dropped.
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
}
