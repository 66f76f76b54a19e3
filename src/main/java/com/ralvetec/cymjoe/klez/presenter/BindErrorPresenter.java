/*
 * Sends one bind request for a phone value through BindErrorModel and reports the string reply or
 * the error to the view. Loading is shown before the request and hidden on either outcome.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BindErrorContract;
import com.ralvetec.cymjoe.klez.model.BindErrorModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class BindErrorPresenter extends BasePresenter<BindErrorContract.View> implements BindErrorContract.Presenter {
    BindErrorContract.Model model = new BindErrorModel();

    @Override
    public void bind(String phone) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The phone string goes to the model unchanged; this method does not check it for
        // emptiness or format.
        model.bind(phone).compose(RxScheduler.<String>Flo_io_main())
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
