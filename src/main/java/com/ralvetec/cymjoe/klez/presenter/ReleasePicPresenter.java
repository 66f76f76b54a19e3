/*
 * Posts a comment. addTalk collects the text, target id, image list, comment type and root comment
 * id from the view, sends them through ReleasePicModel, and hands the returned CommentEntity to
 * the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleasePicContract;
import com.ralvetec.cymjoe.klez.model.ReleasePicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

public class ReleasePicPresenter extends BasePresenter<ReleasePicContract.View> implements ReleasePicContract.Presenter {

    ReleasePicContract.Model model;

    public ReleasePicPresenter() {
        this.model = new ReleasePicModel();
    }

    @Override
    public void addTalk() {
        if (!isViewAttached()) return;
        // All five values are read from the view when addTalk runs, in the order the model's
        // addTalk expects. No loading calls are made around this request.
        model
                .addTalk(
                        mView.content(),
                        mView.dataId(),
                        mView.getImgList(),
                        mView.commentType(),
                        mView.rootCommentId()
                )
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity entity) {
                        // The CommentEntity from the response is passed on as received; failures
                        // go to onError instead.
                        mView.onSuccessAddCommit(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
