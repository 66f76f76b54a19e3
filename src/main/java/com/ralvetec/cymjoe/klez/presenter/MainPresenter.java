/*
 * Presenter for the main screen that connects a MainContract.View to a MainModel. Each public
 * method except typeStartWalk returns at once unless a view is attached. After that it either
 * passes the model's fragment list to the view or runs a model request through
 * RxScheduler.Flo_io_main and bindAutoDispose, sending success to a matching view callback and
 * failure to onError. typeStartWalk checks the local walk database for an unfinished walk recorded
 * today and asks the user whether to resume it, which only posts an event, or to discard it.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.StartWalkBean;
import com.ralvetec.cymjoe.klez.contract.MainContract;
import com.ralvetec.cymjoe.klez.model.MainModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.step.step.bean.WalkData;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * One model per presenter; every fragment and network call below goes through it.
     */
    MainContract.Model model = new MainModel();

    @Override
    public void getBanner() {
        // Without an attached view no request is made and no view callback runs; the same guard
        // opens every method except typeStartWalk.
        if (!isViewAttached()) return;

        model.getBanner("SPLASH")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<BannerEntity>>() {
                    @Override
                    public void onSuccess(List<BannerEntity> entity) {
                        mView.onSuccessForGetBanner(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        // On failure the error is reported first, then loading is hidden; success
                        // leaves loading to onSuccessForGetBanner.
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void switchFragment(int position) {
        if (!isViewAttached()) return;
        // The fragment list is fetched from the model on each switch and not stored, so the view
        // always gets whatever the model returns now.
        List<Fragment> fragmentList = model.initFragment();
        mView.switchFragment(position, fragmentList);
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }

    @Override
    public void refreshMine() {
        if (!isViewAttached()) return;
        model.refreshMine();
    }

    // Offers to resume the first unfinished walk recorded today
    @Override
    public void typeStartWalk() {
        try {
            // A probe read whose result is unused; an exception here is taken to mean the walk
            // database is not ready yet.
            DbUtils.getQueryAll(WalkData.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Creates "Db_Walk" before the real query below so that query has a database to run
            // against.
            DbUtils.createDb(mView.getActivity(), "Db_Walk");
            DbUtils.getLiteOrm().setDebugged(false);
        }
        // Filters on the "today" column with today's date string, so walks from earlier days are
        // never offered.
        List<WalkData> today = DbUtils.getQueryByWhere(WalkData.class, "today", new String[]{ToolsUtil.getTodayDate()});
        if (today.size() > 0){
            WalkData unfinishedWalk = null;
            // Takes the first record with isSuccess false and stops, so when several are
            // unfinished only the earliest returned one is offered.
            for (WalkData d : today) {
                if (!d.isSuccess()) {
                    unfinishedWalk = d;
                    break;
                }
            }
            if (unfinishedWalk != null){
                String id = unfinishedWalk.getId() + "";
                CustomDialog dialog = new CustomDialog(mView.getActivity());
                dialog.setTitle("您还有运动行走未完成，是否继续运动？");
                // With cancel turned off, the dialog closes only through one of its two buttons.
                dialog.setCancelable(false);
                dialog.getTvCancel().setOnClickListener(v -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Declining removes the record by its id string, so the same walk is not
                    // offered again.
                    DbUtils.deleteWhere(WalkData.class, "id", new String[]{id});
                });
                dialog.getTvDo().setText("继续运动");
                dialog.getTvDo().setOnClickListener(v -> {
                    // Resuming only posts StartWalkBean(true) on the default EventBus and closes
                    // the dialog; whichever subscriber gets the event does the rest.
                    EventBus.getDefault().post(new StartWalkBean(true));
                    dialog.dismiss();
                });
                LogUtil.d("MASKDLAJD", id);
                // This guards only the new instance built above, so repeated calls can stack
                // separate dialogs.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void getVersion() {
        if (!isViewAttached()) return;

        // The version entity goes straight to the view, and any error goes to onError.
        model.getVersion()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<VersionEntity>() {
                    @Override
                    public void onSuccess(VersionEntity entity) {
                        mView.onSuccessForVersion(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getHelpAll() {
        if (!isViewAttached()) return;
        // The request uses fixed arguments and the id of the user stored in preferences.
        model.getHelpAll("", 10, 1, PreferenceUtil.getUserEntity().getId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<HelpEntity>>() {
                    @Override
                    public void onSuccess(List<HelpEntity> entity) {
                        mView.onSuccessForHelpAll(entity);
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
        if (!isViewAttached()) return;
        // Loading is shown before the request and hidden on both the success and failure paths, so
        // it is not left on screen after either one.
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
    public void blessing() {
        if (!isViewAttached()) return;
        model.blessing()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<FuCardEntity>() {
                    @Override
                    public void onSuccess(FuCardEntity entity) {
                        // The model's entity is passed to onSuccessForBlessing unchanged.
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
        if (!isViewAttached()) return;

        model.shareImg()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ShareImageEntity>>() {
                    @Override
                    public void onSuccess(List<ShareImageEntity> entity) {
                        // The list of share images from the model is handed to the view as is.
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
