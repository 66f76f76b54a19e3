/*
 * Loads blood pressure readings for a user by type or page by page, and submits new readings. User
 * id, page number and page size are read from the view at call time, so the view must hold them
 * before each call. Only the update shows and hides the loading indicator. Both read methods
 * deliver their lists straight to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BloodPressureRecordContract;
import com.ralvetec.cymjoe.klez.model.BloodPressureRecordModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;

import java.util.List;

public class BloodPressureRecordPresenter extends BasePresenter<BloodPressureRecordContract.View> implements BloodPressureRecordContract.Presenter {
    BloodPressureRecordContract.Model model = new BloodPressureRecordModel();

    @Override
    public void getData(int type) {
        if (!isViewAttached()) return;
        // The type argument is captured and passed back with the list in onSuccess(entity, type),
        // so the view can tell which type's query a list answers when several are in flight.
        model.getData(type, mView.userId()).compose(RxScheduler.<List<BloodPressureEntity>>Flo_io_main())
                .as(mView.<List<BloodPressureEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<BloodPressureEntity>>() {
                    @Override
                    public void onSuccess(List<BloodPressureEntity> entity) {
                        mView.onSuccess(entity, type);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getDataAll() {
        if (!isViewAttached()) return;
        // Paging values come from the view, so the view must change pageNum before calling again
        // to fetch the next page.
        model.getDataAll(mView.pageNum(), mView.pageSize(), mView.userId()).compose(RxScheduler.<List<BloodPressureEntity>>Flo_io_main())
                .as(mView.<List<BloodPressureEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<BloodPressureEntity>>() {
                    @Override
                    public void onSuccess(List<BloodPressureEntity> entity) {
                        mView.onSuccessAll(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateBloodPressure(int systolicPressure, int diastolicPressure) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // No user id is sent with the update; only the two pressure values are passed to the
        // model.
        model.updateBloodPressure(systolicPressure, diastolicPressure).compose(RxScheduler.<String>Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForUpdate(entity);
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
