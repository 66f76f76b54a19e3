/*
 * Presenter for the class directory screen that sends an unlock request through ClassDirModel and
 * reports the result to its view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassDirContract;
import com.ralvetec.cymjoe.klez.model.ClassDirModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

/**
 * Unlocks one entry. Only classPartId goes to the model; on success classPartId and position are handed
 * back unchanged so the view can update that entry.
 */
public class ClassDirPresenter extends BasePresenter<ClassDirContract.View> implements ClassDirContract.Presenter {

    ClassDirContract.Model model = new ClassDirModel();

    @Override
    public void unLock(final long classPartId, final int position) {
        // Returns without a request when no view is attached, because both callbacks call mView.
        if (!isViewAttached()) return;
        model.unLock(classPartId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The success string from the model is ignored; only the captured
                        // arguments reach the view.
                        mView.onSuccessLock(classPartId, position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Any failure goes to the view's onError; no retry happens here.
                        mView.onError(e);
                    }
                });

    }
}
