/*
 * Fetches a page of class data filtered by type and passes the list or error to the interest view.
 * The request only runs when a view is attached. Filters and paging are all read from the view on
 * each call, and no loading indicator is shown or hidden here.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.InterestContract;
import com.ralvetec.cymjoe.klez.model.InterestModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import java.util.List;

public class InterestPresenter extends BasePresenter<InterestContract.View> implements InterestContract.Presenter {
    InterestContract.Model model = new InterestModel();

    @Override
    public void getData() {
        if (!isViewAttached()) {
            return;
        }
        // Page size comes before page number, followed by the type id and type from the view. Any
        // change the view makes to these values takes effect on the next getData call.
        model.getData(mView.pageSize(), mView.pageNum(), mView.getClassTypeId(), mView.classType())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassDataEntity>>() {
                    @Override
                    public void onSuccess(List<ClassDataEntity> entity) {
                        mView.onGetClassTypeSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
