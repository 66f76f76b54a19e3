/*
 * Supplies the anonymous home list. getData requests a page of AnonymousEntity items and sends it
 * to onSuccessForList; sbjAnonymity requests a list of TopicEntity items and sends it to
 * onSuccessForTopic. Failures from either go to onError. Both methods return without effect when
 * no view is attached, and neither shows a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AnonymousHomeFragmentContract;
import com.ralvetec.cymjoe.klez.model.AnonymousHomeFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import java.util.List;

public class AnonymousHomeFragmentPresenter extends BasePresenter<AnonymousHomeFragmentContract.View> implements AnonymousHomeFragmentContract.Presenter {
    AnonymousHomeFragmentContract.Model model= new AnonymousHomeFragmentModel();
    @Override
    public void getData() {
        if(!isViewAttached()){
            return;
        }
       // Page size, page number and query type come from the view on every call, while the last
       // argument is fixed at 1.
       model.getData(mView.pageSize(),mView.pageNum(), mView.qaueryType(),
               1)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<AnonymousEntity>>() {
                    @Override
                    public void onSuccess(List<AnonymousEntity> list) {
                        mView.onSuccessForList(list);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void sbjAnonymity() {
        if(!isViewAttached()){
            return;
        }
       // All four arguments are fixed, so the topic request does not depend on the view's paging
       // state or query type; only the subscription uses the view.
       model.sbjAnonymity(10,1,"ANONYMITY_ALL",1)
               .compose(RxScheduler.Flo_io_main())
               .as(mView.bindAutoDispose())
               .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                   @Override
                   public void onSuccess(List<TopicEntity> list) {
                       mView.onSuccessForTopic(list);
                   }
               }, new CustomErrorConsumer() {
                   @Override
                   public void onFail(Throwable e) {
                        mView.onError(e);
                   }
               });
    }
}
