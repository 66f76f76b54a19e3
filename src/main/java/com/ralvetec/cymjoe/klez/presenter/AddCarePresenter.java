/*
 * Loads a paged list of users for a follow screen from AddCareModel and passes the list, or the
 * error, to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AddCareContract;
import com.ralvetec.cymjoe.klez.model.AddCareModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import java.util.List;

public class AddCarePresenter extends BasePresenter<AddCareContract.View> implements AddCareContract.Presenter {

    AddCareContract.Model model = new AddCareModel();

    @Override
    public void toMailList() {

    }

    @Override
    public void toWx() {

    }

    @Override
    public void toQQ() {

    }

    @Override
    public void getSubscriber() {
        if (!isViewAttached()) return;
        // The view's isCare flag is passed to the model together with page number and page size.
        // All three are read when the request starts, and nothing is sent when no view is
        // attached.
        model.getSubscriber(mView.pageNum(), mView.pageSize(), mView.isCare())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserEntity>>() {
                    @Override
                    public void onSuccess(List<UserEntity> entity) {
                        // The list reaches the view as the model delivered it; the presenter does
                        // no filtering or merging of pages.
                        mView.onSuccessForAddCare(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
