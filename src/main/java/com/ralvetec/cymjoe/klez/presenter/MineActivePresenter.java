/*
 * Lists the user's activities page by page and deletes chosen ones through the model's Rx streams.
 * Both calls return early when no view is attached, compose with RxScheduler.Flo_io_main, scope
 * through bindAutoDispose and send failures to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineActiveContract;
import com.ralvetec.cymjoe.klez.model.MineActiveModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;

import java.util.List;

public class MineActivePresenter extends BasePresenter<MineActiveContract.View> implements MineActiveContract.Presenter {
    MineActiveContract.Model model = new MineActiveModel();

    @Override
    public void queryMyActive() {
        if (!isViewAttached()){
            return;
        }
        // The arguments go in the order activityEnd, pageSize, pageNum, which differs from other
        // paged queries in this package, so keep that order when changing the call.
        model.getActiveList(mView.activityEnd(),mView.pageSize(),mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ActiveEntity>>() {
                    @Override
                    public void onSuccess(List<ActiveEntity> entity) {
                        mView.onSuccessActivity(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delete(List<ActiveEntity> data) {
        if (!isViewAttached()){
            return;
        }
        // Ids are copied in list order into a Long array for delData. An empty list still sends a
        // request, with an empty array.
        Long[] longs = new Long[data.size()];
        for (int i = 0; i < data.size(); i++) {
            longs[i] = data.get(i).getId();
        }
        model.delData(longs)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    // Success is not reported to the view, so this presenter does not refresh the
                    // list after a delete.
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
