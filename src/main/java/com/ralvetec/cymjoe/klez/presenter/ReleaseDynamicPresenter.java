/*
 * Submits a dynamic post. release takes the ReleaseDynamicBean the view provides, passes it to
 * ReleaseDynamicModel and reports the outcome through the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.contract.ReleaseDynamicContract;
import com.ralvetec.cymjoe.klez.model.ReleaseDynamicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class ReleaseDynamicPresenter extends BasePresenter<ReleaseDynamicContract.View> implements ReleaseDynamicContract.Presenter {

    ReleaseDynamicContract.Model model;

    public ReleaseDynamicPresenter() {
        this.model = new ReleaseDynamicModel();
    }

    @Override
    public void release() {
        if (!isViewAttached()) return;
        // The view builds the request body; the presenter neither inspects nor fills the bean
        // before sending it.
        ReleaseDynamicBean bean = mView.getBean();

        model
                .release(bean)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The string reply is not passed on; the view is only told that the
                        // release succeeded. Neither path makes a loading call.
                        mView.onSuccessForRelease();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });

    }
}
