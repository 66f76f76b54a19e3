/*
 * Drives two requests for a shared plan: restarting it and fetching its share data, both keyed by
 * the id the view supplies through id(). Each method checks that a view is attached and shows the
 * loading indicator. It then runs the model call through RxScheduler.Flo_io_main under the view's
 * bindAutoDispose scope, and hides the indicator before passing back the result or the error. The
 * two calls share no state except the model and can be issued independently.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShortSharePlanContract;
import com.ralvetec.cymjoe.klez.model.ShortSharePlanModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

public class ShortSharePlanPresenter extends BasePresenter<ShortSharePlanContract.View> implements ShortSharePlanContract.Presenter {

    ShortSharePlanContract.Model model = new ShortSharePlanModel();

    @Override
    public void restart() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // The id is read from the view at call time, so the view must already hold the plan id
        // when restart is invoked.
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

    @Override
    public void planShare() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // Same flow as restart, but the success value is a PlanShareEntity that goes to
        // onSuccessForPlanShare.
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
