/*
 * Sends the view's picture string and activity id to the model to create or update a photo album.
 * createPhotoAlbum and updatePhotoAlbum refuse to run when the picture string is empty and show a
 * toast instead. deletePhotoAlbum turns an empty string into "" and still sends it through the
 * model's update call. The two update-based methods differ only in that check and in which view
 * callback gets the result. Every request shows loading first and hides it on success and on
 * failure.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.UploadCameraPicContract;
import com.ralvetec.cymjoe.klez.model.UploadCameraPicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class UploadCameraPicPresenter extends BasePresenter<UploadCameraPicContract.View> implements UploadCameraPicContract.Presenter {

    UploadCameraPicContract.Model model = new UploadCameraPicModel();

    @Override
    public void createPhotoAlbum() {
        if (!isViewAttached())
            return;
        // Validated before loading is shown, so rejected input never shows the indicator.
        if (ToolsUtil.isEmpty(mView.pics())) {
            mView.showToast("请上传图片");
            return;
        }
        // mView.pics() is read again here and in the call below, so each use gets the view's
        // current value.
        LogUtil.d("KJDLSAD", mView.pics() + "   " + mView.activitysId());
        mView.showLoading();
        model.createPhotoAlbum(mView.pics(), mView.activitysId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.createSuccess(entity);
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
    public void deletePhotoAlbum() {
        if (!isViewAttached())
            return;
        // Read once into a local, so the substitution below applies to the exact value that is
        // sent.
        String pics = mView.pics();
        if (ToolsUtil.isEmpty(pics)) {
            // Whatever ToolsUtil.isEmpty rejects becomes an empty string, so the update request
            // still goes out with no pictures instead of being refused.
            pics = "";
        }
        mView.showLoading();
        LogUtil.d("KJDLSAD", pics + "   ");
        model.updatePhotoAlbum(pics, mView.activitysId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        // Reported through onDeleteSuccess, whereas the same model call in
                        // updatePhotoAlbum reports through createSuccess.
                        mView.onDeleteSuccess(entity);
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
    public void updatePhotoAlbum() {
        if (!isViewAttached())
            return;
        String pics = mView.pics();
        // Same model call as deletePhotoAlbum, but an empty picture string is refused here with a
        // toast instead of being sent.
        if (ToolsUtil.isEmpty(pics)) {
            mView.showToast("请上传图片");
            return;
        }
        mView.showLoading();
        LogUtil.d("KJDLSAD", pics + "   ");
        model.updatePhotoAlbum(pics, mView.activitysId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.createSuccess(entity);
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
