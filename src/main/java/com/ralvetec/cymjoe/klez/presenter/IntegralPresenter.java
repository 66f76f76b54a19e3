/*
 * Connects a points screen to six independent model requests, each guarded by an attached-view
 * check and bound to the view's lifecycle. getData, userSignList and lottery show loading first
 * and hide it in both outcomes. getHeadData, blessing and shareImg show no indicator. Every result
 * goes to a matching view callback and every failure to mView.onError. No state is kept between
 * calls, so the requests can run in any order or at the same time.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.IntegralContract;
import com.ralvetec.cymjoe.klez.model.IntegralModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralHeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;

import java.util.List;

public class IntegralPresenter extends BasePresenter<IntegralContract.View> implements IntegralContract.Presenter {
    /**
     * The only field; every request is delegated to this model instance.
     */
    IntegralContract.Model model = new IntegralModel();

    @Override
    public void getData() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<IntegralEntity>>() {
                    @Override
                    public void onSuccess(List<IntegralEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetResponseEntity(entity);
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
    public void getHeadData() {
        if (!isViewAttached()) {
            return;
        }
        model.getHeadData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<IntegralHeadEntity>() {
                    @Override
                    public void onSuccess(IntegralHeadEntity entity) {
                        mView.onSuccessForGetHeadData(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }


    @Override
    public void userSignList() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.userSignList()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SignWeekEntity>>() {
                    @Override
                    public void onSuccess(List<SignWeekEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForSignList(entity);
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
    public void lottery() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.lottery()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.hintLoading();
                        mView.onSuccessForLottery(entity);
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
    public void blessing() {
        if (!isViewAttached()) {
            return;
        }
        model.blessing()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<FuCardEntity>() {
                    @Override
                    public void onSuccess(FuCardEntity entity) {
                        mView.onSuccessForBlessing(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void shareImg() {
        if (!isViewAttached()) {
            return;
        }
        model.shareImg()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ShareImageEntity>>() {
                    @Override
                    public void onSuccess(List<ShareImageEntity> entity) {
                        mView.onSuccessForShareImg(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
