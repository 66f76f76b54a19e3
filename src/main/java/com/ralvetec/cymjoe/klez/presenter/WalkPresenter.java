/*
 * Loads a walk screen's data: a ranking, an index summary and a list of walk entries, each fetched
 * through WalkModel. Each result goes to its own view callback on success, and every failure goes
 * to onError. Each method returns early when no view is attached, and runs its request through
 * RxScheduler.Flo_io_main() and the view's bindAutoDispose() converter. The three methods are
 * independent, share only the model field, and none of them shows or hides a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.WalkContract;
import com.ralvetec.cymjoe.klez.model.WalkModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class WalkPresenter extends BasePresenter<WalkContract.View> implements WalkContract.Presenter {

    /**
     * Single model instance shared by all three requests.
     */
    WalkContract.Model model = new WalkModel();

    @Override
    public void getWalkRanking() {
        if (!isViewAttached()) return;
        model.getWalkRanking()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RankDayEntity>() {
                    @Override
                    public void onSuccess(RankDayEntity entity) {
                        mView.onSuccessGetWalkRanking(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void walkIndex() {
        if (!isViewAttached()) return;
        // The token is read from preferences under ACCESS_TOKEN. When ToolsUtil.isEmpty judges it
        // empty, including when only the default is returned, no request is made and the view
        // receives neither a success nor an error callback.
        String accessToken = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (!ToolsUtil.isEmpty(accessToken)) {
            model.walkIndex()
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<WalkIndexEntity>() {
                        @Override
                        public void onSuccess(WalkIndexEntity entity) {
                            mView.onSuccessWalkIndex(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }

    @Override
    public void getWalkEntity() {
        if (!isViewAttached()) return;
        // The list is handed to the view as received; an empty list is passed on like any other.
        model.getWalkEntity()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<WalkEntity>>() {
                    @Override
                    public void onSuccess(List<WalkEntity> entity) {
                        mView.onSuccessForGetWalkEntity(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
