/*
 * Pages through the user's class learning log and deletes chosen entries through the model's Rx
 * streams. Each method returns early when no view is attached, composes with
 * RxScheduler.Flo_io_main, scopes through bindAutoDispose and reports failures to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineClassQueryContract;
import com.ralvetec.cymjoe.klez.model.MineClassQueryModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;

import java.util.List;

public class MineClassQueryPresenter extends BasePresenter<MineClassQueryContract.View> implements MineClassQueryContract.Presenter {
    MineClassQueryContract.Model model = new MineClassQueryModel();

    @Override
    public void queryLearnLog() {
        if (!isViewAttached()) {
            return;
        }
        // Page size comes before page number in this call, and the results go to
        // onGetQueryLearnSuccess.
        model.queryLearnLog(mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassPartEntity>>() {
                    @Override
                    public void onSuccess(List<ClassPartEntity> entity) {
                        mView.onGetQueryLearnSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void deleteMineClass(List<Long> data) {
        if (!isViewAttached()) {
            return;
        }

        // Ids are copied one by one into a Long array in list order. An empty list gives an empty
        // array, and the request is still sent.
        Long[] longs = new Long[data.size()];
        for (int i = 0; i < data.size(); i++) {
            longs[i] = data.get(i);
        }
        model.delData(longs)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    // Success is not reported, so the view gets no callback after a delete.
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
