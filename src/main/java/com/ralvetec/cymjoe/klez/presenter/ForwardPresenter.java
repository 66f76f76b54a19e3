package com.ralvetec.cymjoe.klez.presenter;

import android.text.TextUtils;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ForwardContract;
import com.ralvetec.cymjoe.klez.model.ForwardModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;

public class ForwardPresenter extends BasePresenter<ForwardContract.View> implements ForwardContract.Presenter {

    ForwardContract.Model model = new ForwardModel();

    @Override
    public void forward() {
        if (!isViewAttached()) return;
        // If the view has text, that text is sent. With no text and a commentId of 0, a fixed
        // default text is sent. With no text and a nonzero commentId, content stays as the empty
        // string. For example, empty text with commentId 5 sends "".
        String content = "";
        if (TextUtils.isEmpty(mView.content())) {
            if (mView.commentId() == 0) {
                content = "转发内容";
            }
        } else {
            content = mView.content();
        }
        mView.showLoading();
        model.forward(mView.commentId(), content, mView.coverImg(), mView.postId(), mView.transmitUserId(), mView.type(), (int) mView.transmitId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // In both branches hintLoading runs before the result callback, so the
                        // view has left its loading state by the time it handles the outcome.
                        mView.hintLoading();
                        mView.onSuccessForWard(entity);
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
    public void forwardDetail() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // Here commentId and transmitId are both cast to int, whereas forward casts only
        // transmitId.
        model.forwardDetail(mView.postId(), (int) mView.commentId(), (int) mView.transmitId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ForwardDetailEntity>() {
                    @Override
                    public void onSuccess(ForwardDetailEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForForwardDetail(entity);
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
