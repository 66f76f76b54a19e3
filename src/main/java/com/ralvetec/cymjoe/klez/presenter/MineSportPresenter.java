/*
 * Loads a user's weekly sport totals and a walking ranking for the attached view. getData asks the
 * view for the user id, while getWalkRanking takes the id as an argument and adds the stored
 * latitude, longitude and city code. Only the ranking call uses the loading indicator, and it is
 * hidden after the result or error has been handed to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineSportContract;
import com.ralvetec.cymjoe.klez.model.MineSportModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineHomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

public class MineSportPresenter extends BasePresenter<MineSportContract.View> implements MineSportContract.Presenter {

    MineSportContract.Model model = new MineSportModel();

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // The user id is read from the view at call time, not cached, so a change in the view
        // applies to the next call.
        model.sportWeekTotal(mView.userId()).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<MineHomeSportEntity>() {
                    @Override
                    public void onSuccess(MineHomeSportEntity entity) {
                        mView.onSuccessForSport(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getWalkRanking(long userId) {
        if (!isViewAttached()) return;
        // Each location value falls back to a fixed literal when nothing is stored under its key,
        // so the request always carries some location.
        float lat = PreferenceUtil.getFloat("LAT",30.546427f);
        float lon = PreferenceUtil.getFloat("LON",104.045334f);
        int cityCode = PreferenceUtil.getInt("CITY_CODE",510107);
        // Loading is shown only after the three preference reads, just before the request starts.
        mView.showLoading();
        // The two fixed literals are sent unchanged on every call; only userId varies.
        model.getWalkRanking(userId,10,1 ,lat,lon ,cityCode).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RankDayEntity>() {
                    @Override
                    public void onSuccess(RankDayEntity entity) {
                        // The ranking is delivered first and loading is hidden afterwards; the
                        // error path keeps the same order.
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
}
