/*
 * Fetches the recommended plan through PlanModel and forwards it to the plan view. There is one
 * request method, and it is guarded by the view-attached check and bound to the view's lifecycle
 * converter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.PlanContract;
import com.ralvetec.cymjoe.klez.model.PlanModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;

public class PlanPresenter extends BasePresenter<PlanContract.View> implements PlanContract.Presenter {
    PlanContract.Model model = new PlanModel();

    /**
     * No loading indicator is shown or hidden. The RecommendPlanEntity goes to onSuccessForGetPlan
     * and any failure to onError. When no view is attached, nothing is requested.
     */
    @Override
    public void getPlan() {
        if (!isViewAttached())
            return;
        model.recommendPlan()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RecommendPlanEntity>() {
                    @Override
                    public void onSuccess(RecommendPlanEntity entity) {
                        mView.onSuccessForGetPlan(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
