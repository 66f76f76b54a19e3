/*
 * Loads a page of chat messages and sends a new message, reading every request argument from the
 * attached view rather than from parameters. Both methods take the same path: check that a view is
 * attached, call MsgTalkModel, apply RxScheduler.Flo_io_main, bind the subscription through the
 * view's bindAutoDispose, then hand the result or the error back to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MsgTalkContract;
import com.ralvetec.cymjoe.klez.model.MsgTalkModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;

import java.util.List;

public class MsgTalkPresenter extends BasePresenter<MsgTalkContract.View> implements MsgTalkContract.Presenter {

    MsgTalkContract.Model model = new MsgTalkModel();

    @Override
    public void getData() {
        // Without an attached view mView could not supply the id or paging values, so the call is
        // dropped and the view gets no callback at all.
        if (!isViewAttached()) {
            return;
        }
        // The id, pageSize and pageNum are read from the view at the moment of the call, so the
        // view alone decides which page comes next.
        model.getData(mView.getId(), mView.pageSize(), mView.pageNum()).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MsgTalkEntity>>() {
                    @Override
                    public void onSuccess(List<MsgTalkEntity> entity) {
                        mView.onSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void save() {
        if (!isViewAttached()) {
            return;
        }
        // The saved result goes to onSuccessForSave, while failures of both requests share the
        // single onError callback.
        model.save(mView.getTargetId(), mView.getChatContent()).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose()).subscribe(new CustomSuccessConsumer<String>() {
            @Override
            public void onSuccess(String entity) {
                mView.onSuccessForSave(entity);
            }
        }, new CustomErrorConsumer() {
            @Override
            public void onFail(Throwable e) {
                mView.onError(e);
            }
        });
    }
}
