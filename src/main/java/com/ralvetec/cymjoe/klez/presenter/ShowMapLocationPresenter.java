/*
 * Handles the map screen of a running workout: it loads related articles and uploads the finished
 * workout log. sportWorkLog and sportWorkLogStep both read calorie, metres, step count and elapsed
 * seconds from the view and send them with the plan id. sportWorkLog also sends planItemId and
 * passes the server's Integer to the view, while sportWorkLogStep only hides the loading indicator
 * on success. getArticles reports failures through onGetArticlesError rather than onError and does
 * not touch any loading indicator. Every request runs through RxScheduler.Flo_io_main and is
 * scoped by the view's bindAutoDispose.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShowMapLocationContract;
import com.ralvetec.cymjoe.klez.model.ShowMapLocationModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import java.util.List;

public class ShowMapLocationPresenter extends BasePresenter<ShowMapLocationContract.View> implements ShowMapLocationContract.Presenter {

    ShowMapLocationContract.Model model = new ShowMapLocationModel();

    @Override
    public void getArticles() {
        if (!isViewAttached())
            return;
        // Uses the same fixed arguments as the share-card article request; getId is called on the
        // stored user entity with no null check.
        model.articles(1, 10, PreferenceUtil.getUserEntity().getId(), "", "SPORT_RUN")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ArticlesEntity>>() {
                    @Override
                    public void onSuccess(List<ArticlesEntity> entity) {
                        mView.onSuccessForGetArticlesList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onGetArticlesError(e);
                    }
                });
    }

    @Override
    public void sportWorkLog(String imgUrl) {
        if (!isViewAttached())
            return;
        // The values are read from the view once, so the log line and the request carry the same
        // numbers.
        double calorie = mView.getCalorie();
        int metres = mView.getMetres();
        int step = mView.getStep();
        int timeOfSecond = mView.getTimeOfSecond();
        LogUtil.d("KLASDAJ", metres + "  " + step + "  " + timeOfSecond);
        // Nothing is uploaded when no steps were recorded
        if (step == 0) {
            // With zero steps the view still receives onSportWorkLogSuccess, with 0 as the result,
            // and hintLoading is called. This method never calls showLoading itself, so any
            // indicator hidden here was shown by the caller.
            mView.hintLoading();
            mView.onSportWorkLogSuccess(0);
        } else {
            model.sportWorkLog(step, metres, timeOfSecond, calorie, imgUrl, mView.planItemId(), mView.planId())
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<Integer>() {
                        @Override
                        public void onSuccess(Integer entity) {
                            // Here the result is delivered before the indicator is hidden, and the
                            // error callback keeps the same order.
                            mView.onSportWorkLogSuccess(entity);
                            mView.hintLoading();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                            mView.hintLoading();
                        }
                    });
        }
    }

    @Override
    public void sportWorkLogStep(String imgUrl) {
        if (!isViewAttached())
            return;
        double calorie = mView.getCalorie();
        int metres = mView.getMetres();
        int step = mView.getStep();
        int timeOfSecond = mView.getTimeOfSecond();
        // This variant shows the indicator itself, uploads even when step is 0, and does not send
        // planItemId.
        mView.showLoading();
        model.sportWorkLogStep(step, metres, timeOfSecond, calorie, imgUrl, mView.planId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The response string is ignored: only the indicator is hidden, and the
                        // view gets no success callback.
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }
}
