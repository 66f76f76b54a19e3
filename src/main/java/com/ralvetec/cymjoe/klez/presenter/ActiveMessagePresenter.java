/*
 * Asks ActiveMessageModel for red-point status, paged message details, message deletion and
 * red-point removal, and hands the results to the attached view. Each public method returns at
 * once when no view is attached. Otherwise it builds a model Flowable, applies
 * RxScheduler.Flo_io_main, binds it through the view's bindAutoDispose, and subscribes with a
 * success consumer and an error consumer. Every failure goes to mView.onError. Only getRedPoint
 * and getData report a success back to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ActiveMessageContract;
import com.ralvetec.cymjoe.klez.model.ActiveMessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;

import java.util.List;

public class ActiveMessagePresenter extends BasePresenter<ActiveMessageContract.View> implements ActiveMessageContract.Presenter {

    /**
     * Created once per presenter and shared by all four requests.
     */
    ActiveMessageContract.Model model = new ActiveMessageModel();

    @Override
    public void getRedPoint(int type) {
        if (!isViewAttached()) return;
        // The success callback captures the type argument and passes it back with the entity, so
        // the view can tell which red-point request a reply belongs to when several are in flight.
        model.getRed(type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RedEntity>() {
                    @Override
                    public void onSuccess(RedEntity entity) {
                        mView.onSuccessForGetRedPoint(entity,type);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // Paging values are read from the view when the request starts. They are passed page size
        // first, then page number, which is the reverse of the order ActivePersonPresenter uses.
        model.getData(mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MessageDetailEntity>>() {
                    @Override
                    public void onSuccess(List<MessageDetailEntity> entity) {
                        mView.onSuccessForActive(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delete(List<MessageDetailEntity> dataDelete) {
        if (!isViewAttached()) return;
        // A successful delete produces no view callback; only a failure reaches the view, through
        // onError.
        model.delete(dataDelete)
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
    public void removeRedPoint(long id, int type) {
        if (!isViewAttached()) return;
        // As with delete, only a failure is reported to the view.
        model.removeRedPoint(id, type)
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
}
