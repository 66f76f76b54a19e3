/*
 * Fetches articles for the current user and hands the list to the share-card view, with a loading
 * indicator shown for the length of the request. The request runs through RxScheduler.Flo_io_main
 * and is scoped by the view's bindAutoDispose. Both success and failure hide the indicator before
 * reporting.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShareCardContract;
import com.ralvetec.cymjoe.klez.model.ShareCardModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import java.util.List;

public class ShareCardPresenter extends BasePresenter<ShareCardContract.View> implements ShareCardContract.Presenter {

    ShareCardContract.Model model = new ShareCardModel();

    @Override
    public void getArticles() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // Passes the fixed values 1 and 10, the stored user's id, an empty string and the
        // SPORT_RUN literal. getId is called on the entity from PreferenceUtil with no null check,
        // so a stored user is required before this runs.
        model.articles(1, 10, PreferenceUtil.getUserEntity().getId(), "", "SPORT_RUN")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ArticlesEntity>>() {
                    @Override
                    public void onSuccess(List<ArticlesEntity> entity) {
                        // Hiding the indicator in both callbacks pairs with the showLoading call
                        // above; dropping either one leaves the indicator visible.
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
}
