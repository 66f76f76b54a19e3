/*
 * Records a training entry for the view's class through ClassVideoModel and tells the view when it
 * succeeds.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassVideoContract;
import com.ralvetec.cymjoe.klez.model.ClassVideoModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class ClassVideoPresenter extends BasePresenter<ClassVideoContract.View> implements ClassVideoContract.Presenter {

    ClassVideoContract.Model model = new ClassVideoModel();


    @Override
    public void addTraining() {
        // No request is made without an attached view, because both callbacks call mView.
        if (!isViewAttached()) return;
        // The class id comes from the view's getClazId; the returned string is not used, and
        // success alone triggers onAddTrainingSuccess.
        model.addTraining(mView.getClazId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onAddTrainingSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Failures are passed to onError unchanged.
                        mView.onError(e);
                    }
                });

    }

}
