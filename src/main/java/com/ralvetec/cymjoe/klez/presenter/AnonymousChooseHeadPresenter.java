/*
 * Lets the view pick an anonymous avatar. getHead fetches a list of image strings and wraps each
 * one in an AnonymousHeadEntity, and bindingUserImg sends the chosen string to
 * AnonymousChooseHeadModel. Both methods show the view's loading state before the request and hide
 * it on success and on failure. Both return without any call when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AnonymousChooseHeadContract;
import com.ralvetec.cymjoe.klez.model.AnonymousChooseHeadModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousHeadEntity;

import java.util.ArrayList;
import java.util.List;

public class AnonymousChooseHeadPresenter extends BasePresenter<AnonymousChooseHeadContract.View> implements AnonymousChooseHeadContract.Presenter {

    AnonymousChooseHeadContract.Model model = new AnonymousChooseHeadModel();

    @Override
    public void getHead() {
        if (!isViewAttached()) return;
        // showLoading comes after the attachment check, so no loading state is opened for a
        // detached view.
        mView.showLoading();
        model.getHead()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<String>>() {
                    @Override
                    public void onSuccess(List<String> entity) {
                        mView.hintLoading();
                        // Builds a new list in the same order as the reply. For [a, b] the view
                        // gets two entities wrapping a and b, and an empty reply gives an empty
                        // list.
                        List<AnonymousHeadEntity> headEntities = new ArrayList<>();
                        for (int i = 0; i < entity.size(); i++) {
                            headEntities.add(new AnonymousHeadEntity(entity.get(i)));
                        }
                        mView.onSuccessForHead(headEntities);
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
    public void bindingUserImg(String headImg) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // headImg is sent unchanged. The reply string is passed to onSuccessForBind after loading
        // is hidden.
        model.bindingUserImg(headImg)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForBind(entity);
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
