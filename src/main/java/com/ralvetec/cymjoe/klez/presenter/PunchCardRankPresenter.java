/*
 * Loads one page of the punch-card ranking for a plan and hands the list to the ranking view. Plan
 * id, page size and page number all come from the view when the call is made.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.PunchCardRankContract;
import com.ralvetec.cymjoe.klez.model.PunchCardRankModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;

import java.util.List;

public class PunchCardRankPresenter extends BasePresenter<PunchCardRankContract.View> implements PunchCardRankContract.Presenter {
    PunchCardRankContract.Model model = new PunchCardRankModel();

    /**
     * Unlike PlanDetailPresenter.getRank, the paging values are not fixed, so the page fetched
     * depends on what pageSize() and pageNum() return at call time. No loading indicator is
     * involved, and failures go to onError.
     */
    @Override
    public void getRank() {
        if (!isViewAttached())
            return;
        model.getRank(mView.planId(), mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<PushCardRankEntity>>() {
                    @Override
                    public void onSuccess(List<PushCardRankEntity> entity) {
                        mView.onSuccessForRank(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
