/*
 * Loads the photo album of an activity and submits an album password, both for the activity id the
 * view reports. getPicAll delivers an ActiveDetailEntity.ActivityPhotoAalbumBean to
 * onSuccessForAll. password first validates the input locally and only then sends it. Both
 * requests show the loading indicator, run through RxScheduler.Flo_io_main under the view's
 * bindAutoDispose scope, and hide the indicator on success or failure.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShowAllCameraPicContract;
import com.ralvetec.cymjoe.klez.model.ShowAllCameraPicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class ShowAllCameraPicPresenter extends BasePresenter<ShowAllCameraPicContract.View> implements ShowAllCameraPicContract.Presenter {

    ShowAllCameraPicContract.Model model = new ShowAllCameraPicModel();

    @Override
    public void getPicAll() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.getPicAll(mView.activityId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ActiveDetailEntity.ActivityPhotoAalbumBean>() {
                    @Override
                    public void onSuccess(ActiveDetailEntity.ActivityPhotoAalbumBean entity) {
                        mView.hintLoading();
                        mView.onSuccessForAll(entity);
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
    public void password(final String password) {
        if (!isViewAttached())
            return;

        // These local checks run before any loading indicator or request. An empty password, or
        // one shorter than 3 characters, produces a toast and returns, so no request is made for
        // it.
        if (ToolsUtil.isEmpty(password)) {
            mView.showToast("请输入密码");
            return;
        }
        // Example: "ab" has length 2 and is rejected here, while "abc" has length 3 and goes on to
        // the request; there is no upper bound on length.
        if (password.length() < 3) {
            mView.showToast("请输入正确位数的密码");
            return;
        }
        mView.showLoading();
        model.password(password, mView.activityId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        // The server's string response is passed through unchanged, and the view
                        // decides what to do with it.
                        mView.onSuccessForPassword(entity);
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
