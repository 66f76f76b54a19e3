/*
 * getTopicType loads the topic categories, and getTopicForCateId loads the topics of one category
 * id; each reports to its own view callback. Both are skipped without an attached view and share
 * mView.onError for failures. Only the per-category request hides the view's loading state, on
 * success and on failure, so loading shown while switching categories ends either way.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AllTopicOfConversationContract;
import com.ralvetec.cymjoe.klez.model.AllTopicOfConversationModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import java.util.List;

public class AllTopicOfConversationPresenter extends BasePresenter<AllTopicOfConversationContract.View> implements AllTopicOfConversationContract.Presenter {

    AllTopicOfConversationContract.Model model = new AllTopicOfConversationModel();

    @Override
    public void getTopicType() {
        if (!isViewAttached()) return;
        // Unlike getTopicForCateId, this request does not call hintLoading on either outcome.
        model.getTopicType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicTypeEntity>>() {
                    @Override
                    public void onSuccess(List<TopicTypeEntity> entity) {
                        mView.onSuccessForTopicType(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getTopicForCateId(long cateId) {
        if (!isViewAttached()) return;
        // cateId goes straight to the model with no check, so zero or unknown ids are passed on as
        // they are.
        model.getTopicForCateId(cateId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) {
                        // Loading is hidden before the topics or the error reach the view.
                        mView.hintLoading();
                        mView.onSuccessForTopic(entity);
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
