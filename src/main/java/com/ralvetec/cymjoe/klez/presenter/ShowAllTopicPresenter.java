/*
 * Publishes a template and builds a preview for the topic screen. release sends the view's
 * template id and gets back an Integer. preview sends the view's data together with latitude,
 * longitude, area code and address, and gets back a PreviewEntity. Each path shows the loading
 * indicator, runs through RxScheduler.Flo_io_main within the view's bindAutoDispose scope, and
 * hides the indicator before reporting success or error.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShowAllTopicContract;
import com.ralvetec.cymjoe.klez.model.ShowAllTopicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;

public class ShowAllTopicPresenter extends BasePresenter<ShowAllTopicContract.View> implements ShowAllTopicContract.Presenter {

    ShowAllTopicContract.Model model = new ShowAllTopicModel();

    @Override
    public void release() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // The Integer result is forwarded as-is to onSuccessForRelease; this presenter does not
        // inspect it.
        model.release(mView.templateId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.hintLoading();
                        mView.onSuccessForRelease(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void preview() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // All five values are read from the view each time preview is called. Nothing is cached
        // here, so a second call after the location changes sends the new values.
        model.preview(mView.data(), mView.lat(), mView.lng(), mView.areaCode(), mView.address())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<PreviewEntity>() {
                    @Override
                    public void onSuccess(PreviewEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForPreview(entity);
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
