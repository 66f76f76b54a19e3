/*
 * Drives a topic detail screen: it reads the topic id, paging and sort choice from the attached
 * view, sends each request through the model, and routes the outcome back to view callbacks. Every
 * request follows one chain: check the view is attached, optionally show loading, call the model,
 * apply RxScheduler.Flo_io_main, bind to the view's auto-dispose scope, then on success or failure
 * hide loading and pass on the result or the error. The presenter keeps no state besides its
 * model, so each call re-reads the view's current values.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.TopicDetailContract;
import com.ralvetec.cymjoe.klez.model.TopicDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import java.util.List;

public class TopicDetailPresenter extends BasePresenter<TopicDetailContract.View> implements TopicDetailContract.Presenter {

    /**
     * Created with the presenter; every request in this class goes through this one model
     * instance.
     */
    TopicDetailContract.Model model = new TopicDetailModel();

    @Override
    public void subjectView() {
        // Each method returns early when no view is attached, because all of them read their
        // inputs from mView and report back to it.
        if (!isViewAttached())
            return;
        // No loading indicator is shown for this call and the returned string is not used; only a
        // failure reaches the view.
        model.subjectView(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void topicDetail() {
        if (!isViewAttached())
            return;
        // Shown before the request; both handlers below hide it, so the indicator is cleared
        // whichever way the request ends.
        mView.showLoading();
        model.topicDetail(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<TopicEntity>() {
                    @Override
                    public void onSuccess(TopicEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetDetail(entity);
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
    public void topicCollectionCancel() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // Uses the model's topicCollection call with the same id, and the Boolean it returns goes
        // to onSuccessForColl.
        model.topicCollection(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean entity) {
                        // Unlike the other handlers, the result is delivered before loading is
                        // hidden.
                        mView.onSuccessForColl(entity);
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
    public void getData() {
        if (!isViewAttached())
            return;
        String queryType;
        // Maps the view's flag to the query string: isHot true gives "HOT", anything else "NEW";
        // for example page 2 of the hot list sends sbjList(id, 2, pageSize, "HOT").
        if (mView.isHot())
            queryType = "HOT";
        else
            queryType = "NEW";
        // This method does not show loading itself, yet both handlers hide it.
        model.sbjList(mView.id(), mView.pageNum(), mView.pageSize(), queryType)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetData(entity);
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
