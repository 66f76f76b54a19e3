/*
 * Runs three membership requests (fetching VIP info, checking an order's payment status, and
 * starting an app payment) and reports each result back to the attached view. Each method follows
 * the same path. It checks that a view is attached and shows the loading indicator. It then takes
 * an observable from the shared BecomeMemberModel, composes it through RxScheduler.Flo_io_main and
 * binds it with the view's bindAutoDispose. On success or failure it hides the indicator before
 * passing the entity or the throwable to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BecomeMemberContract;
import com.ralvetec.cymjoe.klez.model.BecomeMemberModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;

public class BecomeMemberPresenter extends BasePresenter<BecomeMemberContract.View> implements BecomeMemberContract.Presenter {
    /**
     * One model instance per presenter, created with it and shared by all three requests; the
     * presenter holds no other request state.
     */
    BecomeMemberContract.Model model = new BecomeMemberModel();

    @Override
    public void getVipInfo() {
        // Returning here comes before showLoading, so with no view attached no indicator is shown
        // and no request is started.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getData().compose(RxScheduler.<VipInfoEntity>Flo_io_main())
                .as((mView).<VipInfoEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<VipInfoEntity>() {
                    @Override
                    public void onSuccess(VipInfoEntity entity) {
                        // Both outcomes call hintLoading before the view callback, so the
                        // indicator shown above is cleared whether the request succeeds or fails.
                        mView.hintLoading();
                        mView.onSuccessForVipInfo(entity);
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
    public void payOrderStatus(long id) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The order id comes from the caller, unlike payVipWxAppPay, which asks the view for its
        // id.
        model.payOrderStatus(id).compose(RxScheduler.<String>Flo_io_main())
                .as((mView).<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForPayOrderStatus(entity);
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
    public void payVipWxAppPay() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The id is read from the view at call time, so the view must hold the chosen id before
        // this method runs.
        model.payVipWxAppPay(mView.id()).compose(RxScheduler.<PayVipWxEntity>Flo_io_main())
                .as((mView).<PayVipWxEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<PayVipWxEntity>() {
                    @Override
                    public void onSuccess(PayVipWxEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForPayVipWxAppPay(entity);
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
