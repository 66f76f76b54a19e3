/*
 * Loads three kinds of sport data for an attached view: weekly records, the home sport summary and
 * a page of walk logs. Each method checks isViewAttached and asks SportDataContract.Model for a
 * Flowable. It passes that stream through RxScheduler.Flo_io_main and the view's bindAutoDispose
 * converter, then sends the result to a matching view callback or to mView.onError. Only
 * getHeadData shows and hides the loading indicator; the other two load quietly. The methods share
 * only the model and mView, so they can be called in any order.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SportDataContract;
import com.ralvetec.cymjoe.klez.model.SportDataModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWeekEntity;

import java.util.List;

public class SportDataPresenter extends BasePresenter<SportDataContract.View> implements SportDataContract.Presenter {
    /**
     * One model instance serves all three requests for the presenter's lifetime; each model call
     * returns its own stream, and nothing is cached here.
     */
    SportDataContract.Model model = new SportDataModel();

    /**
     * Fetches the weekly records without a loading indicator, so the user sees nothing until
     * onSuccessForWeek or onError is called.
     */
    @Override
    public void getWeekData() {
        if (!isViewAttached()) return;
        model.getWeek()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SportWeekEntity>>() {
                    @Override
                    public void onSuccess(List<SportWeekEntity> entity) {
                        mView.onSuccessForWeek(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Loads the home sport summary behind the loading indicator. Both branches call hintLoading
     * before notifying the view, so the indicator closes whichever way the request ends.
     */
    @Override
    public void getHeadData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getHomeSport()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<HomeSportEntity>() {
                    @Override
                    public void onSuccess(HomeSportEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetSport(entity);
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
    public void getWalkLog() {
        if (!isViewAttached()) return;
        // The page number, page size and user id are read from the view at call time, so the view
        // must update pageNum before calling again to get a different page.
        model.getWalkLog(mView.pageNum(), mView.pageSize(), mView.userId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SportWalkEntity>>() {
                    @Override
                    public void onSuccess(List<SportWalkEntity> entity) {
                        mView.onSuccessForWalkLog(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
