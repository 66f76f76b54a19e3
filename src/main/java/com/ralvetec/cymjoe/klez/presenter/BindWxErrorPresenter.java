/*
 * Sends one bind request with a given string through BindWxErrorModel and forwards the string
 * reply or the error to the view. It shows loading first and hides it on both outcomes.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BindWxErrorContract;
import com.ralvetec.cymjoe.klez.model.BindWxErrorModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class BindWxErrorPresenter extends BasePresenter<BindWxErrorContract.View> implements BindWxErrorContract.Presenter {
    BindWxErrorContract.Model model = new BindWxErrorModel();

    @Override
    public void bind(String bean) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The bean argument is passed to the model without any local checks.
        model.bind(bean).compose(RxScheduler.<String>Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForBind(entity);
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
