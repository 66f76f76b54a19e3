/*
 * Drives the plan detail screen by turning view requests into model calls and routing each result
 * back to a matching view callback. Every request method first checks that a view is attached,
 * reads its inputs (plan id, paging values, date range) from mView at call time, and subscribes to
 * the model's stream through RxScheduler.Flo_io_main() and the view's bindAutoDispose converter.
 * The action methods (plan dates, start, end, today's sign-in, restart) show a loading indicator
 * and hide it on both success and failure. getData and getRank show no indicator. initFragment is
 * the one synchronous path and makes no request.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.PlanDetailContract;
import com.ralvetec.cymjoe.klez.model.PlanDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanTodaySignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;

import java.util.List;

public class PlanDetailPresenter extends BasePresenter<PlanDetailContract.View> implements PlanDetailContract.Presenter {
    /**
     * Created with the presenter and shared by every method. Inputs are never cached here; each
     * call reads fresh values from mView, so the view must return current values when a method
     * runs.
     */
    PlanDetailContract.Model model = new PlanDetailModel();

    /**
     * Loads one page of CircleNewEntity items, passing the view's pageSize, pageNum and id to the
     * model in that order. The loading indicator is never shown here, but it is hidden on both
     * outcomes.
     */
    @Override
    public void getData() {
        // With no view attached the method returns without a request and without any callback,
        // since every later step dereferences mView.
        if (!isViewAttached())
            return;
        model.getData(mView.pageSize(), mView.pageNum(), mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> entity) {
                        // The list is delivered before loading is hidden, the reverse of the order
                        // used by getPlanDates and the action methods below.
                        mView.onSuccessForGetData(entity);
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

    /**
     * No network call: the model builds the fragment list from the view's start and end times plus
     * the given DateSignedBean list, and the view receives it at once on the calling thread.
     */
    @Override
    public void initFragment(List<PlanDateEntity.DateSignedBean> dateSignedBeans) {
        if (!isViewAttached())
            return;
        List<Fragment> fragmentList = model.initFragment(mView.startTime(), mView.endTime(), dateSignedBeans);
        mView.initFragment(fragmentList);
    }

    /**
     * Passes the fixed arguments 3 and 1 after the id, in the positions where
     * PunchCardRankPresenter passes the view's page size and page number. No loading indicator is
     * involved, and failures go to onError.
     */
    @Override
    public void getRank() {
        if (!isViewAttached())
            return;
        model.getRank(mView.id(), 3, 1)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<PushCardRankEntity>>() {
                    @Override
                    public void onSuccess(List<PushCardRankEntity> entity) {
                        mView.onSuccessForRank(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Shows loading, fetches the PlanDateEntity for the plan id, and hides loading before either
     * onSuccessForPlanDate or onError runs, whichever way the request completes.
     */
    @Override
    public void getPlanDates() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.getPlanDates(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<PlanDateEntity>() {
                    @Override
                    public void onSuccess(PlanDateEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForPlanDate(entity);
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
     * startPlan, endPlan and restart share one shape: show loading, send only the plan id, hide
     * loading, then hand the String result to the matching onSuccessFor callback or the error to
     * onError.
     */
    @Override
    public void startPlan() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.startPlan(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForStartPlan(entity);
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
     * Same flow as startPlan; the result goes to onSuccessForEndPlan.
     */
    @Override
    public void endPlan() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.endPlan(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForEndPlan(entity);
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
     * Follows the action-method flow, but the result is a PlanTodaySignEntity delivered to
     * onSuccessForPlanTodaySigned.
     */
    @Override
    public void planTodaySigned() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.planTodaySigned(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<PlanTodaySignEntity>() {
                    @Override
                    public void onSuccess(PlanTodaySignEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForPlanTodaySigned(entity);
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
     * Same flow as startPlan; the result goes to onSuccessForRestart.
     */
    @Override
    public void restart() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.restart(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForRestart(entity);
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
