/*
 * Loads one page of anonymous posts for a topic list. The page goes to the view's
 * onSuccessForTopic and any error goes to onError; nothing happens when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AnonymousTopicFragmentContract;
import com.ralvetec.cymjoe.klez.model.AnonymousTopicFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;

import java.util.List;

public class AnonymousTopicFragmentPresenter extends BasePresenter<AnonymousTopicFragmentContract.View> implements AnonymousTopicFragmentContract.Presenter {
    AnonymousTopicFragmentContract.Model model= new AnonymousTopicFragmentModel();

    @Override
    public void getData() {
        if(!isViewAttached()){
            return;
        }
      // All four request parameters are read from the view at call time. Changing the page or the
      // id in the view before calling getData therefore selects which page is fetched.
      model.getData(mView.pageSize(),mView.pageNum(), mView.dataId(), mView.type())
      .compose(RxScheduler.Flo_io_main())
      .as(mView.bindAutoDispose())
      .subscribe(new CustomSuccessConsumer<List<AnonymousEntity>>() {
          @Override
          public void onSuccess(List<AnonymousEntity> list) {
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
