/*
 * Loads recommended subscribers, either by nearness or by the general query, and follows or
 * unfollows one for the attached view. Every request goes through NearModel, applies
 * RxScheduler.Flo_io_main and binds through the view's bindAutoDispose. Both branches of getData
 * report to the same onSuccessData, so the view cannot tell which query answered. Failures always
 * reach onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.NearContract;
import com.ralvetec.cymjoe.klez.model.NearModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;

import java.util.List;

public class NearPresenter extends BasePresenter<NearContract.View> implements NearContract.Presenter {

    NearContract.Model model = new NearModel();

    @Override
    public void getData(RankingBean rankingBean, boolean isNear) {
        if (!isViewAttached()) {
            return;
        }
        // The page number comes from the view and is written into the caller's bean, replacing any
        // value it held. Unlike NearConcernPresenter, the page size is left untouched.
        rankingBean.setPageNum(mView.getPageNum());
        // isNear selects getDataNear, and otherwise getData is used. For example, if getPageNum
        // returns 2 and isNear is false, getData receives the caller's bean with pageNum set to 2.
        if (isNear) {
            model.getDataNear(rankingBean).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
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
        } else {
            model.getData(rankingBean).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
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

    @Override
    public void subscriber(boolean isCancel, long bubbleStashId) {
        if (!isViewAttached()) {
            return;
        }
        // The branching matches NearConcernPresenter: true calls subscriberCancel and ignores the
        // returned string, while false calls subscriberAdd and forwards the string to
        // OnSubscriberAdd.
        if (isCancel) {
            model.subscriberCancel(bubbleStashId).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose()).subscribe(new CustomSuccessConsumer<String>() {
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
}
