/*
 * Submits feedback and loads the feedback list, reading every input from the attached view. Both
 * calls show a loading indicator, run the model request on the io-to-main scheduler bound to the
 * view's lifecycle, and hide the indicator whether the request succeeds or fails.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;
import com.ralvetec.cymjoe.klez.contract.FeedbackContract;
import com.ralvetec.cymjoe.klez.model.FeedbackModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    FeedbackContract.Model model;

    public FeedbackPresenter() {
        this.model = new FeedbackModel();
    }

    /**
     * Sends the message, picture list, chosen id, data id and type in one request. The picture
     * list is read from the view once and passed on as is, and the server's string reply goes to
     * the view's onSuccess.
     */
    @Override
    public void postData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        List<String> listPic = mView.listPic();
        model.postData(mView.msg(), listPic, mView.chooseId(), mView.dataId(), mView.type())
                .compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccess(entity);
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
     * Fetches feedback entries filtered only by the view's type, and passes the whole list to
     * onSuccessForList.
     */
    @Override
    public void getList() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.feedList(mView.type()).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<FeedBackEntity>>() {
                    @Override
                    public void onSuccess(List<FeedBackEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForList(entity);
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
