/*
 * Sends a one-key private notice for an activity. The content and activity id come from the view;
 * empty content is rejected with a toast before any request, otherwise a loading indicator covers
 * the request until success or failure.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SendPrivateOneKeyContract;
import com.ralvetec.cymjoe.klez.model.SendPrivateOneKeyModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class SendPrivateOneKeyPresenter extends BasePresenter<SendPrivateOneKeyContract.View> implements SendPrivateOneKeyContract.Presenter {

    SendPrivateOneKeyContract.Model model = new SendPrivateOneKeyModel();

    @Override
    public void send() {
        if (!isViewAttached()) {
            return;
        }
        String content = mView.content();
        // The check comes before showLoading, so a rejected send never shows the indicator and
        // sends nothing.
        if (ToolsUtil.isEmpty(content)) {
            mView.showToast("通知内容不能为空");
            return;
        }
        mView.showLoading();
        // content() is read again here instead of reusing the checked value, so the view must
        // return the same text on both calls.
        model.send(mView.content(), mView.activityId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                               @Override
                               public void onSuccess(String entity) {
                                   // The reply string reaches the view unchanged, after the
                                   // indicator is hidden.
                                   mView.hintLoading();
                                   mView.onSuccess(entity);
                               }
                           },
                        new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                // The indicator is hidden on failure too, before the error is
                                // passed to the view.
                                mView.hintLoading();
                                mView.onError(e);
                            }
                        });
    }

}
