/*
 * Drives a care screen: it loads pending apply entries, loads a paged list of care entries, and
 * sends agree or reject decisions, all through one CareMeModel. The two list loads run without a
 * loading indicator and forward their lists directly. The decision call shows loading and reports
 * success with a toast.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CareMeContract;
import com.ralvetec.cymjoe.klez.model.CareMeModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;

import java.util.List;

public class CareMePresenter extends BasePresenter<CareMeContract.View> implements CareMeContract.Presenter {
    CareMeContract.Model model = new CareMeModel();

    @Override
    public void getApplyData() {
        if (!isViewAttached()) return;
        model.getApplyData()
                .compose(RxScheduler.<List<ApplyEntity>>Flo_io_main())
                .as(mView.<List<ApplyEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ApplyEntity>>() {
                    @Override
                    public void onSuccess(List<ApplyEntity> entity) {
                        mView.onSuccessForGetApply(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void careMe() {
        if (!isViewAttached()) return;
        // Page number and size are read from the view when the call starts, so the view controls
        // paging.
        model.careMe(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.<List<CareMeEntity>>Flo_io_main())
                .as(mView.<List<CareMeEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CareMeEntity>>() {
                    @Override
                    public void onSuccess(List<CareMeEntity> entity) {
                        mView.onIcareSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void agree(long specialCareId, boolean pass) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The pass flag is sent as given, so the same call handles both accepting and rejecting
        // the request identified by specialCareId.
        model.getAgree(specialCareId,pass)
                .compose(RxScheduler.<String>Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForAgree();
                        mView.showToast("成功");
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // On failure onError runs before hintLoading, the reverse of the success
                        // branch; either way the indicator ends up hidden.
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }
}
