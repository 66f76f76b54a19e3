/*
 * Supplies the message screen's tab titles and fragments from the model, and syncs the unread
 * red-point markers with the server. Tab setup happens synchronously. Fetching and updating red
 * points run as Rx streams composed with RxScheduler.Flo_io_main and scoped by the view's
 * bindAutoDispose, with errors sent to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MessageContract;
import com.ralvetec.cymjoe.klez.model.MessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {
    MessageContract.Model model = new MessageModel();

    @Override
    public List<String> getFragmentTitle() {
        // Returns null, not an empty list, when no view is attached, so callers must handle null.
        if (!isViewAttached()) {
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()){
            return;
        }
        List<Fragment> list = model.initFragment();
        mView.initFragment(list);
    }

    @Override
    public void getRedPoint() {
        if (!isViewAttached()){
            return;
        }
        // Fetches the current red-point state and hands the whole entity to the view.
        model.getRedPoint()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RedPointEntity>() {
                    @Override
                    public void onSuccess(RedPointEntity entity) {
                        mView.onSuccessForRedPoint(entity);
                    }
                },new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRedPoint(int type) {
        if (!isViewAttached()){
            return;
        }
        model.updateRedPoint(type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // On success the view is told which type was sent; the response string
                        // itself is ignored.
                        mView.onSuccessForUpdateRedPoint(type);
                    }
                },new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRedPointFirst(int type) {
        // Sends the same update request as updateRedPoint but does nothing on success, so only a
        // failure reaches the view, through onError.
        model.updateRedPoint(type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                    }
                },new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
