/*
 * Loads one page of detailed messages for the view. The page number and size are read from the
 * view on each call, and the list or error is sent back through view callbacks.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SystemDetailMessageContract;
import com.ralvetec.cymjoe.klez.model.SystemDetailMessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import java.util.List;

public class SystemDetailMessagePresenter extends BasePresenter<SystemDetailMessageContract.View> implements SystemDetailMessageContract.Presenter {
    SystemDetailMessageContract.Model model = new SystemDetailMessageModel();

    /**
     * The loading indicator appears only for the first page. For example, pageNum 1 shows it while
     * pageNum 2 loads silently. hintLoading still runs in both branches for every page.
     */
    @Override
    public void getMessage() {
        if (!isViewAttached()) return;
        int pageNum = mView.pageNum();
        if (pageNum == 1) {
            mView.showLoading();
        }
        // The model takes pageSize first and pageNum second here.
        model.getMessage(mView.pageSize(), pageNum)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MessageDetailEntity>>() {
                    @Override
                    public void onSuccess(List<MessageDetailEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetMessage(entity);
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
