/*
 * Backs a topic screen identified by mView.dataId(). getTopData loads the TopicEntity,
 * topicCollectionCancel sends the topicCollection request and reports its Boolean reply, and the
 * two tab methods pass through to AnonymousTopicModel. The network calls use the same Flo_io_main
 * and bindAutoDispose chain and return silently when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AnonymousTopicContract;
import com.ralvetec.cymjoe.klez.model.AnonymousTopicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import java.util.List;

public class AnonymousTopicPresenter extends BasePresenter<AnonymousTopicContract.View> implements AnonymousTopicContract.Presenter {

    AnonymousTopicContract.Model model= new AnonymousTopicModel();

    @Override
    public void getTopData() {
       if(!isViewAttached()){
           return;
       }
       model.subjectAnonymity(mView.dataId())
       .compose(RxScheduler.Flo_io_main())
       .as(mView.bindAutoDispose())
       .subscribe(new CustomSuccessConsumer<TopicEntity>() {
           @Override
           public void onSuccess(TopicEntity topicEntity) {
               mView.onSuccessForTopic(topicEntity);
           }
       }, new CustomErrorConsumer() {
           @Override
           public void onFail(Throwable e) {
                mView.onError(e);
           }
       });
    }

    @Override
    public void topicCollectionCancel() {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading();
      // Sends model.topicCollection with the topic id. On success the Boolean result reaches
      // onSuccessForColl before hintLoading runs, while on failure the indicator is hidden first.
      model.topicCollection(mView.dataId())
      .compose(RxScheduler.Flo_io_main())
      .as(mView.bindAutoDispose())
      .subscribe(new CustomSuccessConsumer<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            mView.onSuccessForColl(aBoolean);
            mView.hintLoading();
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
    public List<String> getFragmentTitle() {
        if(!isViewAttached()){
            // Returns null rather than an empty list when detached, so callers must check the
            // result before using it.
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if(!isViewAttached()){
            return;
        }
       // Unlike the home screen, the fragments here are built for the specific topic id taken from
       // the view.
       List<Fragment> fragmentList= model.initFragment(mView.dataId());
       mView.initFragment(fragmentList);
    }
}
