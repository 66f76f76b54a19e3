/*
 * Uploads one walking session for a plan item and passes the server's integer reply to the view.
 * The plan item id and plan id come from the view at call time and are sent together with the
 * step, distance, duration, calorie and image values given by the caller.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.StartWalkContract;
import com.ralvetec.cymjoe.klez.model.StartWalkModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class StartWalkPresenter extends BasePresenter<StartWalkContract.View> implements StartWalkContract.Presenter {
    StartWalkContract.Model model = new StartWalkModel();

    /**
     * Shows the loading indicator before the upload. It hides the indicator in both branches,
     * before calling onSportWorkLogSuccess or onError, so the view never handles a result while
     * loading is still shown.
     */
    @Override
    public void sportWorkLogStep(int step, int metres, int timeOfSecond, double calorie, String imgUrl) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.sportWorkLogStep(mView.planItemId(), mView.planId(), step, metres, timeOfSecond, calorie, imgUrl)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.hintLoading();
                        mView.onSportWorkLogSuccess(entity);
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
