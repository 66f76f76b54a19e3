/*
 * Loads one page of a user's videos, using the page size, page number and user id read from the
 * view. Unlike the other presenters it subscribes with a plain lambda to the whole response
 * wrapper. It therefore checks the result code itself and can also pass on the total count.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineVideoContract;
import com.ralvetec.cymjoe.klez.model.MineVideoModel;
import com.ralvetec.cymjoe.klez.retrofit.APIException;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

public class MineVideoPresenter extends BasePresenter<MineVideoContract.View> implements MineVideoContract.Presenter {

    MineVideoContract.Model model = new MineVideoModel();

    @Override
    public void getVideoInfoList() {
        if (!isViewAttached()) return;
        // Loading is hidden on every path below: a success code, any other code, and a transport
        // failure.
        mView.showLoading();
        model.videoInfoList(mView.pageSize(),mView.pageNum(),mView.userId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listResponseEntity -> {
                    // A code of 1 counts as success: the data list goes to the view, then the
                    // total count. Any other code, for example 0, becomes an APIException carrying
                    // that code and the server message, and it reaches onError just as a transport
                    // failure does.
                    if (listResponseEntity.getCode() == 1) {
                        mView.hintLoading();
                        mView.onSuccessForGetList(listResponseEntity.getData());
                        mView.onGetNum(listResponseEntity.getTotalCount());
                    } else {
                        mView.hintLoading();
                        mView.onError(new APIException(listResponseEntity.getCode(),listResponseEntity.getMsg()));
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
