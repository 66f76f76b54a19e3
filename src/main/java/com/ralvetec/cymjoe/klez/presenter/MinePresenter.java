/*
 * Sends a registration id and loads a sport summary, four counters and red-point states, each as
 * one request through the shared model. It also updates or clears those red points. Five of the
 * methods first read ACCESS_TOKEN from preferences and return without a request when it is empty;
 * the two special-concern methods skip that check. Every failure goes to the view's onError, while
 * each success either goes to a matching view callback or is ignored.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineContract;
import com.ralvetec.cymjoe.klez.model.MineModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FourNumberEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    MineContract.Model model = new MineModel();

    @Override
    public void updateRegisterId(String registerId) {
        if (!isViewAttached()) return;
        // The token is read fresh on every call rather than cached, so a token saved or cleared
        // after the presenter was created takes effect on the next call.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        // An empty token ends the call before any request, and the view gets neither a success nor
        // an error callback.
        if (ToolsUtil.isEmpty(token)) return;
        // The model call takes only the registration id; the returned string is discarded and only
        // errors reach the view.
        model.updateRegisterId(registerId).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getHeadData() {
        if (!isViewAttached()) return;
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        // The result of the model's getHomeSport goes to onSuccessForGetSport; no method in this
        // class shows or hides a loading indicator.
        model.getHomeSport().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<HomeSportEntity>() {
                    @Override
                    public void onSuccess(HomeSportEntity entity) {
                        mView.onSuccessForGetSport(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
    @Override
    public void get4Number() {
        if (!isViewAttached()) return;
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        model.get4Number().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<FourNumberEntity>() {
                    @Override
                    public void onSuccess(FourNumberEntity entity) {
                        mView.onSuccessGet4Number(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
    @Override
    public void getRedPoint() {
        if (!isViewAttached()) return;
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        // The Integer from the server is passed to the view unchanged.
        model.getRedPoint().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.onSuccessForGetRedPoint(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRedPoint() {
        if (!isViewAttached()) return;
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        // Unlike getRedPoint, this passes the server's string reply to the view through
        // onSuccessForUpdateRedPoint once the update is done.
        model.updateRedPoint().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                               @Override
                               public void onSuccess(String entity) {
                                   mView.onSuccessForUpdateRedPoint(entity);
                               }
                           }, new CustomErrorConsumer() {
                               @Override
                               public void onFail(Throwable e) {
                                   mView.onError(e);
                               }
                           });
    }

    @Override
    public void getSpecialConcernRedPoint() {
        if (!isViewAttached()) return;
        // This method and clearSpecialConcernRedPoint have no token check, so they send a request
        // even when no token is stored.
        model.getSpecialConcernRedPoint().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.onSuccessForRedPoint(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void clearSpecialConcernRedPoint() {
        if (!isViewAttached()) return;
        // Clearing reports only failures; a successful clear produces no view callback.
        model.clearSpecialConcernRedPoint().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
