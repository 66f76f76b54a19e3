/*
 * Runs three independent topic requests for the view: an existence check by id and name, a paged
 * keyword search, and a paged category list. Each reads its inputs from the view at call time,
 * does nothing if no view is attached, and delivers the result or error through view callbacks.
 * Only checkExist shows a loading indicator, and it hides it on both success and failure.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchTopicContract;
import com.ralvetec.cymjoe.klez.model.SearchTopicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import java.util.List;

public class SearchTopicPresenter extends BasePresenter<SearchTopicContract.View> implements SearchTopicContract.Presenter {

    SearchTopicContract.Model model = new SearchTopicModel();

    @Override
    public void checkExist() {
        if (!isViewAttached()) {
            return;
        }
        // The indicator is shown before the request and hidden in both callbacks below.
        mView.showLoading();
        // id and name come from the view. The Boolean reply goes to onSuccessForCheck unchanged,
        // after hintLoading, so the view reacts to the answer with the indicator already gone.
        model.checkExist(mView.id(), mView.name())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Boolean>() {
                               @Override
                               public void onSuccess(Boolean entity) {
                                   mView.hintLoading();
                                   mView.onSuccessForCheck(entity);
                               }
                           },
                        new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.hintLoading();
                                mView.onError(e);
                            }
                        });
    }

    @Override
    public void searchTopic() {
        if (!isViewAttached()) {
            return;
        }
        // The arguments go as keyword, page number, page size; no loading indicator is shown and
        // results go straight to onSuccessForSearch.
        model.searchTopic(mView.keyword(), mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) {
                        mView.onSuccessForSearch(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void sbjCategorys() {
        if (!isViewAttached()) {
            return;
        }
        // Categories are paged with the same pageNum and pageSize values the view gives for the
        // keyword search, so one paging state on the view drives both requests.
        model.sbjategorys(mView.pageNum(), mView.pageSize())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicTypeEntity>>() {
                       @Override
                       public void onSuccess(List<TopicTypeEntity> entity) {
                           mView.onSuccessForCategorys(entity);
                       }
                   },
                        new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
    }

}
