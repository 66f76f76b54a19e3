/*
 * Reports watch time for an action, loads an article list, fetches the sport class for the view's
 * class id and submits a comment against that class. Each method makes one model request and
 * forwards failures to the view's onError. getSportClasz and addAbort show loading first, and they
 * and getArticles hide it in both callbacks. The class id is read from the view when each call
 * starts, so the view must hold it by then.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MintTrainingContract;
import com.ralvetec.cymjoe.klez.model.MintTrainingModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import java.util.List;

public class MintTrainingPresenter extends BasePresenter<MintTrainingContract.View> implements MintTrainingContract.Presenter {

    MintTrainingContract.Model model = new MintTrainingModel();
    @Override
    public void updateTimeForSport(long watch_time_all, long actionId) {
        if (!isViewAttached()) return;
        // Watch time and action id are passed to the model unchanged, and the Integer reply
        // decides whether a toast appears.
        model.updateTimeForSport(watch_time_all,actionId).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        // Only a positive count is shown: a reply of 5 gives a toast of the fixed
                        // prefix followed by 5, while 0 or a negative value shows nothing.
                        if (entity > 0) {
                            mView.showToast("积分+" + entity);
                        }
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getArticles() {
        if (!isViewAttached()) return;
        // The user id comes from the stored user entity rather than the view. The empty string and
        // the CLASS_LOADING tag are sent unchanged on every call, together with the view's page
        // number and size.
        model.articles(mView.pageNum(),mView.pageSize(), PreferenceUtil.getUserEntity().getId(),"","CLASS_LOADING")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ArticlesEntity>>() {
                    @Override
                    public void onSuccess(List<ArticlesEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetArticlesList(entity);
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
    public void getSportClasz() {
        if (!isViewAttached()) return;
        // The class id is read once, before loading is shown, and is used for this one request.
        long classId = mView.getClassId();
        mView.showLoading();
        model.getSportClasz(classId).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<SportClaszEntity>() {
                    @Override
                    public void onSuccess(SportClaszEntity entity) {
                        mView.hintLoading();
                        mView.onGetSportClaszSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void addAbort(String comment) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The comment goes with the view's current class id. On success the view gets a
        // no-argument callback and the server string is discarded.
        model.addAbort(mView.getClassId(),comment)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onAddAbortSuccess();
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
