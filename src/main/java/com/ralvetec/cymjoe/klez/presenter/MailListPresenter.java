/*
 * Presenter for a contact list built from phone numbers. Each method returns silently unless
 * isViewAttached passes, calls the model through RxScheduler's transformer and the view's
 * bindAutoDispose, and reports errors through onError. None of them shows a loading indicator.
 * subscriber switches between an add and a cancel request for one id. The three lookups each send
 * the view's phoneList and deliver their result list to the same onRegUserSuccess callback.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MailListContract;
import com.ralvetec.cymjoe.klez.model.MailListModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RegUserEntity;

import java.util.List;

public class MailListPresenter extends BasePresenter<MailListContract.View> implements MailListContract.Presenter{
    /**
     * Created with the presenter and shared by all four request methods.
     */
    MailListContract.Model model=new MailListModel();
    @Override
    public void subscriber(boolean isAdd,long id) {
        if (!isViewAttached()) {return;}
        // isAdd selects the model call: true sends subscriberAdd(id), false sends
        // subscriberCancel(id). The same id is passed either way.
        if (isAdd) {
            model.subscriberAdd(id)
                 .compose(RxScheduler.Flo_io_main())
                 .as(mView.bindAutoDispose())
                 .subscribe(new CustomSuccessConsumer<String>() {
                     @Override
                     public void onSuccess(String entity) {
                         mView.OnSubscriberAdd(entity);
                     }
                 }, new CustomErrorConsumer() {
                     @Override
                     public void onFail(Throwable e) {
                            mView.onError(e);
                     }
                 });
        }else {
            model.subscriberCancel(id)
                 .compose(RxScheduler.Flo_io_main())
                 .as(mView.bindAutoDispose())
                 .subscribe(new CustomSuccessConsumer<String>() {
                     @Override
                     public void onSuccess(String entity) {
                         // The cancel branch reports its String result through the same
                         // OnSubscriberAdd callback as the add branch.
                         mView.OnSubscriberAdd(entity);
                     }
                 }, new CustomErrorConsumer() {
                     @Override
                     public void onFail(Throwable e) {
                            mView.onError(e);
                     }
                 });
        }

    }

    @Override
    public void regUserFind() {
        if (!isViewAttached()) {return;}
        // The phone list is read from the view when the method is called, so it reflects the list
        // the view holds at that moment.
        model.reguserFind(mView.phoneList())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<RegUserEntity>>() {
                    @Override
                    public void onSuccess(List<RegUserEntity> entity) {
                        mView.onRegUserSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                           mView.onError(e);
                    }
                });
    }

    @Override
    public void regUserInvite() {
        if (!isViewAttached()) {return;}
        // Same request shape and callback as regUserFind, but sent through model.reguserInvite.
        model.reguserInvite(mView.phoneList())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<RegUserEntity>>() {
                    @Override
                    public void onSuccess(List<RegUserEntity> entity) {
                        mView.onRegUserSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                           mView.onError(e);
                    }
                });
    }

    @Override
    public void reguserSubscriber() {
        if (!isViewAttached()) {return;}
        // Same request shape and callback again, sent through model.reguserSubscriber; the view
        // cannot tell from the callback alone which of the three lookups produced the list.
        model.reguserSubscriber(mView.phoneList())
            .compose(RxScheduler.Flo_io_main())
            .as(mView.bindAutoDispose())
            .subscribe(new CustomSuccessConsumer<List<RegUserEntity>>() {
                @Override
                public void onSuccess(List<RegUserEntity> entity) {
                    mView.onRegUserSuccess(entity);
                }
            }, new CustomErrorConsumer() {
                @Override
                public void onFail(Throwable e) {
                    mView.onError(e);
                }
            });
    }
}
