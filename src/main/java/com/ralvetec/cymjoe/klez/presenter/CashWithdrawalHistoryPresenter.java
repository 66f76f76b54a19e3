/*
 * Loads one page of cash-withdrawal history for the attached view. The page number and size come
 * from the view, and the model's request runs through the shared scheduler transformer and the
 * view's auto-dispose binding. The resulting list or error is handed back to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CashWithdrawalHistoryContract;
import com.ralvetec.cymjoe.klez.model.CashWithdrawalHistoryModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CashWithDrawalHistoryEntity;

import java.util.List;

public class CashWithdrawalHistoryPresenter extends BasePresenter<CashWithdrawalHistoryContract.View> implements CashWithdrawalHistoryContract.Presenter {

    CashWithdrawalHistoryContract.Model model = new CashWithdrawalHistoryModel();

    @Override
    public void getData() {
        // Skips the request when no view is attached, since every later step reads from mView.
        if (!isViewAttached()) return;

        model.getData(mView.pageNum(),mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CashWithDrawalHistoryEntity>>() {
                    @Override
                    public void onSuccess(List<CashWithDrawalHistoryEntity> entity) {
                        // The loading indicator is hidden on success and on failure alike, before
                        // the list or the error is delivered.
                        mView.hintLoading();
                        mView.onSuccessForGetData(entity);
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
