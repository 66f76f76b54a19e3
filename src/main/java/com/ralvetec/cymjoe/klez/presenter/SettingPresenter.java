/*
 * Sends the register-id update request for the settings screen and reports the outcome to the
 * attached view. The call runs through RxScheduler.Flo_io_main and is tied to the view through its
 * bindAutoDispose scope.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SettingContract;
import com.ralvetec.cymjoe.klez.model.SettingModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    SettingContract.Model model = new SettingModel();

    @Override
    public void updateRegisterId() {
        // Returns quietly when no view is attached, because both callbacks below dereference
        // mView.
        if (!isViewAttached())
            return;
        model.updateRegisterId("")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // No loading indicator is shown or hidden here: success only notifies the
                        // view, and errors go straight to onError.
                        mView.onSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
