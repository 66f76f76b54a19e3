/*
 * Loads topics and a single topic for an anonymous-post screen, and submits the post. Each method
 * returns early when no view is attached. Otherwise it calls ReleaseAnonymousModel, binds the
 * stream with the view's bindAutoDispose and passes the result or error back to the view, calling
 * hintLoading on both paths. getTopData and release call showLoading before their request.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseAnonymousContract;
import com.ralvetec.cymjoe.klez.model.ReleaseAnonymousModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import java.util.List;

public class ReleaseAnonymousPresenter extends BasePresenter<ReleaseAnonymousContract.View> implements ReleaseAnonymousContract.Presenter {

    /**
     * Set in the constructor; all three requests go through this one model instance.
     */
    ReleaseAnonymousContract.Model model;

    public ReleaseAnonymousPresenter() {
        this.model = new ReleaseAnonymousModel();
    }

    @Override
    public void getTopData() {
        if (!isViewAttached()) return;
        // This showLoading is paired with the hintLoading calls in both callbacks below.
        mView.showLoading();
        model
                .getTopData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForTopData(entity);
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
    public void getData() {
        if (!isViewAttached()) return;
        // The topic id is read from the view when getData runs, so it must already be set by then.
        model
                .subjectAnonymity(mView.topicId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<TopicEntity>() {
                    @Override
                    public void onSuccess(TopicEntity entity) {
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

    @Override
    public void release(String color) {
        if (!isViewAttached()) return;
        mView.showLoading();
        String adCode = mView.adCode();
        String provinceName = mView.provinceName();
        // Location is sent only when the view's check flag is set. When it is unchecked, adCode
        // and provinceName are replaced by null, for example a filled-in adCode still goes out as
        // null. lat and lon are sent either way.
        if (!mView.isCheck()) {
            adCode = null;
            provinceName = null;
        }
        // The argument order follows the model's release signature: topic id, color, message, then
        // the location fields.
        model
                .release(
                        mView.topicId(),
                        color,
                        mView.msg(),
                        adCode,
                        provinceName,
                        mView.lat(),
                        mView.lon()
                )
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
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
}
