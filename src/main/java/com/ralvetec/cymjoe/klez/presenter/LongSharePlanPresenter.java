/*
 * Presenter that fetches share data for a plan. Its single method reads the plan id from the view
 * and requests it from the model. It shows loading while the request runs and hides it before
 * passing either the PlanShareEntity or the error back to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.LongSharePlanContract;
import com.ralvetec.cymjoe.klez.model.LongSharePlanModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

public class LongSharePlanPresenter extends BasePresenter<LongSharePlanContract.View> implements LongSharePlanContract.Presenter{
    LongSharePlanContract.Model model=new LongSharePlanModel();
    @Override
    public void planShare() {
        if (!isViewAttached()) {return;}
        mView.showLoading();
        // The id comes from mView at call time rather than as an argument, so the view must have
        // it available before planShare is called.
        model.planShare(mView.id())
             .compose(RxScheduler.Flo_io_main())
             .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<PlanShareEntity>() {
                    @Override
                    public void onSuccess(PlanShareEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForPlanShare(entity);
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
