/*
 * Presenter for the main screen that sits between a MainNewContract.View and a MainNewModel. Most
 * methods return at once unless a view is attached, then either pass the model's fragment list to
 * the view or run a model request and send its result to a matching view callback. Each request
 * applies RxScheduler.Flo_io_main and is bound to the view through bindAutoDispose. Any failure
 * goes to mView.onError. typeStartWalk works apart from the network: it reads today's walk records
 * from the local database and shows a dialog offering to resume or discard an unfinished walk.
 */
package com.ralvetec.cymjoe.klez.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.StartWalkBean;
import com.ralvetec.cymjoe.klez.contract.MainNewContract;
import com.ralvetec.cymjoe.klez.model.MainNewModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserCommonParamsEntity;
import com.ralvetec.cymjoe.klez.step.step.bean.WalkData;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.activity.StartWalkActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainNewPresenter extends BasePresenter<MainNewContract.View> implements MainNewContract.Presenter {
    /**
     * Created with the presenter and used by every data method below; it is the only source of
     * fragments and requests here.
     */
    MainNewContract.Model model = new MainNewModel();

    @Override
    public void switchFragment(int position) {
        // Without an attached view the call is ignored and no view method runs; the other methods
        // below use the same guard.
        if (!isViewAttached()) return;
        // The list is rebuilt from the model on every switch rather than kept here, and the view
        // receives it together with the requested position.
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
        // Nothing is returned or sent to the view; any refresh result is left to the model.
        model.refreshMine();
    }

    @Override
    public void userCommonParams() {
        if (!isViewAttached()) return;
        // The pattern used by every request method: get the stream from the model, apply the
        // scheduler transformer, bind it to the view's lifecycle, then send success to a view
        // callback and failure to onError.
        model.userCommonParams()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserCommonParamsEntity>>() {
                    @Override
                    public void onSuccess(List<UserCommonParamsEntity> entity) {
                        mView.onSuccessForUserCommon(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    // Offers to resume the first unfinished walk recorded today
    @Override
    public void typeStartWalk() {
        try {
            // A probe query whose result is thrown away; it only tests whether the walk table can
            // be read.
            DbUtils.getQueryAll(WalkData.class);
        } catch (Exception e) {
            e.printStackTrace();
            // If the probe throws, the "Db_Walk" database is created against the view's activity
            // before the real query below, which would otherwise run against an unopened database.
            DbUtils.createDb(mView.getActivity(), "Db_Walk");
            DbUtils.getLiteOrm().setDebugged(false);
        }
        // Only rows whose "today" column equals today's date string are loaded, so unfinished
        // walks from earlier days never trigger the prompt.
        List<WalkData> today = DbUtils.getQueryByWhere(WalkData.class, "today", new String[]{ToolsUtil.getTodayDate()});
        if (today.size() > 0){
            WalkData unfinishedWalk = null;
            // The loop stops at the first record that is not successful, so only one walk is
            // offered; for rows [done, A unfinished, B unfinished] it picks A.
            for (WalkData d : today) {
                if (!d.isSuccess()) {
                    unfinishedWalk = d;
                    break;
                }
            }
            if (unfinishedWalk != null){
                // The id is turned into a string because DbUtils where-clauses take String[]
                // arguments.
                String id = unfinishedWalk.getId() + "";
                CustomDialog dialog = new CustomDialog(mView.getActivity());
                dialog.setTitle("您还有运动行走未完成，是否继续运动？");
                // Back and outside taps cannot close the dialog, so the user must press one of its
                // two buttons.
                dialog.setCancelable(false);
                dialog.getTvCancel().setOnClickListener(v -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Declining deletes that walk record, so the next call finds no unfinished
                    // walk for it and shows no prompt.
                    DbUtils.deleteWhere(WalkData.class, "id", new String[]{id});
                });
                dialog.getTvDo().setText("继续运动");
                dialog.getTvDo().setOnClickListener(v -> {
                    // The StartWalkBean(true) event goes out on the default EventBus before
                    // StartWalkActivity starts.
                    EventBus.getDefault().post(new StartWalkBean(true));
                    Intent intent = new Intent(mView.context(), StartWalkActivity.class);
                    // Each extra comes from a stored preference, and the literal is used when that
                    // preference was never saved.
                    intent.putExtra("INTENT_JP", PreferenceUtil.getString("SP_JP", "140"));
                    intent.putExtra("INTENT_MB", PreferenceUtil.getString("SP_MBCODE", "5"));
                    boolean canPlay = PreferenceUtil.getBoolean("SP_PLAY", false);
                    LogUtil.d("KKKKASD", "" + canPlay);
                    intent.putExtra("INTENT_JP_START", canPlay);
                    intent.putExtra("INTENT_MB_RIGHT", PreferenceUtil.getString("SP_MBDW", "分钟"));
                    mView.context().startActivity(intent);
                    dialog.dismiss();
                });
                LogUtil.d("MASKDLAJD", id);
                // A new dialog is built on each call; this check only stops show() on that same
                // instance.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void getRedPoint() {
        if (!isViewAttached()) return;
        // Both red-point calls need a stored access token; if it is empty, no request is sent and
        // the view gets no callback, not even onError.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;

        model.getRedPoint()
                .compose(RxScheduler.Flo_io_main())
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

        model.updateRedPoint()
                .compose(RxScheduler.Flo_io_main())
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
    public void getVersion() {
        if (!isViewAttached()) return;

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
    public void getBanner() {
        if (!isViewAttached()) return;

        // The "SPLASH" type is passed to the model for the banner query.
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
                        // The loading indicator is hidden only on failure; on success the view
                        // handles it in onSuccessForGetBanner.
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void getHelpAll() {
        if (!isViewAttached()) return;
        // The request uses fixed arguments and the id of the user read from preferences.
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
        model.userSignList()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SignWeekEntity>>() {
                    @Override
                    public void onSuccess(List<SignWeekEntity> entity) {
                        // Loading is hidden on both outcomes, before the result or error is
                        // delivered; this method does not show a loading indicator itself.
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
                        // The entity returned by the model is passed to the view unchanged.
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
                        // The list of share images is handed to the view as it comes from the
                        // model.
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
