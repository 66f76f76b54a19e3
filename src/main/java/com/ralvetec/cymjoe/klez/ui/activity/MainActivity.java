/*
 * Runs the app's tabbed home screen. Fragments indexed 0 to 4 share one container, and a
 * RadioGroup chooses which one is visible. The activity also handles presenter callbacks for
 * sign-in cards, blessing cards, share pictures, help entries and app versions. initView builds
 * the dialogs and registers EventBus, the local push receiver and location updates. initData then
 * requests data, starts and binds the step service, and creates the fragments before showing the
 * first one. Several flows pass through fields: the help list arrives before the version check,
 * the downloaded APK is kept so installing can resume after the settings page, and the sign result
 * waits for the card click.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.ISportStepInterface;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.HelpAdapter;
import com.ralvetec.cymjoe.klez.adapter.ShareMenuAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.FinishMainBean;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBeans;
import com.ralvetec.cymjoe.klez.bean.PushBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShowMineRb;
import com.ralvetec.cymjoe.klez.bean.ShowRedPoint;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.StepNum;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MainContract;
import com.ralvetec.cymjoe.klez.presenter.MainPresenter;
import com.ralvetec.cymjoe.klez.receiver.ExampleUtil;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepManager;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepService;
import com.ralvetec.cymjoe.klez.ui.fragment.InterestFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.MineFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SportFragment;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.GetVersionDialog;
import com.ralvetec.cymjoe.klez.widget.RoCardDialog;
import com.ralvetec.cymjoe.klez.widget.download.DownLoadService;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's view callbacks and listeners for tab changes, location fixes, the
 * update dialog's download button, Tencent share results and sign-card clicks, so each of those
 * sources calls straight back into this activity.
 */
public class MainActivity extends BaseMvpActivity<MainPresenter>
        implements MainContract.View,
        RadioGroup.OnCheckedChangeListener,
        AMapLocationListener, GetVersionDialog.OnStartDownLoadClickListener,
        IUiListener, RoCardDialog.OnItemFKClickListener {


    @BindView(R.id.rb_mines)
    RadioButton rb_mines;
    @BindView(R.id.rb_sport)
    RadioButton rbSport;
    @BindView(R.id.rb_interest)
    RadioButton rbInterest;
    @BindView(R.id.rb_good_life)
    RadioButton rbGoodLife;
    @BindView(R.id.rb_find)
    RadioButton rbFind;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;

    @BindView(R.id.rg)
    RadioGroup rg;

    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Filled by initFragment and null until then, which is why onStart checks it and onRestart and
     * the push receiver catch exceptions before indexing it. Indexes 0 to 4 match the tab
     * positions passed to switchFragment.
     */
    List<Fragment> fragments;
    /**
     * Set true in onResume and false in onPause, so other code can read whether this screen is in
     * front.
     */
    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Action of the local broadcast that MessageReceiver filters on; a sender must use this exact
     * string, with the KEY_MESSAGE and KEY_EXTRAS extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    @BindView(R.id.img_red_point)
    ImageView imgRedPoint;


    /**
     * Notification-permission prompt; initTz wires its buttons and onStart decides when it
     * appears.
     */
    CustomDialog dialogTZ;
    /**
     * Week sign dialog; its sign image starts the sign request in initView, and its card clicks
     * come back through onItemClickForFK.
     */
    RoCardDialog roCardDialog;
    /**
     * Update dialog; onSuccessForVersion fills it, and its download button leads to
     * onClickListener.
     */
    GetVersionDialog versionDialog;
    /**
     * 计步Service
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * 用于计步读取
     */
    private int mStepSum;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Opens the share sheet for a picture posted on EventBus; it only receives events while
     * registered, between initView and onDestroy.
     */
    @Subscribe
    public void showShare(ImgBitmapBeans bitmapBean) {
        Bitmap bitmapUrl = bitmapBean.getBitmaps();
        showSharePop(bitmapUrl);
    }


    @Subscribe
    public void getPush(PushBean bean) {
    }


    /**
     * The Dialog is created once and reused, while the menu rows and content view are rebuilt on
     * every initShare call, so repeated shares replace the content instead of stacking dialogs.
     */
    List<ShareMenuData> datas;
    Dialog dialogs;

    /**
     * 初始化分享
     *
     * @param shareBitmap
     */
    private void initShare(Bitmap shareBitmap) {
        // A fresh list and a freshly inflated view are built each time, so reopening the sheet
        // never piles up duplicate menu rows.
        datas = new ArrayList<>();
        if (dialogs == null)
            dialogs = new Dialog(Objects.requireNonNull(getActivity()), R.style.SquareEntranceDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_walk, null);


        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);

        // The bottom margin equals the navigation bar height, which keeps the menu above the bar
        // because the dialog window is made full screen further down.
        int navigationBarHeight = ToolsUtil.getNavigationBarHeight(getActivity());
        RelativeLayout rl = view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        rlParams.setMargins(0, 0, 0, navigationBarHeight);

        ImageView imgBg = view.findViewById(R.id.img_bg);
        TextView tvExit = view.findViewById(R.id.tv_exit);
        RecyclerView rv_share = view.findViewById(R.id.rv_share);

        // Five entries in this order; the click handler relies on positions 0 to 4 matching them,
        // and the five-column grid below fits them in one row.
        datas.add(new ShareMenuData(getResources().getString(R.string.string_wx), R.mipmap.ic_denglu_weixin));
        datas.add(new ShareMenuData(getResources().getString(R.string.string_pyq), R.mipmap.ic_fx_pengyouquan));
        datas.add(new ShareMenuData(getResources().getString(R.string.string_qq), R.mipmap.ic_denglu_qq));
        datas.add(new ShareMenuData(getResources().getString(R.string.string_qqkj), R.mipmap.ic_fx_kongjian));
        datas.add(new ShareMenuData(getResources().getString(R.string.string_bc), R.mipmap.ic_fx_baocun));
        ShareMenuAdapter adapter = new ShareMenuAdapter(getActivity(), datas);
        rv_share.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        rv_share.setAdapter(adapter);


        // A negative bottom margin of dp_33 lets the preview picture reach that far past its
        // anchored edge, overlapping what lies below it.
        RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        imgBgParams.setMargins(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.dp_33));
        imgBg.setLayoutParams(imgBgParams);
        // Each branch first requests the storage permissions through RxPermissions. Only a granted
        // result performs the action and dismisses the sheet; a denial shows a toast and leaves
        // the sheet open. onFail is empty, so an error in the permission stream shows nothing.
        adapter.setOnItemClickListener((v, position) -> {
            switch (position) {
                case 0:
                    // Positions 0 to 3 do nothing without a bitmap; otherwise they pass it to the
                    // matching ToolsUtil share helper.
                    if (shareBitmap != null) {
                        new RxPermissions(mContext)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ).subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    ToolsUtil.shareWechat(mContext, shareBitmap);
                                    if (dialogs.isShowing()) {
                                        dialogs.dismiss();
                                    }
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });
                    }
                    break;
                case 1:
                    if (shareBitmap != null) {
                        new RxPermissions(mContext)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ).subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    ToolsUtil.shareWxFriend(mContext, shareBitmap);
                                    if (dialogs.isShowing()) {
                                        dialogs.dismiss();
                                    }
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });
                    }
                    break;
                case 2:
                    if (shareBitmap != null) {
                        new RxPermissions(mContext)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ).subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    ToolsUtil.shareQQ(MainActivity.this, shareBitmap);
                                    if (dialogs.isShowing()) {
                                        dialogs.dismiss();
                                    }
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });
                    }
                    break;

                case 3:
                    if (shareBitmap != null) {
                        new RxPermissions(mContext)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ).subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    ToolsUtil.shareQQZone(MainActivity.this, shareBitmap);
                                    if (dialogs.isShowing()) {
                                        dialogs.dismiss();
                                    }
                                } else {
                                    showToast("请允许相应的权限");
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });
                    }
                    break;
                case 4:
                    // Saving hands the bitmap to ToolsUtil.saveToGallery once permission is
                    // granted, then dismisses the sheet and confirms with a toast.
                    new RxPermissions(mContext)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            ).subscribe(new HttpObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean value) {
                            if (value) {
                                ToolsUtil.saveToGallery(mContext, shareBitmap);
                                if (dialogs.isShowing()) {
                                    dialogs.dismiss();
                                }
                                showToast("保存成功，请到相册查看");
                            } else {
                                showToast("请允许相应的权限");
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {

                        }
                    });
                    break;
            }
        });
        // The shared bitmap itself is used as the sheet's preview image.
        GlideUtils.loadImg(shareBitmap, imgBg, getActivity(),
                getResources().getDimensionPixelOffset(R.dimen.dp_7));
        dialogs.setOnDismissListener(dialog -> {

        });
        // The exit text only dismisses; the dismiss listener set above adds nothing.
        tvExit.setOnClickListener(v -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });
        // The window is stretched to MATCH_PARENT through both its attributes and setLayout, made
        // fullscreen, and given zero decor padding, so the sheet covers the screen edge to edge.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialogs.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Copies the activity's current system UI visibility flags onto the dialog, so the
            // status and navigation bars look the same while the sheet is up.
            window.getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
            // Clearing FLAG_NOT_FOCUSABLE lets the dialog take focus and key input such as back.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }


    /**
     * Rebuilds the sheet for this bitmap on every call, then shows the shared dialog only if it is
     * not already on screen.
     */
    private void showSharePop(Bitmap shareBitmap) {
        initShare(shareBitmap);
        if (!dialogs.isShowing()) {
            dialogs.show();

        }
    }


    /**
     * Wires dialogs, listeners and registrations. initData later uses mPresenter and
     * versionDialog, which are both set here.
     */
    @Override
    public void initView() {
        roCardDialog = new RoCardDialog(mContext);
        // Tapping the sign image calls the sign API. On success the returned value is stored in
        // fkPosition, the cards are revealed and the week list is reloaded; on failure only the
        // loading view is hidden.
        roCardDialog.img_sign.setOnClickListener(view -> {
            showLoading();
            HomeApi.getInstance().signs(new HttpObserver<Integer>() {
                @Override
                public void onSuccess(Integer value) {
                    // The sign's result is the prize the cards then reveal (see onItemClickForFK).
                    fkPosition = value;
                    // The reload reaches onSuccessForSignList again. If TODAY_FOR_SIGN already
                    // holds today's date, that call only updates the week data and does not reopen
                    // the dialog.
                    roCardDialog.showFK();
                    mPresenter.userSignList();

                }

                @Override
                public void onFail(Throwable e) {
                    hintLoading();
                }
            });
        });
        roCardDialog.setOnItemFKClickListener(this);
        avoidLauncherAgain();
        PreferenceUtil.put("noMB", true);
        registerMessageReceiver();

        dialogTZ = new CustomDialog(mContext);
        // Registering here turns on this class's @Subscribe methods; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        // A new presenter is created and attached here, so the mPresenter calls below and in
        // initData go to this instance.
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
        // Tab changes are routed to onCheckedChanged.
        rg.setOnCheckedChangeListener(this);


        // Location updates arrive in onLocationChanged, which stores them in preferences.
        GDMapUtils.getInstance().signLocation(mContext, this);

        JPushInterface.init(getApplicationContext());

        versionDialog = new GetVersionDialog(mContext);


        //登录判断
        rb_mines.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // rb_mines works as a login button rather than a tab. Checking it calls
            // ToolsUtil.isLogin and unchecks it at once, so the next tap fires this listener
            // again. onStart and ShowMineBtn set its visibility from the access token.
            if (isChecked) {
                ToolsUtil.isLogin(mContext);
                rb_mines.setChecked(false);
            }
        });

        // Records the installed version under KLEZ_RELEASE each time the screen is set up.
        PreferenceUtil.put("KLEZ_RELEASE", ToolsUtil.GetVersion(mContext));

    }

    /**
     * 注册极光消息接收者
     */
    public void registerMessageReceiver() {
        // The new receiver is kept in mMessageReceiver so onDestroy can unregister the same
        // instance.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // LocalBroadcastManager delivers only broadcasts sent through the same manager inside this
        // app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Handles the in-app push message broadcast by logging the message and extras, then refreshing
     * the fragment at index 4. Exceptions thrown inside the handler, such as a wrong fragment
     * type, are caught and printed instead of leaving onReceive.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    LogUtil.d("JKLADSKSADJ", messge + "  " + extras);
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    // Index 4 is MineFragment (MainModel's order). A broadcast arriving before
                    // initFragment throws inside the try and is only logged.
                    MineFragment fragment = (MineFragment) fragments.get(4);
                    fragment.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MessageReceiver mMessageReceiver;


    /**
     * Zero until a sign succeeds; after that it holds the value the sign API returned, until the
     * next sign.
     */
    int fkPosition;

    /**
     * Driven by the fkPosition field, which the sign sets. A negative value does nothing, and 0
     * needs the blessing card already loaded. A value above 0 also sends addLottery with that
     * number and shows it as points. fkClick runs without waiting for that request.
     */
    @Override
    public void onItemClickForFK(int position) {
        if (fkPosition < 0) {
            return;
        }
        if (fkPosition == 0 && fuCardEntity == null) {
            return;
        }
        // For example, a sign result of 5 sends addLottery(5), and when that request succeeds it
        // toasts 积分+5.
        if (fkPosition > 0) {
            HomeApi.getInstance().addLottery(fkPosition, new HttpObserver<String>() {
                @Override
                public void onSuccess(String value) {
                    showToast("积分+" + fkPosition);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }

        roCardDialog.fkClick(fkPosition, fuCardEntity);
    }


    /**
     * Shows or hides the red dot for each ShowRedPoint event; GONE also frees the dot's layout
     * space.
     */
    @Subscribe
    public void showRedPoint(ShowRedPoint point) {
        if (point.isShow()) {
            imgRedPoint.setVisibility(View.VISIBLE);
        } else {
            imgRedPoint.setVisibility(View.GONE);
        }
    }


    /**
     * The order is deliberate. The blessing and sign-list requests go out first, so fuCardEntity
     * and the week data can be ready before a card is flipped. initFragment is requested before
     * switchFragment(0), so the fragments exist when the first one is shown. getHelpAll starts the
     * chain that ends in the version check.
     */
    @Override
    public void initData() {
        initTz();
        mPresenter.blessing();
        mPresenter.userSignList();
        mPresenter.shareImg();
        // Starts and binds the step service; counts come back through updateStepCount.
        setupService();
        mPresenter.initFragment();
        mPresenter.switchFragment(0);
        // 新手指南
        mPresenter.getHelpAll();
        // From now on, the update dialog's download button calls onClickListener.
        versionDialog.setOnStartDownLoadClickListener(this);

    }


    /**
     * Cancel dismisses the prompt and stores UNTZ as false, which stops onStart from showing it
     * again. The other button dismisses it and opens settings through ToolsUtil.gotoSet.
     */
    private void initTz() {
        dialogTZ.getTvCancel().setOnClickListener(v -> {
            if (dialogTZ.isShowing()) {
                dialogTZ.dismiss();
            }
            PreferenceUtil.put("UNTZ", false);
        });
        dialogTZ.setTitle("开启通知权限，重要消息不遗漏");
        dialogTZ.getTvDo().setText("去开启");
        dialogTZ.getTvDo().setOnClickListener(v -> {
            if (dialogTZ.isShowing()) {
                dialogTZ.dismiss();
            }
            ToolsUtil.gotoSet(mContext);
        });
    }

    /**
     * Any presenter error only hides the loading view.
     */
    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always toasts.
     */
    private long mExitTime;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab to a fragment index: sport 0, interest 1, find 2, good life 3, mine 4.
        // type records the index for the first four only, so choosing mine keeps the previous
        // value.
        switch (checkedId) {
            case R.id.rb_sport:
                type = 0;
                mPresenter.switchFragment(0);
                break;
            case R.id.rb_interest:
                type = 1;
                mPresenter.switchFragment(1);
                break;
            case R.id.rb_find:
                type = 2;
                mPresenter.switchFragment(2);
                break;
            case R.id.rb_good_life:
                type = 3;
                mPresenter.switchFragment(3);
                break;
            case R.id.rb_mine:
                mPresenter.switchFragment(4);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted here before super, so exit's double-press rule decides whether the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 2000 ms finish the activity. A press at t=10000 toasts and stores
        // 10000; a second press at 11500 differs by 1500 and finishes; a press at 12500 instead
        // differs by 2500 and toasts again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, getResources().getString(R.string.string_zcdjtc), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Last chosen tab index among 0 to 3, starting at 0 for sport.
     */
    int type = 0;

    @Override
    public void onSuccessForGetBanner(List<BannerEntity> entities) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mine fragment is refreshed on every start once fragments is set; the null check
        // skips this until initFragment has stored the list.
        if (fragments != null) {
            mPresenter.refreshMine();
        }
        String accessToken = PreferenceUtil.getString(
                "ACCESS_TOKEN", "");

        // The login button is shown only while no access token is stored; INVISIBLE keeps its
        // layout space when the user is logged in.
        if (ToolsUtil.isEmpty(accessToken)) {
            rb_mines.setVisibility(View.VISIBLE);
        } else {
            rb_mines.setVisibility(View.INVISIBLE);
        }
        // The notification prompt appears on a start only when notifications are off, it is not
        // already showing, and the user has not cancelled it before (UNTZ defaults to true).
        if (!ToolsUtil.isNotificationEnabled(mContext) && !dialogTZ.isShowing()) {
            if (PreferenceUtil.getBoolean("UNTZ", true)) {
                dialogTZ.show();
            }
        }
    }

    @Subscribe
    public void ShowMineBtn(ShowMineRb rb) {
        String string = PreferenceUtil.getString(
                "ACCESS_TOKEN", "");
        // Applies the same token rule as onStart when a ShowMineRb event arrives, and unchecks the
        // button so a later tap fires its listener.
        if (ToolsUtil.isEmpty(string)) {
            rb_mines.setVisibility(View.VISIBLE);
            rb_mines.setChecked(false);
        } else {
            rb_mines.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Blessing card from onSuccessForBlessing. It is null until then, which blocks a zero-valued
     * card click in onItemClickForFK.
     */
    FuCardEntity fuCardEntity;

    @Override
    public void onSuccessForSignList(List<SignWeekEntity> entities) {
        roCardDialog.setWeekData(entities);
        // The sign dialog opens at most once per calendar day. The stored yyyy-MM-dd string is
        // compared with today's; an empty or different value shows the dialog and stores today.
        // The date is written only when the dialog is actually shown, and the week data is set
        // every time.
        String today = DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String today_for_sign = PreferenceUtil.getString("TODAY_FOR_SIGN", "");
        if (ToolsUtil.isEmpty(today_for_sign)) {
            if (!roCardDialog.isShowing()) {
                roCardDialog.show();
                PreferenceUtil.put("TODAY_FOR_SIGN", today);
            }
        } else {
            if (!today.equals(today_for_sign)) {
                if (!roCardDialog.isShowing()) {
                    roCardDialog.show();
                    PreferenceUtil.put("TODAY_FOR_SIGN", today);
                }
            }
        }

    }

    @Override
    public void onSuccessForLottery(int entity) {

    }

    /**
     * Stored for the card flip in onItemClickForFK.
     */
    @Override
    public void onSuccessForBlessing(FuCardEntity entity) {
        fuCardEntity = entity;
    }

    /**
     * Keeps the list for the handler chain, rebuilds BitmapList.colorList from every entry's
     * background colour, and loads the first picture. Nothing after the assignment runs when the
     * list is empty or its first URL is empty.
     */
    @Override
    public void onSuccessForShareImg(List<ShareImageEntity> shareImg) {
        this.shareImg = shareImg;
        if (shareImg.isEmpty() || ToolsUtil.isEmpty(shareImg.get(0).getUrl())) {
            return;
        }
        if (shareImg.size() > 0) {
            // The colour list is cleared before filling, so its entries match shareImg one to one
            // by index.
            if (BitmapList.colorList.size() > 0) {
                BitmapList.colorList.clear();
            }
            for (int i = 0; i < shareImg.size(); i++) {
                BitmapList.colorList.add(shareImg.get(i).getBgColor());
            }

            // Glide loads the picture with a 500x500 target size. On success BitmapList.list is
            // cleared and restarted with this first bitmap, then message 1 asks the handler for
            // the next one.
            Glide.with(mContext)
                    .asBitmap()
                    .load(shareImg.get(0).getUrl())
                    .apply(RequestOptions.overrideOf(500, 500))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {


                            if (BitmapList.list.size() > 0) {
                                BitmapList.list.clear();
                            }
                            BitmapList.list.add(resource);


                            // The message is queued on the main looper and handled after this
                            // callback returns, so the handler already sees the incremented
                            // bitPosition. With three entries: index 0 loads here and bitPosition
                            // becomes 1; the handler loads 1, then 2; on the next message
                            // bitPosition is 3 and the chain stops.
                            handler.sendEmptyMessage(1);
                            bitPosition++;
                        }
                    });
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        // All fragments are added to the same container in one transaction. After that,
        // switchFragment only shows and hides them, so each fragment keeps its state between tabs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            transaction.add(R.id.container, f);
        }
        transaction.commit();

        mPresenter.typeStartWalk();

    }

    @Override
    public void switchFragment(int position, List<Fragment> fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Shows the fragment at position and hides every other one; a position outside the list
        // hides them all.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    /**
     * Returns this activity, so code such as initShare can use getActivity() as its Context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


    // 依次加载剩余的分享图片
    Handler handler = new Handler() {
        // Each message 1 loads the picture at bitPosition, appends it to BitmapList.list and sends
        // message 1 again, so the loads run one after another. The chain stops at the end of the
        // list, at the first empty URL, or when a load never reaches onResourceReady.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (bitPosition >= shareImg.size() || ToolsUtil.isEmpty(shareImg.get(bitPosition).getUrl())) {
                        return;
                    }

                    if (bitPosition < shareImg.size()) {
                        Glide.with(mContext)
                                .asBitmap()
                                .load(shareImg.get(bitPosition).getUrl())
                                .apply(RequestOptions.overrideOf(500, 500))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {


                                        BitmapList.list.add(resource);


                                        sendEmptyMessage(1);
                                        bitPosition++;
                                    }
                                });
                    }
                    break;
            }


        }
    };
    /**
     * Index of the next share picture to load; advanced after each finished load.
     */
    int bitPosition = 0;
    /**
     * Share picture entries from onSuccessForShareImg, read by the handler chain.
     */
    List<ShareImageEntity> shareImg;


    /**
     * Latest version answer; installProcess2 reads its app type to decide whether to finish.
     * apkUrl is the download address used by onClickListener.
     */
    VersionEntity entity;
    String apkUrl;
    String version;

    /**
     * Fills the update dialog and may show it. Versions are compared as strings for equality, so
     * any difference from the installed version name counts as an update. A version the user
     * cancelled is remembered in NO_UPDATE and is not offered again unless its app type is 1. When
     * the versions match, the help dialog opens instead, unless the user opted out.
     */
    @Override
    public void onSuccessForVersion(VersionEntity entity) {
        this.entity = entity;
        apkUrl = entity.getAppUrl();
        versionDialog.tv_version.setText(entity.getVersion());
        versionDialog.tv_msg.setText(entity.getAppContent());

        String localVersion = ToolsUtil.GetVersion(mContext);
        LogUtil.d("MSAKLD", localVersion);
        versionDialog.tv_cancel.setOnClickListener(v -> {
            if (versionDialog.isShowing()) {
                versionDialog.dismiss();
            }
            PreferenceUtil.put("NO_UPDATE", entity.getVersion());
        });
        // This local shadows the version field; it holds the version the user last cancelled.
        String version = PreferenceUtil.getString("NO_UPDATE", "");

        if (!localVersion.equals(entity.getVersion())) {
            if (!version.equals(entity.getVersion())) {
                if (!versionDialog.isShowing()) {
                    versionDialog.show();
                }
            }
            // App type 1 forces the update: cancel and its divider are hidden, and the dialog is
            // shown even if this version was cancelled before.
            if (entity.getAppType() == 1) {
                versionDialog.tv_cancel.setVisibility(View.GONE);
                versionDialog.view.setVisibility(View.GONE);
                if (!versionDialog.isShowing()) {
                    versionDialog.show();
                }
            } else {
                versionDialog.tv_cancel.setVisibility(View.VISIBLE);
                versionDialog.view.setVisibility(View.VISIBLE);
            }

        } else {
            // helpEntities is already set here, because onSuccessForHelpAll is what requests the
            // version.
            if (!PreferenceUtil.getBoolean("HINT_HELP_DIALOG", false)) {
                showHelpDialog(helpEntities);
            }

        }


    }

    List<HelpEntity> helpEntities;

    @Override
    public void onSuccessForHelpAll(List<HelpEntity> entities) {
        helpEntities = entities;
        // The version request is chained here so the help list is ready when onSuccessForVersion
        // may show it.
        mPresenter.getVersion();
    }

    private void showHelpDialog(List<HelpEntity> entries) {
        // Each call builds a new dialog with its own adapter and listeners.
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
        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        ll_check.setOnClickListener(v -> {
            check.setChecked(!check.isChecked());
        });
        HelpAdapter adapter = new HelpAdapter(mContext, entries);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        seek.setPadding(0, 0, 0, 0);
        seek.setThumbOffset(0);


        // The seek bar serves only as a scroll indicator and is shown only if the list can scroll
        // at setup time.
        if (ToolsUtil.isRecyclerScrollable(rv)) {
            seek.setVisibility(View.VISIBLE);
        } else {
            seek.setVisibility(View.GONE);
        }
        tt.getPaint().setFakeBoldText(true);
        // Each item opens the guide page made by appending the entry's id to Constant.GUIDE_INFO.
        adapter.setOnItemClickListener((v, position) -> {
            ToolsUtil.toWeb(mContext, Constant.GUIDE_INFO + entries.get(position).getId(), "");
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 可视区域的高度
                int extent = rv.computeVerticalScrollExtent();
                // 可滚动内容的总高度
                int range = rv.computeVerticalScrollRange();
                // 获取已经滚动的距离
                int offset = rv.computeVerticalScrollOffset();
                // The thumb is cast to GradientDrawable, so the seek bar's thumb drawable must be
                // one.
                GradientDrawable gradientDrawable = (GradientDrawable) seek.getThumb();
                try {
                    if (entries.size() > 0) {
                        // The thumb width is the visible height divided by half the entry count: 8
                        // entries and an extent of 600 give 600 / 4 = 150 px. With one entry,
                        // integer division makes the divisor 0; the ArithmeticException is caught
                        // and the size stays unchanged.
                        gradientDrawable.setSize(extent / (entries.size() / 2),
                                getResources().getDimensionPixelOffset(R.dimen.dp_3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Progress maps pixels directly: a range of 2000 and an extent of 600 give a
                // maximum of 1400, and an offset of 700 puts the thumb halfway.
                seek.setMax(range - extent);


                // onScrolled can also run with dy 0, for example after a layout pass, which resets
                // the thumb to the start; both scroll directions use the same offset.
                if (dy == 0) {  //未滚动时回到起始位置
                    seek.setProgress(0);
                } else if (dy > 0) {
                    seek.setProgress(offset);
                } else {
                    seek.setProgress(offset);
                }
                LogUtil.d("KJDASLKJDAS", range + "\n" + extent + "\n" + offset + "\n" + dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        img_exit.setOnClickListener(v -> {
            if (check.isChecked()) {
                // A checked box stores HINT_HELP_DIALOG, which onSuccessForVersion reads to stop
                // showing this dialog.
                PreferenceUtil.put("HINT_HELP_DIALOG", true);
            }
            if (helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
        });
        if (window != null) {

            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed width of dp_330, height wrapping the content, centred on screen.
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_330);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    /**
     * Last total posted to EventBus. TIME_INTERVAL_REFRESH is the polling period in ms, and
     * mDelayHandler runs TodayStepCounterCall for each queued message.
     */
    int stepNum;
    private final static int REFRESH_STEP_WHAT = 0;
    private long TIME_INTERVAL_REFRESH = 3000;
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * 更新界面UI
     */
    private void updateStepCount(int mStepSum) {
        // Adds the fixed 633 to the service count before posting: a count of 1000 is posted as
        // StepNum(1633).
        stepNum = 633 + mStepSum;
        EventBus.getDefault().post(new StepNum(stepNum));
    }


    /**
     * Polls the step service every TIME_INTERVAL_REFRESH ms once onServiceConnected has queued the
     * first message. A RemoteException leaves step at 0, which is posted as a change if the
     * previous count was not 0.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == REFRESH_STEP_WHAT) {

                //定时获取计步数据刷新UI
                if (null != iSportStepInterface) {
                    int step = 0;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // An update is posted only when the count differs from the last read.
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount(mStepSum);
                    }

                }
                // The message is requeued on every pass, even while the interface is still null,
                // so the loop runs until onDestroy removes its messages.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT,
                        TIME_INTERVAL_REFRESH);
            }
            return false;
        }

    }


    /**
     * Holds bindService's result, so onDestroy unbinds only when binding succeeded; conn keeps the
     * same connection object for unbindService.
     */
    private boolean isBind = false;
    private ServiceConnection conn;

    /**
     * Finishes the activity when a FinishMainBean event arrives with isFinish true.
     */
    @Subscribe
    public void chooseFinishMain(FinishMainBean finishMainBean) {
        if (finishMainBean.isFinish()) {
            finish();
        }

    }

    int requestCode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored because the Tencent listener callbacks receive no request code; they use this
        // field to tell a share result from other results.
        this.requestCode = requestCode;
        // Every result goes to Tencent.onActivityResultData with this activity as the listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        } else if (requestCode == 10086) {

            // Code 10086 is the return from the unknown-sources settings page opened by
            // startInstallPermissionSettingActivity; the install is retried with the apk file
            // stored when the download finished.
            installProcess2(apk);
        }
    }

    /**
     * The three listener methods toast success, failure or cancel, but only when the last activity
     * result had code REQUEST_API.
     */
    @Override
    public void onComplete(Object o) {
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_fxcg));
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


    private void setupService() {
        /**
         * 开启计步Service，同时绑定Activity进行aidl通信
         */
        TodayStepManager.startTodayStepService(getApplication());
        // After TodayStepManager starts the service, it is started again with an explicit intent
        // and bound with BIND_AUTO_CREATE. It keeps running after unbinding, while this activity
        // calls it through AIDL.
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);
        isBind = this.bindService(intent, conn = new ServiceConnection() {
            /**
             * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
             * @param name 实际所连接到的Service组件名称
             * @param service 服务的通讯信道的IBind，可以通过Service访问对应服务
             */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                /**
                 * 获取远程服务的IBind对象的代理，使用这个代理可以与服务进行交互
                 */
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);

                try {
                    // Reads the count once right away and posts it, then queues the first poll
                    // 3000 ms later.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount(mStepSum);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register calls in initView.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Stops the step polling and the share-picture chain, and releases the binding
        // setupService made.
        mDelayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (isBind) {
            unbindService(conn);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // On each restart the sport fragment's rank is refreshed. Its recommendations are also
            // refreshed when at least 600000 ms (ten minutes) have passed since the time in
            // REFRESH_RECOMMEND, which reads 0 when absent. The try block also absorbs a call made
            // before the fragments are set.
            SportFragment sportFragment = (SportFragment) fragments.get(0);
            sportFragment.refreshRank();
            long lastRefreshTime = PreferenceUtil.getLong("REFRESH_RECOMMEND", 0L);
            if (System.currentTimeMillis() - lastRefreshTime >= 600000) {
                PreferenceUtil.put("REFRESH_RECOMMEND", 0);
                sportFragment.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The area code is stored as an integer and the coordinates are narrowed to float. A
        // latitude or longitude of exactly 0 counts as no value and leaves the stored one
        // unchanged.
        String cityCode = aMapLocation.getAdCode();
        float latitude = (float) aMapLocation.getLatitude();
        float longitude = (float) aMapLocation.getLongitude();
        if (!ToolsUtil.isEmpty(cityCode)) {
            PreferenceUtil.put("CITY_CODE", Integer.parseInt(cityCode));
        }
        if (latitude != 0) {
            PreferenceUtil.put("LAT", latitude);
        }
        if (longitude != 0) {
            PreferenceUtil.put("LON", longitude);
        }
    }

    /**
     * Downloaded package; set when the download finishes and reused after returning from the
     * install-permission settings.
     */
    File apk;

    /**
     * Download button of the update dialog. It makes sure the klez/download/apk folder exists
     * under the SD card path and asks for storage permissions. It then starts DownLoadService and
     * downloads apkUrl into that folder.
     */
    @Override
    public void onClickListener(View view) {
        File file = new File(ToolsUtil.getSDCard() + "/klez/download/apk/");
        if (!file.exists()) {
            file.mkdirs();
        }

        new RxPermissions(mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new HttpObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    startService(new Intent(mContext, DownLoadService.class));
                    DownLoadUtils.getInstance().downloadFilePic(file, apkUrl, new DownloadListener() {
                        @Override
                        public void onStarts() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            // Each progress value is passed to the dialog's progress display.
                            runOnUiThread(() -> versionDialog.setProgress(progress));
                        }

                        @Override
                        public void onFinish(String apkPath) {
                            runOnUiThread(() -> {
                                if (versionDialog.isShowing()) {
                                    versionDialog.dismiss();
                                }
                                // On success the dialog closes, the file is kept in apk, and
                                // installation starts with the permission check.
                                apk = new File(apkPath);
                                installProcess(apk);
                            });
                        }

                        @Override
                        public void onFailure(String s) {
                            // The download listener runs on the writer thread, so the toast and
                            // the dialog are posted to the UI thread.
                            runOnUiThread(() -> {
                                showToast("下载失败，请重新下载");
                                if (versionDialog.isShowing()) {
                                    versionDialog.dismiss();
                                }
                                // Dismissing and then showing reopens the dialog, so the user can
                                // press download again.
                                versionDialog.show();
                            });
                        }
                    });
                } else {
                    showToast("请允许相应的权限");
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });


    }

    /**
     * 检查安装未知来源应用的权限后安装apk
     *
     * @param sourcePath 安装包所在路径
     */
    private void installProcess(File sourcePath) {

        // On Android 8.0 and later, installing needs the unknown-sources permission. Without it,
        // the settings page opens with request code 10086 and this method returns, leaving
        // onActivityResult to continue through installProcess2. Earlier versions install directly.
        boolean haveInstallPermission;
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先获取是否有安装未知来源应用的权限
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                // 跳转设置页让用户手动打开
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startInstallPermissionSettingActivity();
                }
                return;
            }
        }

        installApk(sourcePath);

    }

    /**
     * 开始安装应用
     *
     * @param filePath 文件路径
     */
    protected void installApk(File filePath) {
        // A missing file is skipped silently. A file whose package or signature differs from this
        // app gets the download-failed toast and is not installed.
        if (!filePath.exists()) {
            return;
        }
        if (!matchesInstalledSignature(filePath)) {
            showToast("下载失败，请重新下载");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, getApplicationInfo().packageName + ".fileprovider", filePath);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivityForResult(install, 444);
        } else {
            // Below 7.0 the plain file URI is passed directly.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(install, 444);
        }
    }

    /**
     * 校验安装包与当前应用的包名和签名一致
     */
    private boolean matchesInstalledSignature(File apkFile) {
        // Reads the archive's package info with signatures and compares it with the installed
        // app's. Missing info, a different package name, or signature arrays that differ in
        // length, order or content all give false.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Second attempt after the settings page. If permission is still missing it toasts, and for a
     * forced update (app type 1) it closes the activity instead of opening settings again;
     * otherwise it installs.
     */
    private void installProcess2(File sourcePath) {
        boolean haveInstallPermission;
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先获取是否有安装未知来源应用的权限
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限

                showToast("需要权限，否则不能正常更新app");
                // 强制更新时退出
                if (entity.getAppType() == 1) {
                    finish();
                }
                return;
            }
        }
        installApk(sourcePath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // INTENT_TYPE picks a tab and a sub-position: 0 shows sport at position 1, 1 shows
        // interest at position 0, and 2 shows sport at position 2. The default -1, or any other
        // value, changes nothing. Checking the radio button also fires onCheckedChanged when the
        // tab actually changes.
        int intType = intent.getIntExtra("INTENT_TYPE", -1);
        if (intType == 0) {

            mPresenter.switchFragment(0);
            SportFragment fragment = (SportFragment) fragments.get(0);
            fragment.showPosition(1);
            rbSport.setChecked(true);
        } else if (intType == 1) {
            mPresenter.switchFragment(1);
            InterestFragment fragment = (InterestFragment) fragments.get(1);
            rbInterest.setChecked(true);
            fragment.showPosition(0);

        } else if (intType == 2) {
            mPresenter.switchFragment(0);
            SportFragment fragment = (SportFragment) fragments.get(0);
            fragment.showPosition(2);
            rbSport.setChecked(true);
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        // Opens the system page for allowing this package to install unknown apps; the result
        // arrives in onActivityResult as request code 10086.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }
}
