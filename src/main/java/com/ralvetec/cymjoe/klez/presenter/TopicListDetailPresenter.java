/*
 * Backs a single post detail screen: it loads the post, deletes it, and adds or removes it from
 * favorites, all keyed by the id the view supplies. Each action checks the view is attached, calls
 * the model, applies RxScheduler.Flo_io_main, binds to the view's auto-dispose scope, and reports
 * success or error to a matching view callback. Loading and delete show the loading indicator and
 * clear it on both outcomes; the two favorite actions run without it.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.TopicListDetailContract;
import com.ralvetec.cymjoe.klez.model.TopicListDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import java.util.List;

public class TopicListDetailPresenter extends BasePresenter<TopicListDetailContract.View> implements TopicListDetailContract.Presenter {

    /**
     * Single model instance used by every action below.
     */
    TopicListDetailContract.Model model = new TopicListDetailModel();

    @Override
    public void getSbjPost() {
        if (!isViewAttached())
            return;
        // Shown before the request and hidden in both handlers, so a failed load does not leave
        // the indicator up.
        mView.showLoading();
        model.getSbjPost(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<CircleNewEntity>() {
                    @Override
                    public void onSuccess(CircleNewEntity entity) {
                        mView.hintLoading();
                        mView.onSuccess(entity);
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
    public void addFavorite() {
        if (!isViewAttached())
            return;
        // Sends the view's id and type; the Long the server returns is handed straight to
        // onAddFavoriteSuccess.
        model.addFavorite(mView.id(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        mView.onAddFavoriteSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delFavorite(List<Long> collIds) {
        if (!isViewAttached())
            return;
        // Unlike the other actions, the ids come from the caller, not the view, and the list is
        // passed on unchanged; the success string is dropped and the view is only told the removal
        // finished.
        model.delFavorite(collIds)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onDelFavoriteSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void del() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        // Deletes by the view's id; the server's string reply is forwarded to onSuccessForDel
        // after loading is hidden.
        model.delSbjPost(mView.id())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForDel(entity);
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
