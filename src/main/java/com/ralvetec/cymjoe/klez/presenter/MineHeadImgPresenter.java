/*
 * Loads the list of head entities from the model's avatarBoxList call and sends an id and url to
 * the model's updateProperty. Both methods show the view's loading state first and, on failure,
 * hide it before forwarding the error to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineHeadImgContract;
import com.ralvetec.cymjoe.klez.model.MineHeadImgModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;

import java.util.List;

public class MineHeadImgPresenter extends BasePresenter<MineHeadImgContract.View> implements MineHeadImgContract.Presenter {

    MineHeadImgContract.Model model = new MineHeadImgModel();
    @Override
    public void updateProperty(long id, String url) {
        // Returning early when no view is attached keeps the calls below from using mView.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.updateProperty(id,url).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessUpdateProperty(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Loading is hidden before the error is reported, so the view's error
                        // handling runs with the indicator already gone.
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
    @Override
    public void getData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The list is passed to the view as it arrives, after loading has been hidden; the error
        // path hides loading in the same order.
        model.avatarBoxList().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<HeadEntity>>() {
                    @Override
                    public void onSuccess(List<HeadEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetData(entity);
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
