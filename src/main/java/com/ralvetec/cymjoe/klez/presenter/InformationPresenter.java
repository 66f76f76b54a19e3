/*
 * Loads a page of video entries for an information view and passes the list or the error back to
 * it. The request only runs when a view is attached. It is scheduled and lifecycle-bound like the
 * other presenters' calls, and hintLoading runs in both outcomes.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.InformationContract;
import com.ralvetec.cymjoe.klez.model.InformationModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import java.util.List;

public class InformationPresenter extends BasePresenter<InformationContract.View>
        implements InformationContract.Presenter {
    InformationContract.Model model = new InformationModel();

    @Override
    public void getVideoInfoList() {
        if (!isViewAttached()) {
            return;
        }
        // Page size is passed before page number, in the order the model's method takes them. This
        // method never calls showLoading, but both branches call hintLoading, so any indicator the
        // caller showed is cleared either way.
        model.videoInfoList(mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<VideoEntity>>() {
                    @Override
                    public void onSuccess(List<VideoEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetList(entity);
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
