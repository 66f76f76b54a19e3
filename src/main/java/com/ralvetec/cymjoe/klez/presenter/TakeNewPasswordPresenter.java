/*
 * Sends a password to the model's checkPwd request and passes the string reply, or the error, back
 * to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.TakeNewPasswordContract;
import com.ralvetec.cymjoe.klez.model.TakeNewPasswordModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class TakeNewPasswordPresenter extends BasePresenter<TakeNewPasswordContract.View> implements TakeNewPasswordContract.Presenter {
    TakeNewPasswordContract.Model model = new TakeNewPasswordModel();

    /**
     * Loading is shown before the request and hidden in both branches, so the view gets onSuccess
     * or onError only after the indicator has been dismissed.
     */
    @Override
    public void checkPwd(String password) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.checkPwd(password)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccess(entity);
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
