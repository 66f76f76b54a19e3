/*
 * Requests search data for the view's current keyword and hands the SearchRvEntity result to
 * onSuccessForGetSearch, or any error to onError, on the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchShowRvContract;
import com.ralvetec.cymjoe.klez.model.SearchShowRvModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class SearchShowRvPresenter extends BasePresenter<SearchShowRvContract.View> implements SearchShowRvContract.Presenter{

    SearchShowRvContract.Model model = new SearchShowRvModel();

    @Override
    public void search() {
        if (!isViewAttached()){
            return;
        }
        // An empty keyword sends no request and produces no callback at all. keyword() is read
        // twice, once for this check and once for the request.
        if (!ToolsUtil.isEmpty(mView.keyword())){
            model.getSearch(mView.keyword())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<SearchRvEntity>() {
                    @Override
                    public void onSuccess(SearchRvEntity entity) {
                        mView.onSuccessForGetSearch(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
        }
    }

}
