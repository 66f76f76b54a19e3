/*
 * Presenter that asks a CollectionModel to delete favorites by id and to fetch collection entries,
 * and passes each outcome to the attached view. Both methods return early when no view is
 * attached. Otherwise they compose the model's stream with RxScheduler.Flo_io_main(), convert it
 * through the view's bindAutoDispose(), send success to a view callback and send any failure to
 * onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CollectionContract;
import com.ralvetec.cymjoe.klez.model.CollectionModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;

import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionContract.View> implements CollectionContract.Presenter {
    /**
     * Created with the presenter and never reassigned, so both requests go through this one model.
     */
    CollectionContract.Model model = new CollectionModel();

    @Override
    public void delFavorite(List<Long> ids) {
        if (!isViewAttached()) {
            return;
        }
        // The ids list goes to the model unchanged; the returned string is ignored and only
        // onDelFavoriteSuccess is signalled.
        model.delFavorite(ids)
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
    public void getCollections() {
        if (!isViewAttached()) {
            return;
        }
        // Page size, page number and types are read from the view at this moment, so later changes
        // on the view do not alter a request already made.
        model.getCollections(mView.pageSize(), mView.pageNum(), mView.types())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CollectionsEntity>>() {
                    @Override
                    public void onSuccess(List<CollectionsEntity> entity) {
                        mView.onSuccessForCollection(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
