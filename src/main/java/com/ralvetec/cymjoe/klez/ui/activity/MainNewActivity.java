/*
 * Hosts the app's bottom-tab screen: it swaps four fragments in one container, polls a bound
 * step-counting service, and drives the update, weekly sign-in and help dialogs from presenter
 * callbacks. Startup runs as a chain of callbacks: onSuccessForBlessing stores the card data and
 * asks for the sign list, onSuccessForSignList asks for the version, and onSuccessForVersion
 * decides between the update dialog, the sign dialog and the help dialog. The step count flows
 * from the service into mStepSum, then to EventBus subscribers and to HomeApi.updateStep.
 * Downloaded share images are loaded one at a time into the shared BitmapList, chained through
 * handler messages.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.ISportStepInterface;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.HelpAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.FinishMainBean;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.RedPointBean;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.StepNum;
import com.ralvetec.cymjoe.klez.bean.ToTop;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MainNewContract;
import com.ralvetec.cymjoe.klez.presenter.MainNewPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserCommonParamsEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepManager;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepService;
import com.ralvetec.cymjoe.klez.ui.fragment.InformationFragment;
import com.ralvetec.cymjoe.klez.utils.AppMarketUtils;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CheckButton;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.GetVersionDialog;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainNewActivity extends BaseMvpActivity<MainNewPresenter> implements MainNewContract.View, AMapLocationListener, IUiListener, GetVersionDialog.OnStartDownLoadClickListener, RoCardDialog.OnItemFKClickListener {
    private static final int REFRESH_STEP_WHAT = 0;

    @BindView(R.id.check_home)
    CheckButton checkHome;
    @BindView(R.id.check_find)
    CheckButton checkFind;
    @BindView(R.id.check_mine)
    CheckButton checkMine;
    @BindView(R.id.check_sport)
    CheckButton checkSport;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.view)
    View view;
    List<Fragment> fragments;
    GetVersionDialog versionDialog;
    File apk;
    String apkUrl;
    private ISportStepInterface iSportStepInterface;
    private int mStepSum;
    /**
     * Runs TodayStepCounterCall on the main looper; the message it reschedules forms the
     * five-second step poll, which lasts until onDestroy removes it.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private ServiceConnection conn;
    /**
     * Poll period in milliseconds, used both for the first poll after the service connects and for
     * every reschedule.
     */
    private long TIME_INTERVAL_REFRESH = 5000;
    /**
     * Time of the last back press that only showed the exit hint; exit() compares against it.
     */
    private long mExitTime;
    protected PictureLoadingDialog mLoadingDialog;
    //version
    VersionEntity entity;
    List<HelpEntity> helpEntities;
    CustomDialog dialogTZ;
    /**
     * Stays true until one step upload from updateStepCount succeeds, so a failed first upload is
     * retried on the next count change.
     */
    boolean isFrist = true;
    /**
     * Last request code seen in onActivityResult; the QQ-share listener callbacks check it before
     * showing a toast.
     */
    int requestCode;
    /**
     * Counts taps on the find tab inside a 500 ms window so a double tap can be told apart from a
     * single tap.
     */
    int checkFindClicks = 0;
    RoCardDialog roCardDialog;
    List<SignWeekEntity> signWeekEntities = new ArrayList<>();
    boolean isSign = false;//本周是否签到
    FuCardEntity fuCardEntity;
    /**
     * Value returned by the sign call; onItemClickForFK uses it instead of the clicked position.
     */
    int fkPosition;
    List<ShareImageEntity> shareImg;

    /**
     * Builds a two-slot array: slot 0 holds the device id and slot 1 the MAC from the Umeng
     * DeviceConfig. Both slots stay null when the context is null or either lookup throws, so
     * callers must allow null entries.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * Opens the system page where the user can allow installs from this app. It uses request code
     * 10086, which onActivityResult routes to installProcess2.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    /**
     * Part of the QQ-share IUiListener. The toast appears only when the last activity result
     * carried Constants.REQUEST_API, so results for other requests stay silent.
     */
    @Override
    public void onComplete(Object o) {
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_fxcg));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //如果正在播放，停止掉
        Jzvd.goOnPlayOnPause();
    }

    /**
     * An extra SWITCH_BOTTOM of 0 or more selects the find tab through performClick, which runs
     * onViewClicked. A missing extra reads as -1 and changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("SWITCH_BOTTOM", -1) >= 0) {
            if (checkFind != null) {
                checkFind.performClick();
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_fxsb));
        }
    }

    @Override
    public void onCancel() {
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_qxfx));
        }
    }

    /**
     * Runs when the user returns from the unknown-sources settings page. It checks the permission
     * again and installs the apk saved in the field, which downLoadApk sets before it leaves for
     * settings. If the permission is still denied, it shows a toast, and for appType 1 (the
     * forced-update case set up in onSuccessForVersion) it closes the activity.
     */
    private void installProcess2(File apk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                showToast("需要权限，否则不能正常更新app");
                if (entity.getAppType() == 1) {
                    finish();
                }
                return;
            }
        }
        installApk(apk);
    }

    protected void installApk(File file) {
        if (!file.exists()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider授权
            Uri apkUri = FileProvider.getUriForFile(mContext, getApplicationInfo().packageName + ".fileprovider", file);
            //Granting Temporary Permissions to a URI
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivityForResult(install, 444);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这行必须
            startActivityForResult(install, 444);
        }
    }

    /**
     * Does nothing when fkPosition is negative, or when it is 0 and no card data arrived from
     * onSuccessForBlessing. A positive value is sent to addLottery and shown in the toast as that
     * many points; for example, fkPosition 3 gives "积分+3". The dialog then receives fkPosition and
     * the card data in either case.
     */
    @Override
    public void onItemClickForFK(int position) {
        if (fkPosition < 0) return;
        if (fkPosition == 0 && fuCardEntity == null) return;

        if (fkPosition > 0) {
            HomeApi.getInstance().addLottery(fkPosition, new HttpObserver<String>() {
                @Override
                public void onSuccess(String valuse) {
                    showToast("积分+" + fkPosition);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
        roCardDialog.fkClick(fkPosition, fuCardEntity);
    }

    @Override
    protected void onResume() {
        // Uploads the current count each time the screen comes back, but only once the service has
        // reported a count above zero. Upload errors are ignored.
        super.onResume();
        //更新步数
        try {
            if (mStepSum > 0) {
                HomeApi.getInstance().updateStep(mStepSum, new HttpObserver<String>() {

                    @Override
                    public void onSuccess(String value) {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribers receive the raw count plus 633, while the server always gets the raw count. For
     * example, a raw 1000 posts StepNum(1633) and uploads 1000. A zero count never triggers the
     * first-time upload.
     */
    private void updateStepCount(int mStepSum) {
        stepNum = mStepSum + 633;
        EventBus.getDefault().post(new StepNum(stepNum));
        if (isFrist && mStepSum != 0) {
            HomeApi.getInstance().updateStep(mStepSum, new HttpObserver<String>() {

                @Override
                public void onSuccess(String value) {
                    isFrist = false;
                }

                @Override
                public void onFail(Throwable e) {

                }
            });

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the register call in initView.
        super.onDestroy();
        //切记调用
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        // Stops the step polling and the share-picture chain, and releases the binding
        // setupService made.
        mDelayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        unbindService(conn);
    }

    @Override
    public void initView() {
        initTz();
        roCardDialog = new RoCardDialog(mContext);
        roCardDialog.img_sign.setOnClickListener(view -> {
            if (mLoadingDialog == null)
                mLoadingDialog = new PictureLoadingDialog(mContext);
            // Reuses the single loading dialog and dismisses it before showing it again, so
            // repeated taps never stack a second one.
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            mLoadingDialog.show();
            HomeApi.getInstance().signs(new HttpObserver<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    // Keeps the sign result for onItemClickForFK.
                    fkPosition = value;
                    // onSuccessForSignList clears signWeekEntities before refilling it. Passing
                    // the field itself would empty the list before addAll, so a copy is marked and
                    // passed instead. Today's entry is set to signed, so onSuccessForSignList sets
                    // isSign and shows the card.
                    List<SignWeekEntity> lists = new ArrayList<>(signWeekEntities);//得到副本
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getAsToday() > 0) {
                            lists.get(i).setAsSign(1);
                            onSuccessForSignList(lists);
                        }
                    }
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onFail(Throwable e) {
                    mLoadingDialog.dismiss();
                    hintLoading();
                }
            });
        });
        roCardDialog.setOnItemFKClickListener(this);
        EventBus.getDefault().register(this);
        //设置状态栏
        setStatusBarDarkIcon(true);
        mPresenter = new MainNewPresenter();
        mPresenter.attachView(this);
        checkHome.setCheck(true);
        //获取定位、城市码
        GDMapUtils.getInstance().signLocation(mContext, this);
        JPushInterface.init(getApplicationContext());

        versionDialog = new GetVersionDialog(mContext);
        versionDialog.setOnStartDownLoadClickListener(this);

        mPresenter.getBanner();
    }

    /**
     * 跳转到应用市场的应用详情页
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onStart() {
        // Depends on initView having created dialogTZ. The notification prompt appears only when
        // notifications are off, the prompt is not already showing, and UNTZ has not been set to
        // false by its cancel button. User data is fetched and cached only when an access token is
        // stored.
        super.onStart();
        mPresenter.getRedPoint();

        if (!ToolsUtil.isNotificationEnabled(mContext) && !dialogTZ.isShowing()) {
            if (PreferenceUtil.getBoolean("UNTZ", true))
                dialogTZ.show();
        }
        //获取个人用户信息
        if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
            MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {
                @Override
                public void onSuccess(UserEntity value) {
                    PreferenceUtil.putUserEntity(value);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }

    /**
     * Builds the notification prompt once. Cancel stores UNTZ=false so onStart never shows the
     * prompt again, and the action button opens the system settings through ToolsUtil.gotoSet.
     */
    private void initTz() {
        dialogTZ = new CustomDialog(mContext);
        dialogTZ.getTvCancel().setOnClickListener(v -> {
            if (dialogTZ.isShowing()) dialogTZ.dismiss();
            PreferenceUtil.put("UNTZ", false);
        });
        dialogTZ.setTitle("开启通知权限，重要消息不遗漏");
        dialogTZ.getTvDo().setText("去开启");
        dialogTZ.getTvDo().setOnClickListener(v -> {
            if (dialogTZ.isShowing()) dialogTZ.dismiss();
            ToolsUtil.gotoSet(mContext);
        });
    }

    @Override
    public void initData() {
        mPresenter.userCommonParams();
        mPresenter.blessing();
        mPresenter.shareImg();
        setupService();
        mPresenter.initFragment();
        mPresenter.switchFragment(0);
        mPresenter.getHelpAll();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (Jzvd.backPress()) {
                return false;
            }
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A second press within 2000 ms finishes the activity. For example, a first press at t=10000
     * stores mExitTime; a press at 11500 differs by 1500 and finishes, while a press at 12500
     * differs by 2500 and only shows the hint again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, getResources().getString(R.string.string_zcdjtc),
                    Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Clears every tab before one is checked again, so only one tab ever appears selected.
     */
    private void clearAllCheck() {
        checkFind.setCheck(false);
        checkHome.setCheck(false);
        checkMine.setCheck(false);
        checkSport.setCheck(false);
    }


    @OnClick({R.id.check_find, R.id.check_home, R.id.check_mine, R.id.check_sport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_find:
                clearAllCheck();
                checkFind.setCheck(true);
                mPresenter.switchFragment(1);
                // Each tap schedules its own reset after 500 ms. Taps at 0 and 300 ms bring the
                // count to 2 and post ToTop to InformationFragment. A second tap at 600 ms finds
                // the count already reset and counts as 1.
                checkFindClicks++;
                new Handler().postDelayed(() -> {
                    checkFindClicks = 0;
                }, 500);
                if (checkFindClicks == 2) {
                    EventBus.getDefault().post(new ToTop(InformationFragment.class.getName()));
                    checkFindClicks = 0;
                }
                break;
            case R.id.check_home:
                checkFindClicks = 0;//恢复未双击刷新时的默认值
                clearAllCheck();
                checkHome.setCheck(true);
                mPresenter.switchFragment(0);
                //如果正在播放，停止掉
                Jzvd.goOnPlayOnPause();
                // Switching to home also uploads the current step count, even when it is zero.
                HomeApi.getInstance().updateStep(mStepSum, new HttpObserver<String>() {

                    @Override
                    public void onSuccess(String value) {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
                break;
            case R.id.check_mine:
                checkFindClicks = 0;
                //如果正在播放，停止掉
                Jzvd.goOnPlayOnPause();

                // When ToolsUtil.isLogin returns true, the tab selection is left unchanged.
                if (ToolsUtil.isLogin(mContext)) return;

                clearAllCheck();
                checkMine.setCheck(true);
                mPresenter.switchFragment(1);
                break;
            case R.id.check_sport:
                checkFindClicks = 0;
                //如果正在播放，停止掉
                Jzvd.goOnPlayOnPause();
                clearAllCheck();
                checkSport.setCheck(true);
                mPresenter.switchFragment(2);
                break;
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            transaction.add(R.id.container, f);
        }
        transaction.commit();
        mPresenter.typeStartWalk();
        fragments.add(new Fragment());
    }

    @Override
    public void switchFragment(int position, List<Fragment> fragments) {
        //1、操作Fragment开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public Activity getActivity() {
        return mContext;
    }

    @Subscribe
    public void chooseFinishMain(FinishMainBean finishMainBean) {
        if (finishMainBean.isFinish())
            finish();
    }

    @Override
    public void onClickListener(View view) {
        if (entity.getStatus() == 2) {
            downLoadApk();
        } else {
            AppMarketUtils.gotoMarket(mContext, () -> downLoadApk());
        }
    }

    /**
     * Swaps the dialog's buttons for its progress bar before asking for storage permissions. The
     * download listener updates views, so every callback is moved onto the UI thread. On failure
     * or denied permission the dialog is shown again with its buttons hidden; dismissing it first
     * means show always reopens it.
     */
    private void downLoadApk() {
        versionDialog.ll_progress.setVisibility(View.VISIBLE);
        versionDialog.ll_btn.setVisibility(View.GONE);
        File file = new File(ToolsUtil.getSDCard() + "/klez/download/apk/");
        if (!file.exists()) file.mkdirs();
        new RxPermissions(mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new HttpObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    DownLoadUtils.getInstance().downloadFilePic(file, apkUrl, new DownloadListener() {
                        @Override
                        public void onStarts() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            runOnUiThread(() -> versionDialog.setProgress(progress));
                        }

                        @Override
                        public void onFinish(String apkPath) {
                            runOnUiThread(() -> {
                                if (versionDialog.isShowing())
                                    versionDialog.dismiss();
                                // The path is kept in the apk field because the settings detour
                                // through onActivityResult needs it later.
                                apk = new File(apkPath);
                                installProcess(apk);
                            });
                        }

                        @Override
                        public void onFailure(String s) {
                            runOnUiThread(() -> {
                                showToast("下载失败，请重新下载");
                                if (versionDialog.isShowing())
                                    versionDialog.dismiss();
                                versionDialog.show();
                            });
                        }
                    });
                } else {
                    showToast("请允许相应的权限");
                    if (versionDialog.isShowing())
                        versionDialog.dismiss();
                    versionDialog.show();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * On Android O and later, an install without permission leaves for settings and resumes in
     * installProcess2. Earlier versions install straight away.
     */
    private void installProcess(File apk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                startInstallPermissionSettingActivity();
                return;
            }
        }
        installApk(apk);
    }

    @Override
    public void onSuccessForVersion(VersionEntity entity) {
        this.entity = entity;
        apkUrl = entity.getAppUrl();
        versionDialog.tv_version.setText(entity.getVersion());
        versionDialog.tv_msg.setText(entity.getAppContent());

        String localVersion = ToolsUtil.GetVersion(mContext);
        LogUtil.d("MSAKLD", localVersion);
        versionDialog.tv_cancel.setOnClickListener(v -> {
            if (versionDialog.isShowing()) versionDialog.dismiss();
            //保存用户不更新的版本号
            PreferenceUtil.put("NO_UPDATE", entity.getVersion());
        });

        String version = PreferenceUtil.getString("NO_UPDATE", "");
        if (!localVersion.equals(entity.getVersion())) {
            if (!version.equals(entity.getVersion()) && !versionDialog.isShowing()) {
                if (entity.getStatus() != 0)
                    versionDialog.show();
                else
                    showSignDialog();
            }
            //强制更新
            if (entity.getAppType() == 1) {
                versionDialog.tv_cancel.setVisibility(View.GONE);
                versionDialog.view.setVisibility(View.GONE);
                if (!versionDialog.isShowing()) {
                    if (entity.getStatus() != 0)
                        versionDialog.show();
                    else
                        showSignDialog();
                }
            } else {
                versionDialog.tv_cancel.setVisibility(View.VISIBLE);
                versionDialog.view.setVisibility(View.VISIBLE);
            }
        } else {
            showSignDialog();
            //说明没有更新
            if (!PreferenceUtil.getBoolean("HINT_HELP_DIALOG", false)) {
                // Relies on onSuccessForHelpAll having already stored the help list.
                showHelpDialog(helpEntities);
            }
        }
    }

    /**
     * Shows the sign dialog only when this week has no sign-in recorded, the dialog is not already
     * showing, and an access token is stored.
     */
    private void showSignDialog() {
        if (!isSign) {
            if (!roCardDialog.isShowing() && !ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
                roCardDialog.show();
            }
        }
    }

    @Override
    public void onSuccessForHelpAll(List<HelpEntity> helpEntity) {
        this.helpEntities = helpEntity;
    }

    /**
     * The SeekBar is not an input here; it works as a horizontal scroll indicator for the list and
     * is shown only when the list can scroll. Ticking the box and then closing stores
     * HINT_HELP_DIALOG, which stops onSuccessForVersion from showing the dialog again.
     */
    private void showHelpDialog(List<HelpEntity> entries) {

        Dialog helpDialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = helpDialog.getWindow();

        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_help, null);
        helpDialog.setContentView(mRootView);

        TextView tt = mRootView.findViewById(R.id.tt);
        SeekBar seek = mRootView.findViewById(R.id.seek);
        CheckBox check = mRootView.findViewById(R.id.check);
        LinearLayout ll_check = mRootView.findViewById(R.id.ll_check);
        RecyclerView rv = mRootView.findViewById(R.id.rv);
        ImageView img_exit = mRootView.findViewById(R.id.img_exit);
        ll_check.setOnClickListener(v -> check.setChecked(!check.isChecked()));

        HelpAdapter adapter = new HelpAdapter(mContext, entries);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        seek.setPadding(0, 0, 0, 0);
        seek.setThumbOffset(0);

        if (ToolsUtil.isRecyclerScrollable(rv))
            seek.setVisibility(View.VISIBLE);
        else
            seek.setVisibility(View.GONE);

        tt.getPaint().setFakeBoldText(true);

        // Opens the guide page by appending the tapped entry's id to Constant.GUIDE_INFO.
        adapter.setOnItemClickListener((v, position) -> ToolsUtil.toWeb(mContext, Constant.GUIDE_INFO + entries.get(position).getId(), ""));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollBarExtent = rv.computeVerticalScrollExtent();
                int scrollBarRange = rv.computeVerticalScrollRange();
                int scrollBarOffset = rv.computeVerticalScrollOffset();
                GradientDrawable gradientDrawable = (GradientDrawable) seek.getThumb();
                try {
                    if (entries.size() > 0) {
                        // The thumb width is the visible extent divided by half the entry count.
                        // For example, 6 entries and an extent of 600 give a column of 3 and a 200
                        // px thumb. With a single entry the column is 0, and the catch absorbs the
                        // division error.
                        int column = entries.size() / 2;
                        gradientDrawable.setSize(scrollBarExtent / column, getResources().getDimensionPixelOffset(R.dimen.dp_3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Maps the scroll offset onto 0..range-extent. For example, a range of 1200 and an
                // extent of 600 give a max of 600, so an offset of 300 puts the thumb halfway. A
                // zero dy puts the thumb back at the start.
                seek.setMax(scrollBarRange - scrollBarExtent);
                if (dy == 0)
                    seek.setProgress(0);
                else if (dy > 0) {
                    seek.setProgress(scrollBarOffset);
                } else {
                    seek.setProgress(scrollBarOffset);
                }
                LogUtil.d("KJDASLKJDAS", "" + scrollBarRange + "\n" + scrollBarExtent + "\n" + scrollBarOffset + "\n" + dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        img_exit.setOnClickListener(v -> {
            if (check.isChecked())
                PreferenceUtil.put("HINT_HELP_DIALOG", true);
            if (helpDialog.isShowing()) helpDialog.dismiss();
        });

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixes the width at the dp_330 dimension and wraps the height to the content, so the
            // list decides how tall the dialog is.
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_330);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        if (!helpDialog.isShowing()) helpDialog.show();
    }

    /**
     * Starts the service before binding, so it keeps running apart from this binding, and
     * BIND_AUTO_CREATE makes sure it exists. Once connected, the first count is read and pushed
     * out, then the polling loop starts. conn is stored for the unbind in onDestroy.
     */
    private void setupService() {
        Intent intent = new Intent(this, TodayStepService.class);
        TodayStepManager.startTodayStepService(getApplication());
        startService(intent);
        conn = new ServiceConnection() {
            /**
             * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind实现与Service的连接
             * @param name 实际所连接到的Service组件名称
             * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
             */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount(mStepSum);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            /**
             * 当于Service的连接意外丢失时，会调用该方法，如Service崩溃或被杀死。当客户端解除绑定时，该方法不会被调用。
             * @param name 丢失连接的Service组件名称
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        Tencent.onActivityResultData(requestCode, resultCode, data, this);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        } else if (requestCode == 10086) {//安装app
            installProcess2(apk);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String cityCode = aMapLocation.getAdCode();
        float lat = (float) aMapLocation.getLatitude();
        float lon = (float) aMapLocation.getLongitude();
        if (!ToolsUtil.isEmpty(cityCode))
            PreferenceUtil.put("CITY_CODE", Integer.parseInt(cityCode));
        if (lat != 0)
            PreferenceUtil.put("LAT", lat);
        if (lon != 0)
            PreferenceUtil.put("LON", lon);
    }

    @Override
    public void onSuccessForGetRedPoint(int num) {
        EventBus.getDefault().post(new RedPointBean(num));
    }

    @Override
    public void onSuccessForUpdateRedPoint(String entity) {
    }

    @Override
    public void onSuccessForUserCommon(List<UserCommonParamsEntity> entity) {
        for (int i = 0; i < entity.size(); i++) {
            if (entity.get(i).getParamKey().equals("h5_domain")) {
                PreferenceUtil.put("h5_url", entity.get(i).getParamValue() + "/");
                break;
            }
        }
    }

    @Override
    public void onSuccessForSignList(List<SignWeekEntity> entities) {
        if (signWeekEntities.size() > 0) {
            signWeekEntities.clear();
        }
        signWeekEntities.addAll(entities);
        roCardDialog.setWeekData(signWeekEntities);
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getAsToday() > 0 && entities.get(i).getAsSign() > 0) {
                isSign = true;
                new Handler().postDelayed(() -> {
                    roCardDialog.showFK();
                }, 500);
                break;
            }
        }
        mPresenter.getVersion();
        String curren = DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String signTime = PreferenceUtil.getString("TODAY_FOR_SIGN", "");
    }

    @Override
    public void onSuccessForBlessing(FuCardEntity entity) {
        fuCardEntity = entity;
        mPresenter.userSignList();
    }

    @Override
    public void onSuccessForGetBanner(List<BannerEntity> entities) {
        if (entities.size() > 0) {
            File appDir = new File(ToolsUtil.getPrivatePath() + "/klez/banner/");
            if (!appDir.exists() || !appDir.isDirectory()) {
                appDir.mkdirs();
            }
            DownLoadUtils.getInstance().downloadFilePic(appDir, entities.get(0).getCoverUrl(), new DownloadListener() {
                @Override
                public void onStarts() {
                    showLoading();
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(String bannerPath) {
                    entities.get(0).setFilePath(bannerPath);
                    LogUtil.d("KKK123K", bannerPath);
                    PreferenceUtil.putSplashBanner(entities);
                    hintLoading();
                }

                @Override
                public void onFailure(String s) {
                    hintLoading();
                }
            });


        } else {
            PreferenceUtil.putSplashBanner(new ArrayList<BannerEntity>());
        }
    }

    int stepNum;

    @Override
    public void onSuccessForShareImg(List<ShareImageEntity> shareImg) {
        this.shareImg = shareImg;
        if (shareImg.size() > 0) {
            if (BitmapList.colorList.size() > 0) BitmapList.colorList.clear();
            for (int i = 0; i < shareImg.size(); i++) {
                BitmapList.colorList.add(shareImg.get(i).getBgColor());
            }

            Glide.with(mContext).asBitmap().load(shareImg.get(0).getUrl()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (BitmapList.list.size() > 0) BitmapList.list.clear();
                    BitmapList.list.add(resource);
                    handler.sendEmptyMessage(1);
                    // The increment runs before message 1 is handled, because Glide delivers this
                    // callback on the main thread, where the handler's queue is also processed.
                    bitPosition++;
                }
            });
        }
    }

    @Override
    public Context context() {
        return this;
    }

    /**
     * Each message loads the image at bitPosition, appends it, and queues the next load. With 3
     * images, the first callback leaves bitPosition at 1, then indexes 1 and 2 load, and at 3 the
     * chain stops.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (bitPosition < shareImg.size()) {
                    Glide.with(mContext).asBitmap().load(shareImg.get(bitPosition).getUrl()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapList.list.add(resource);
                            sendEmptyMessage(1);
                            bitPosition++;
                        }
                    });
                }
            }
        }
    };
    int bitPosition = 0;

    /**
     * Reads the count from the service on each poll and pushes it on only when it changed. It
     * always reschedules, even before the service connects, so the loop runs until onDestroy
     * removes its messages. If the remote call fails, step stays 0, so a nonzero mStepSum is
     * pushed out as a change to 0.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_STEP_WHAT) {
                //每隔5秒获取一次计步数据刷新ui
                if (null != iSportStepInterface) {
                    int step = 0;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    //更新步数
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount(mStepSum);
                    }
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            return false;
        }
    }
}
