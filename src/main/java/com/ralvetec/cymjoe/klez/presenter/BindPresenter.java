/*
 * Binds or unbinds a WeChat account through BindModel and reports the outcome to the view. Both
 * methods share the same shape. They check that a view is attached and show loading. They
 * subscribe through Flo_io_main and the view's bindAutoDispose, then hide loading before
 * forwarding the result or the error.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BindContract;
import com.ralvetec.cymjoe.klez.model.BindModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

public class BindPresenter extends BasePresenter<BindContract.View> implements BindContract.Presenter {
    BindContract.Model model = new BindModel();

    @Override
    public void bindWx(String bean) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The bean string goes to the model as given; a successful bind returns a UserEntity,
        // which is handed to the view.
        model.bindWx(bean).compose(RxScheduler.<UserEntity>Flo_io_main())
                .as(mView.<UserEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForBindWx(entity);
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
    public void unbindWx() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // Unbinding takes no argument, and its string reply goes to onSuccessForUnBindWx while
        // errors go to the shared onError.
        model.unBindWx().compose(RxScheduler.<String>Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForUnBindWx(entity);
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
