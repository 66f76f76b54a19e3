/*
 * Manages a list of people for an activity. getData loads a page of UserSimpleInfoEntity records
 * filtered by a name and the id from getActiveId(), and deletePerson and agreePerson send a batch
 * of ids to the server. Every method returns early when no view is attached, shows the loading
 * indicator before its request and hides it on both success and failure. Errors go to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ApplyListContract;
import com.ralvetec.cymjoe.klez.model.ApplyListModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import java.util.List;

public class ApplyListPresenter extends BasePresenter<ApplyListContract.View> implements ApplyListContract.Presenter {
    ApplyListContract.Model model = new ApplyListModel();

    @Override
    public void getData() {
        if (!isViewAttached()) {
            return;
        }

        mView.showLoading();
        // Arguments go in the order pageNum, then pageSize, then the name filter and the active
        // id, all read from the view when getData is called.
        model.getUserData(mView.pageNum(), mView.pageSize(), mView.getPersonName()
                , mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserSimpleInfoEntity>>() {
                    @Override
                    public void onSuccess(List<UserSimpleInfoEntity> userSimpleInfoEntities) {
                        mView.hintLoading();
                        mView.onSuccessGetPerson(userSimpleInfoEntities);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * The whole idList is sent in one request. On success only the loading indicator is hidden,
     * and no view callback reports the reply.
     */
    @Override
    public void deletePerson(List<Long> idList) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.deletePerson(idList)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * Sends the same batch request as deletePerson, but passes the String reply to onSuccessAgree.
     */
    @Override
    public void agreePerson(List<Long> idList) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.agreePerson(idList)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.hintLoading();
                        mView.onSuccessAgree(s);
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
