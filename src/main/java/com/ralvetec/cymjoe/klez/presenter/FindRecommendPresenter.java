/*
 * Fetches one page of recommended feed entries and returns them to the view. The paging values are
 * read from the view on each call. The model's stream is bound to the view through its
 * auto-dispose converter, and the list goes to onSuccessForGetData while any failure goes to
 * onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.FindRecommendContract;
import com.ralvetec.cymjoe.klez.model.FindRecommendModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import java.util.List;

public class FindRecommendPresenter extends BasePresenter<FindRecommendContract.View> implements FindRecommendContract.Presenter {

    FindRecommendContract.Model model = new FindRecommendModel();

    @Override
    public void getData() {
        // With no attached view there is nothing to read paging values from or to deliver to, so
        // no request is made.
        if (!isViewAttached()) return;
        model.getData(mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> entity) {
                        mView.onSuccessForGetData(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
