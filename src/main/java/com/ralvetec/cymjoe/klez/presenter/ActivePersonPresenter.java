/*
 * Loads a paged list of people filtered by name and activity id, loads one user's info, follows or
 * unfollows a user, and deletes people. Each method returns at once without an attached view.
 * Otherwise it subscribes to a model Flowable composed with RxScheduler.Flo_io_main and bound
 * through the view's bindAutoDispose. The two subscribe methods make the same subscriberAdd and
 * subscriberCancel model calls and differ only in which view callbacks receive the outcome. Errors
 * always end in mView.onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ActivePersonContract;
import com.ralvetec.cymjoe.klez.model.ActivePersonModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import java.util.List;

public class ActivePersonPresenter extends BasePresenter<ActivePersonContract.View> implements ActivePersonContract.Presenter {

    ActivePersonContract.Model model = new ActivePersonModel();

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // All four arguments are read from the view when the request starts, in this order: page
        // number, page size, name filter, activity id.
        model.getUserData(mView.pageNum(), mView.pageSize(), mView.getPersonName(), mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserSimpleInfoEntity>>() {
                    @Override
                    public void onSuccess(List<UserSimpleInfoEntity> entity) {
                        mView.onSuccessGetPerson(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /*获取用户信息*/
    @Override
    public void getUserInfo() {
        if (!isViewAttached()) return;
        // hintLoading runs on both paths, so any loading state the view shows ends whether the
        // request succeeds or fails.
        model.getUserInfo(mView.getUid())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.onSuccessForUserInfo(entity);
                        // On success the entity is delivered before loading is hidden. On failure
                        // the order is reversed, and loading is hidden before the error is
                        // reported.
                        mView.hintLoading();
                    }

                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /*订阅*/
    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        // isAdd picks the model call. When true, subscriberAdd runs and its reply string goes to
        // OnSubscriberAdd. When false, subscriberCancel runs and OnSubscriberCancel is called
        // without the reply.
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

    /*订阅*/
    @Override
    public void subscriberReleaseUser(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        // Makes the same two requests as subscriber, but routes results to the ReleaseUser
        // callbacks, so the view can handle this target apart from the one driven by subscriber.
        if (isAdd) {
            model.subscriberAdd(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberForReleaseUserAdd(entity);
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
                            mView.OnSubscriberForReleaseUserCancel();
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
    public void deletePerson(List<Long> id) {
        if (!isViewAttached()) return;
        // The whole id list is sent in one request, and the reply string is passed on to
        // onSuccessForDel.
        model.deletePerson(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.onSuccessForDel(s);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
