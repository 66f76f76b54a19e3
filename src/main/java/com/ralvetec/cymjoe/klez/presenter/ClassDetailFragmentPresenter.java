/*
 * Presenter behind the class detail fragment: each public method reads any ids it needs from the
 * attached view, asks ClassDetailFragmentModel for a stream, composes it with
 * RxScheduler.Flo_io_main(), binds it through the view's bindAutoDispose and hands the result or
 * the Throwable back to the view. The methods share no state besides the single model instance,
 * and all of them return early when no view is attached. getClassList and scoreClass bracket the
 * request with showLoading and hintLoading on both the success and the failure path, while
 * subscriber, unLock and getBaseClass run without a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassDetailFragmentContract;
import com.ralvetec.cymjoe.klez.model.ClassDetailFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

import java.util.List;

public class ClassDetailFragmentPresenter extends BasePresenter<ClassDetailFragmentContract.View> implements ClassDetailFragmentContract.Presenter {

    /**
     * One model per presenter, created with it; every request in this class goes through this
     * instance.
     */
    ClassDetailFragmentContract.Model model = new ClassDetailFragmentModel();

    @Override
    public void subscriber(boolean isAdd, long userId) {
        // Nothing is requested when the view is gone, because every callback below calls mView.
        if (!isViewAttached()) return;
        // isAdd picks the endpoint: true calls subscriberAdd, false calls subscriberCancel; only
        // the add path forwards the returned string to the view, and the cancel path drops it.
        if (isAdd) {
            model.subscriberAdd(userId)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.<String>bindAutoDispose())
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
            model.subscriberCancel(userId)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.<String>bindAutoDispose())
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
    public void unLock(final long partId, final int index) {
        if (!isViewAttached()) return;
        model.unLock(partId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // partId and index are final so the callback can capture them: only partId
                        // goes to the model, and both come back untouched so the view can update
                        // the entry at index.
                        mView.onSuccessLock(partId, index);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void scoreClass(long classPartId, int classScore) {
        if (!isViewAttached()) return;
        // A score of 0 means nothing was chosen: the view gets a toast and the method returns
        // before showLoading, so no loading indicator is left shown and no request is sent.
        if (classScore == 0) {
            mView.showToast("请选择评分");
            return;
        }
        mView.showLoading();
        // The class id comes from the view, not from the arguments, so the view must be able to
        // supply it before scoring.
        model.scoreClass(mView.getClassId(), classPartId, classScore)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<Double>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Double>() {
                    @Override
                    public void onSuccess(Double entity) {
                        mView.hintLoading();
                        mView.onSuccessForScoreClass(entity);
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
    public void getClassList() {
        if (!isViewAttached()) return;
        final long classId = mView.getClassId();
        mView.showLoading();
        model.getClassList(classId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<List<ClassListEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassListEntity>>() {
                    @Override
                    public void onSuccess(List<ClassListEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessGetClassList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Failure also calls hintLoading, pairing with the showLoading above;
                        // dropping it would leave the indicator visible after an error.
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });

    }

    @Override
    public void getBaseClass() {
        if (!isViewAttached()) return;
        // Runs without showLoading, so a slow response shows no indicator; the entity goes
        // straight to the view.
        model.getClassBaseDetail(mView.getClassId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<ClassBaseDetailEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ClassBaseDetailEntity>() {
                    @Override
                    public void onSuccess(ClassBaseDetailEntity entity) {
                        mView.onSuccessGetBaseClass(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
