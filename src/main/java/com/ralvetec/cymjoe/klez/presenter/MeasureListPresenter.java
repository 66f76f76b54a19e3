/*
 * Loads lists of morning pulse measurements and resets pulse data through the model's Rx streams.
 * Each method returns at once when no view is attached. Each composes its stream with
 * RxScheduler.Flo_io_main, scopes it with the view's bindAutoDispose, and sends any failure to the
 * view's onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MeasureListContract;
import com.ralvetec.cymjoe.klez.model.MeasureListModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;

import java.util.List;

public class MeasureListPresenter extends BasePresenter<MeasureListContract.View> implements MeasureListContract.Presenter {
    MeasureListContract.Model model = new MeasureListModel();

    /**
     * Paged query: the page number, page size and user id are read from the view at call time, in
     * that order, and the results go to onSuccessGetMeasureMorning.
     */
    @Override
    public void getList() {
        if (!isViewAttached()){
            return;
        }
        model.getMeasureMorning(mView.pageNum(), mView.pageSize(),mView.userId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MorningPulseEntity>>() {
                    @Override
                    public void onSuccess(List<MorningPulseEntity> entity) {
                        mView.onSuccessGetMeasureMorning(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * The reset response string is not used; the view is only told that the reset succeeded.
     */
    @Override
    public void pulseReset() {
        if (!isViewAttached()){
            return;
        }
        model.pulseReset().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForReset();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * Day-range query for the same user, using the model's two-argument getMeasureMorning. Its
     * results go to onSuccessGetMeasureMorning30, separate from the paged list callback.
     */
    @Override
    public void getLists(int days) {
        if (!isViewAttached()){
            return;
        }
        model.getMeasureMorning(days,mView.userId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MorningPulseEntity>>() {
                    @Override
                    public void onSuccess(List<MorningPulseEntity> entity) {
                        mView.onSuccessGetMeasureMorning30(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
