/*
 * Drives the sport screen: it uploads a finished workout, loads three levels of exercise
 * categories, supplies tab titles and fragments, and reports the user's location. The network
 * methods take a Flowable from SportContract.Model, apply RxScheduler.Flo_io_main and the view's
 * bindAutoDispose converter, and route results to view callbacks or mView.onError.
 * getFragmentTitle and initFragment are synchronous and read straight from the model. sportWorkLog
 * hides the loading indicator in both outcomes but does not show it itself.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SportContract;
import com.ralvetec.cymjoe.klez.model.SportModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class SportPresenter extends BasePresenter<SportContract.View> implements SportContract.Presenter {
    /**
     * This model is shared by every request and by the two synchronous fragment helpers.
     */
    SportContract.Model model = new SportModel();

    /**
     * Uploads one finished workout. pic and id are final because the anonymous success consumer
     * reads them after this method has returned. The model takes the values in a different order:
     * step, metres, timeOfSecond, calorie, pic.
     */
    @Override
    public void sportWorkLog(final String pic, double calorie, int metres, int step, int timeOfSecond, final long id) {
        if (!isViewAttached()) return;
        model.sportWorkLog(step, metres, timeOfSecond, calorie, pic)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.onSportWorkLogSuccess(entity, id);
                        // After a successful upload, FileUtil.deleteDir removes the local path in
                        // pic. This step is skipped when ToolsUtil.isEmpty reports pic empty. The
                        // failure branch deletes nothing, so the file stays on disk for another
                        // attempt.
                        if(!ToolsUtil.isEmpty(pic)) FileUtil.deleteDir(pic);
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    /**
     * Loads the first-level categories with the loading indicator shown. The failure branch hides
     * the indicator. The success branch passes the list to onSuccessForCategoryFirst and does not
     * call hintLoading here.
     */
    @Override
    public void categoryFirsts() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.categoryFirsts()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseLeftEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseLeftEntity> entity) {
                        mView.onSuccessForCategoryFirst(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * Requests the second-level categories for categoryLeveloneId with the loading indicator
     * shown; a failure hides it and goes to onError.
     */
    @Override
    public void categorySeconds(long categoryLeveloneId) {
        mView.showLoading();
        model.categorySeconds(categoryLeveloneId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseLeftEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseLeftEntity> entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * Loads the third-level exercise items under parentId. Both branches hide the loading
     * indicator before notifying the view.
     */
    @Override
    public void categoryThird(long parentId) {
        mView.showLoading();
        model.categoryThird(parentId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseBottomEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseBottomEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForCategoryThird(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * Returns null, not an empty list, when no view is attached, so callers must check for null
     * before using the titles.
     */
    @Override
    public List<String> getFragmentTitle() {
        if (!isViewAttached()) return null;
        return model.getFragmentTitle();
    }

    /**
     * Builds the fragment list from the model and hands it to the view in one synchronous step;
     * nothing happens when no view is attached.
     */
    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }

    /**
     * Reports the device position and its address parts to the server. A successful reply is
     * ignored, and only failures reach the view.
     */
    @Override
    public void updateLatlng(double lat, double lon, String areaId, String cityName, int cityCode, String desc, String districtName, String provinceName) {
        if (!isViewAttached()) return;
        // Fall back to a default position when no location is known
        if (lat == 0) {
            lat = 30.546427;
        }
        // Each coordinate is checked on its own. For example, lat 0 with lon 120.5 keeps lon at
        // 120.5 and replaces only lat.
        if (lon == 0) {
            lon = 104.045332;
        }
        // The request is sent only when ToolsUtil.isEmpty reports the stored ACCESS_TOKEN
        // preference as non-empty. Otherwise the method ends after the coordinate fallback and
        // makes no call.
        if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
            model.updateLatlng(lat, lon, areaId, cityName, cityCode, desc, districtName, provinceName)
                    .compose(RxScheduler.Flo_io_main())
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
}
