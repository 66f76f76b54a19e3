/*
 * Feeds a walk ranking screen with several requests: paged user lists (near or general), the
 * ranking for the viewing user, and a ranking by stored location. It also handles subscribe and
 * like toggles on list items. Each method returns early when no view is attached and reads the
 * user id from the view where the request needs it. It runs the request through
 * RxScheduler.Flo_io_main() and the view's bindAutoDispose() converter, sending results to view
 * callbacks and failures to onError. Only getWalkRanking shows the loading indicator, while it and
 * getWalkRankingByAddress hide it in both callbacks.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.WalkRankingContract;
import com.ralvetec.cymjoe.klez.model.WalkRankingModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import java.util.List;

public class WalkRankingPresenter extends BasePresenter<WalkRankingContract.View> implements WalkRankingContract.Presenter {

    /**
     * Created with the presenter and shared by all request methods.
     */
    WalkRankingContract.Model model = new WalkRankingModel();

    @Override
    public void getData(RankingBean bean, boolean isNear) {
        if (!isViewAttached()) return;
        // The caller's bean is changed in place before either request: page size is forced to 10
        // and the user id is replaced with the view's, so values the caller set for these are
        // overwritten.
        bean.setPageSize(10);
        bean.setUserId(mView.userId());
        // isNear picks the near request over the general one. Both deliver the same list type to
        // the same onSuccessData callback, so the callback alone does not tell the view which
        // request ran.
        if (isNear){
            model.getDataNear(bean)
                    .compose(RxScheduler.Flo_io_main())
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
        } else {
            model.getData(bean)
                    .compose(RxScheduler.Flo_io_main())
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

    @Override
    public void subscriber(boolean isSubscribed, long userId) {
        if (!isViewAttached()) return;
        // Here isSubscribed true cancels the subscription and false adds it. This is the reverse of
        // VideoDetailPresenter.subscriber.
        if (isSubscribed){
            // Only the add path passes the server's String to the view; cancellation reports no
            // data.
            model.subscriberCancel(userId)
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
        } else {
            model.subscriberAdd(userId)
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
    public void getWalkRanking() {
        if (!isViewAttached()) return;
        // Here the indicator is hidden after the result or error is reported, the reverse of
        // getWalkRankingByAddress, so the view's callbacks run while it is still shown.
        mView.showLoading();
        model.getWalkRanking(mView.userId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RankDayEntity>() {
                    @Override
                    public void onSuccess(RankDayEntity entity) {
                        mView.onSuccessGetWalkRanking(entity);
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void thumbsUpAdd(long objectId, String type, int position) {
        if (!isViewAttached()) return;
        model.thumbsUpAdd(objectId, type)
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
    public void thumbsUpCancel(long objectId, String type, int position) {
        if (!isViewAttached()) return;
        // Cancels the like with the same objectId and type; position is again used only by
        // onCancelZan.
        model.thumbsUpCancel(objectId, type)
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
    public void getWalkRankingByAddress(int pageSize, int pageNum) {
        if (!isViewAttached()) return;
        // Latitude, longitude and city code come from preferences, with the fixed values here
        // passed as defaults for keys that have not been stored.
        float lat = PreferenceUtil.getFloat("LAT",30.546427f);
        float lng = PreferenceUtil.getFloat("LON",104.045334f);
        int cityCode = PreferenceUtil.getInt("CITY_CODE",510107);
        // This method hides the loading indicator in both callbacks but never shows it, so a
        // caller that wants the indicator visible must show it first. pageSize and pageNum are
        // passed through unchanged.
        model.getWalkRankingByAddress(mView.userId(),pageSize, pageNum,lat,lng,cityCode)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RankDayEntity>() {
                    @Override
                    public void onSuccess(RankDayEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessGetWalkRanking(entity);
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
