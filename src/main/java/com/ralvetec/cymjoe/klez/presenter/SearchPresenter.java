/*
 * Fetches two independent lists of strings for the search screen, the search history and the hot
 * searches. Each goes through the same scheduling and auto-dispose chain and reaches its own view
 * callback, while a failure of either goes to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchContract;
import com.ralvetec.cymjoe.klez.model.SearchModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    SearchContract.Model model = new SearchModel();

    @Override
    public void searchHistory() {
        // Nothing is requested while no view is attached, and no callback follows in that case.
        if (!isViewAttached()) return;
        model.searchHistory()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<String>>() {
                    @Override
                    public void onSuccess(List<String> entity) {
                        mView.onSuccessForSearchHistory(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void searchHot() {
        // This request shares no state with searchHistory, so the two methods can be called in any
        // order.
        if (!isViewAttached()) return;
        model.searchHot()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<String>>() {
                    @Override
                    public void onSuccess(List<String> entity) {
                        mView.onSuccessForSearchHot(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // A failure here reaches the same onError as a failure of searchHistory,
                        // so the view cannot tell from this callback which list failed.
                        mView.onError(e);
                    }
                });
    }
}
