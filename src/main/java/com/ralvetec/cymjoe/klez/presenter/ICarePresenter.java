/*
 * Backs a care/invite view with three model requests and one navigation hook. Each method returns
 * early when no view is attached. getInviteData fetches pending entries without a loading
 * indicator. agree and iCare show loading first and hide it on both success and failure. Paging
 * for iCare is pulled from the view on each call, so the view owns the page state and must update
 * it before asking for the next page.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ICareContract;
import com.ralvetec.cymjoe.klez.model.ICareModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;

import java.util.List;

public class ICarePresenter extends BasePresenter<ICareContract.View> implements ICareContract.Presenter {
    ICareContract.Model model = new ICareModel();

    @Override
    public void addCare() {
        if (!isViewAttached()) {
            return;
        }
        mView.toAddCare();
    }

    @Override
    public void getInviteData() {
        if (!isViewAttached()) {
            return;
        }
        model.getInviteData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ApplyEntity>>() {
                    @Override
                    public void onSuccess(List<ApplyEntity> entity) {
                        mView.onSuccessForInvite(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void agree(long id, boolean isAgree) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getAgree(id, isAgree)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // Hides loading before notifying, so the view refreshes and shows the
                        // toast with the indicator already gone.
                        mView.hintLoading();
                        mView.onSuccessForAgree();
                        mView.showToast("成功");
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Reports the error before hiding loading, the reverse of the success
                        // branch's order.
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void iCare() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // Page number and size are read from the view for every request, so repeated calls with an
        // unchanged view reload the same page.
        model.getICare(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ICareEntity>>() {
                    @Override
                    public void onSuccess(List<ICareEntity> entity) {
                        mView.hintLoading();
                        mView.onIcareSuccess(entity);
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
