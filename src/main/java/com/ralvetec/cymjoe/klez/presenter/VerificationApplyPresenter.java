/*
 * Submits an application text for a special-care id, through one of two model endpoints. Both
 * methods read the text from the view, refuse empty text with a toast, then show loading, call the
 * model, apply RxScheduler.Flo_io_main and the view's auto-dispose binding. On success or failure
 * each hides loading and notifies the view. The two methods differ only in which model method they
 * call.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.VerificationApplyContract;
import com.ralvetec.cymjoe.klez.model.VerificationApplyModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class VerificationApplyPresenter extends BasePresenter<VerificationApplyContract.View> implements VerificationApplyContract.Presenter {

    VerificationApplyContract.Model model = new VerificationApplyModel();

    @Override
    public void apply() {
        if (!isViewAttached())
            return;
        String content = mView.content();
        // Checked before loading is shown, so an empty form only produces the toast.
        if (ToolsUtil.isEmpty(content)) {
            mView.showToast("请填写申请信息");
            return;
        }
        // Read only once the content passes, and sent together with the text.
        long specialCareId = mView.specialCareId();
        mView.showLoading();
        model.apply(specialCareId, content)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        // The server's string is not passed on; the view is only told the
                        // application went through.
                        mView.onSuccessSendSpecial();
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
    public void yqApply() {
        if (!isViewAttached())
            return;
        String content = mView.content();
        if (ToolsUtil.isEmpty(content)) {
            mView.showToast("请填写申请信息");
            return;
        }
        long specialCareId = mView.specialCareId();
        mView.showLoading();
        // Same flow as apply but through the model's yqApply endpoint, with the same success
        // callback.
        model.yqApply(specialCareId, content)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessSendSpecial();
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
