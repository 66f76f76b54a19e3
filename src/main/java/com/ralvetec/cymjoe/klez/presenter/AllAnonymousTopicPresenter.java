/*
 * Loads one page of topics from AllAnonymousTopicModel and passes either the list or the error to
 * the view. The request is skipped when no view is attached and is bound through the view's
 * bindAutoDispose.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AllAnonymousTopicContract;
import com.ralvetec.cymjoe.klez.model.AllAnonymousTopicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import java.util.List;

public class AllAnonymousTopicPresenter extends BasePresenter<AllAnonymousTopicContract.View> implements AllAnonymousTopicContract.Presenter {

    AllAnonymousTopicContract.Model model = new AllAnonymousTopicModel();

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // Page size is passed before page number, and both are read from the view at call time.
        // The caller advances paging by changing what the view returns.
        model.getData(mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) {
                        mView.onSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
