/*
 * Lists nearby recommended subscribers and follows or unfollows one for the attached view. Each
 * method checks that a view is attached, calls NearConcernModel, applies RxScheduler.Flo_io_main,
 * binds the subscription through the view's bindAutoDispose and routes the result to a view
 * callback. Every failure goes to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.NearConcernContract;
import com.ralvetec.cymjoe.klez.model.NearConcernModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;

import java.util.List;

public class NearConcernPresenter extends BasePresenter<NearConcernContract.View> implements NearConcernContract.Presenter {

    NearConcernContract.Model model = new NearConcernModel();

    @Override
    public void subscriber(boolean isCancel, long bubbleStashId) {
        if (!isViewAttached()) {
            return;
        }
        // When isCancel is true, the subscription for bubbleStashId is removed and
        // OnSubscriberCancel is called without the server's string. When it is false, the
        // subscription is added and the returned string is passed to OnSubscriberAdd.
        if (isCancel) {
            model.subscriberCancel(bubbleStashId).compose(RxScheduler.Flo_io_main())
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
        } else {
            model.subscriberAdd(bubbleStashId).compose(RxScheduler.Flo_io_main())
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
    public void getData(RankingBean rankingBean) {
        if (!isViewAttached()) {
            return;
        }
        // The page size is forced to 10 on the caller's own RankingBean, overwriting whatever it
        // held, so the caller sees the change after this call. The page number is left as the
        // caller set it.
        rankingBean.setPageSize(10);
        model.getDataNear(rankingBean).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SubscriberRecommendEntity>>() {
                    @Override
                    public void onSuccess(List<SubscriberRecommendEntity> entity) {
                        mView.onSuccessData(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
