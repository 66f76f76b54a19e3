/*
 * Runs the walking screen. WalkPresenter callbacks fill in the user's rank, walked minutes and
 * step count, the top three day-ranking avatars and a list of WalkEntity items, and the user picks
 * a beat and a target before StartWalkActivity is launched. The beat, target value and target unit
 * are kept both in the TextViews tvJpNum, tvTime and tv_time_right and in the preferences SP_JP,
 * SP_MBCODE and SP_MBDW. refreshJpMb copies the preferences into the views, and the two picker
 * dialogs write the picked values back to both. initView creates and attaches mPresenter and
 * registers for EventBus, so it must run before any presenter call; onDestroy unregisters.
 * EventBus events refresh the beat and stats, open a share dialog for a bitmap or start a walk,
 * while MediaMusicJB plays a beat preview from the beat dialog.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShareMenuAdapter;
import com.ralvetec.cymjoe.klez.adapter.WalkAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBeans;
import com.ralvetec.cymjoe.klez.bean.JPBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.StartWalkBean;
import com.ralvetec.cymjoe.klez.bean.WalkNum;
import com.ralvetec.cymjoe.klez.contract.WalkContract;
import com.ralvetec.cymjoe.klez.presenter.WalkPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.WalkFragment;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ImageUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.MediaMusicJB;
import com.ralvetec.cymjoe.klez.utils.MyShareUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.luck.picture.lib.permissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalkActivity extends BaseMvpActivity<WalkPresenter> implements WalkContract.View {


    @BindView(R.id.img_dy)
    ImageView imgDy;
    /**
     * Backing list handed to WalkAdapter in initRecyclerView; onSuccessForGetWalkEntity clears and
     * refills this same instance rather than assigning a new list.
     */
    List<WalkEntity> datas = new ArrayList<>();
    WalkAdapter adapter;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_walk_ranking)
    TextView tvWalkRanking;
    @BindView(R.id.tv_walk_time)
    TextView tvWalkTime;
    @BindView(R.id.tv_walk_num)
    TextView tvWalkNum;
    @BindView(R.id.rl_pm)
    RelativeLayout rlPm;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_mb)
    LinearLayout llMb;
    @BindView(R.id.tv_jp_num)
    TextView tvJpNum;
    @BindView(R.id.ll_jp)
    LinearLayout llJp;
    @BindView(R.id.rl_walk_start)
    RelativeLayout rlWalkStart;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_time_right)
    TextView tv_time_right;
    @BindView(R.id.scroll)
    CustomScrollView scroll;

    @BindView(R.id.ll_walk_ranking)
    LinearLayout llWalkRanking;
    @BindView(R.id.ll_walk_time)
    LinearLayout llWalkTime;
    @BindView(R.id.ll_walk_num)
    LinearLayout llWalkNum;
    @BindView(R.id.img1)
    HeadView img1;
    @BindView(R.id.img2)
    HeadView img2;
    @BindView(R.id.img3)
    HeadView img3;
    @BindView(R.id.rl_head1)
    RelativeLayout rlHead1;
    @BindView(R.id.rl_head2)
    RelativeLayout rlHead2;
    @BindView(R.id.rl_head3)
    RelativeLayout rlHead3;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    PermissionDialog permissionDialog;

    /**
     * Shared by showMbDialog and showJpDialog, so it holds whichever of the two was opened last,
     * and onPause can dismiss only that one.
     */
    Dialog dialog;
    /**
     * Whether the beat preview plays; starts true, is flipped by the switch in the beat dialog,
     * and is passed to StartWalkActivity as INTENT_JP_START on the button path.
     */
    boolean startJP = true;

    /**
     * Beat player created in initView; showJpDialog drives it through playMusic and pause, and it
     * is destroyed when the beat dialog closes or a walk starts from the button.
     */
    MediaMusicJB musicJB;

    /**
     * Unregisters before super.onDestroy so that EventBus events such as ImgBitmapBeans or
     * StartWalkBean no longer reach this activity once it is torn down; pairs with the register
     * call in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A JPBean event reloads the beat and target views from preferences and re-requests the walk
     * index, so values changed elsewhere show up here.
     */
    @Subscribe
    public void refreshJp(JPBean jpBean) {
        refreshJpMb();
        mPresenter.walkIndex();
    }

    /**
     * Share dialog, created on the first initShare call and reused afterwards; each call replaces
     * its content view with a freshly inflated one.
     */
    Dialog dialogs;

    /**
     * Navigation bar height read once in initView; showYD adds it to the bottom margin of the
     * third guide image.
     */
    int anInt;

    /**
     * Entry point for sharing: an ImgBitmapBeans event carries the bitmap that the share dialog
     * previews and passes to the share or save actions.
     */
    @Subscribe
    public void showShare(ImgBitmapBeans bitmapBean) {
        Bitmap bitmapUrl = bitmapBean.getBitmaps();
        showSharePop(bitmapUrl);
    }

    List<ShareMenuData> shareDatas;

    /**
     * Builds the full-screen share sheet for one bitmap: a preview image, a five-item share menu
     * and an exit button; showSharePop calls it and then shows the dialog.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void initShare(Bitmap bitmap) {
        shareDatas = new ArrayList<>();
        if (dialogs == null) {
            dialogs = new Dialog(Objects.requireNonNull(mContext), R.style.SquareEntranceDialogStyle);
        }
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_walk, null);
        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);
        // A local value, separate from the field of the same name; it becomes the bottom margin of
        // rl so the sheet sits above the navigation bar.
        int anInt = ToolsUtil.getNavigationBarHeight(mContext);

        RelativeLayout rl = view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        params.setMargins(0, 0, 0, anInt);

        ImageView imgBg = view.findViewById(R.id.img_bg);
        TextView tvExit = view.findViewById(R.id.tv_exit);
        RecyclerView rv_share = view.findViewById(R.id.rv_share);


        // The order of these five entries fixes the positions handled in the click switch below,
        // and the five-column grid lays them out as a single row.
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_wx), R.mipmap.ic_denglu_weixin));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_pyq), R.mipmap.ic_fx_pengyouquan));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_qq), R.mipmap.ic_denglu_qq));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_qqkj), R.mipmap.ic_fx_kongjian));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_bc), R.mipmap.ic_fx_baocun));
        ShareMenuAdapter adapter = new ShareMenuAdapter(mContext, shareDatas);
        rv_share.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_share.setAdapter(adapter);


        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        // A negative bottom margin pulls the preview image down by dp_33 past its normal bottom
        // edge inside the RelativeLayout.
        bgParams.setMargins(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.dp_33));
        imgBg.setLayoutParams(bgParams);

        // Each item first requests both storage permissions through RxPermissions. Position 0
        // calls MyShareUtils WX(), 1 calls WXCircle(), 2 calls QQ(), 3 calls QQZone(), and 4 saves
        // the bitmap via ImageUtil.saveImg. A failed request only shows a toast.
        adapter.setOnItemClickListener((v, position) -> {
            switch (position) {
                case 0: {
                    // Positions 0 to 3 do nothing at all, not even the permission request, when no
                    // bitmap was supplied.
                    if (bitmap != null) {
                        new RxPermissions(mContext).request(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                                .subscribe(new HttpObserver<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean bool) {
                                        new MyShareUtils(mContext).with(bitmap).WX();//微信好友
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        ToolsUtil.showToast(mContext, "您已拒绝存储权限");
                                    }
                                });
                    }
                    break;
                }
                case 1: {
                    if (bitmap != null) {
                        new RxPermissions(mContext).request(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE").subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                new MyShareUtils(mContext).with(bitmap).WXCircle();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                ToolsUtil.showToast(mContext, "您已拒绝存储权限");
                            }
                        });
                    }
                    break;
                }
                case 2: {
                    if (bitmap != null) {
                        new RxPermissions(mContext).request(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE").subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                new MyShareUtils(mContext).with(bitmap).QQ();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                ToolsUtil.showToast(mContext, "您已拒绝存储权限");
                            }
                        });
                    }
                    break;
                }
                case 3: {
                    if (bitmap != null) {
                        new RxPermissions(mContext).request(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE").subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                new MyShareUtils(mContext).with(bitmap).QQZone();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                ToolsUtil.showToast(mContext, "您已拒绝存储权限");
                            }
                        });

                    }
                    break;
                }
                case 4: {
                    // Unlike positions 0 to 3, the save entry is not wrapped in a bitmap null
                    // check before requesting permissions.
                    new RxPermissions(mContext).request(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE").subscribe(new HttpObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean bool) {
                            ImageUtil.saveImg(bitmap, mContext);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            ToolsUtil.showToast(mContext, "您已拒绝存储权限");
                        }
                    });
                    break;
                }
            }
        });


        GlideUtils.loadImg(bitmap, imgBg, mContext, getResources().getDimensionPixelOffset(R.dimen.dp_7));
        dialogs.setOnDismissListener(dialog -> {

        });
        // Exit only dismisses when the dialog is showing, so a repeated tap does nothing.
        tvExit.setOnClickListener(view1 -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });

        // Size, content view and window flags are applied only when the dialog has a window, so
        // setContentView for the share view happens inside this branch alone.
        if (window != null) {
            //去除dialog系统默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialogs.setContentView(view);
            window.setType(1000);
            //全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //沿用当前页面的系统栏样式
            window.getDecorView().setSystemUiVisibility(mContext
                    .getWindow().getDecorView().getSystemUiVisibility());
            // With FLAG_NOT_TOUCH_MODAL cleared, touches outside the dialog's bounds go to the
            // dialog rather than to the activity behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }


    /**
     * Rebuilds the share content on every call so the preview and actions use the latest bitmap,
     * then shows the dialog unless it is already up.
     */
    private void showSharePop(Bitmap bitmap) {
        initShare(bitmap);

        if (!dialogs.isShowing()) {
            dialogs.show();
        }
    }

    /**
     * Setup order matters: the presenter is created and attached here, before initData and
     * onStart's refreshRank call into it, and EventBus registration is paired with onDestroy.
     */
    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        musicJB = new MediaMusicJB(mContext);
        EventBus.getDefault().register(this);
        mPresenter = new WalkPresenter();
        mPresenter.attachView(this);
        tvTitle.setText("行走");

        permissionDialog = new PermissionDialog(mContext);

        initRecyclerView();

        // Fills the beat and target views from preferences here, so the views hold values before
        // the picker dialogs read them.
        refreshJpMb();

        anInt = ToolsUtil.getNavigationBarHeight(mContext);
    }

    /**
     * The list sits inside the outer CustomScrollView, so nested scrolling is turned off to let
     * the page scroll as one piece. Making it non-focusable keeps it from taking focus.
     */
    private void initRecyclerView() {
        adapter = new WalkAdapter(mContext, datas);
        rvClass.setLayoutManager(new LinearLayoutManager(mContext));
        rvClass.setAdapter(adapter);
        rvClass.setNestedScrollingEnabled(false);
        rvClass.setFocusable(false);
    }

    /**
     * Requests the stats and the walk list. It then writes the current view texts and startJP back
     * to preferences, so that the stored values match what is shown.
     */
    @Override
    public void initData() {
        mPresenter.walkIndex();
        mPresenter.getWalkEntity();

        PreferenceUtil.put("SP_JP", tvJpNum.getText().toString().trim());
        PreferenceUtil.put("SP_MBCODE", tvTime.getText().toString().trim());
        PreferenceUtil.put("SP_MBDW", tv_time_right.getText().toString().trim());
        // SP_PLAY is written only here in this class, so later switch changes to startJP are not
        // seen by startWalk, which reads the stored value.
        PreferenceUtil.put("SP_PLAY", startJP);
    }

    /**
     * Runs on every return to the screen, so rank and stats are refetched after visiting other
     * screens such as WalkRankingActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshRank();
    }

    /**
     * Fetches the index and the day ranking only when a non-empty ACCESS_TOKEN is stored. Any
     * exception is printed and swallowed so the screen still opens.
     */
    public void refreshRank() {
        try {
            String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
            if (!ToolsUtil.isEmpty(token)) {
                mPresenter.walkIndex();
                mPresenter.getWalkRanking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_walk;
    }

    /**
     * On a failed request the loading indicator is hidden via hintLoading and nothing else changes
     * on screen.
     */
    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * 刷新节拍和目标
     */
    public void refreshJpMb() {
        try {
            // Defaults apply when nothing is stored: the minute string as unit, "30" as target and
            // "140" as beat.
            String tvMbName = PreferenceUtil.getString("SP_MBDW", getResources().getString(R.string.string_minute));
            String tvMaiBo = PreferenceUtil.getString("SP_MBCODE", "30");
            String beat = PreferenceUtil.getString("SP_JP", "140");
            tvTime.setText(tvMaiBo);

            // A stored beat of exactly "30" is shown as "140", the same value used when no beat is
            // stored; any other stored text is shown as is.
            if (beat.equals("30")) {
                beat = "140";
            }

            tvJpNum.setText(beat);
            tv_time_right.setText(tvMbName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches the bound clicks: back closes the screen, the target and beat rows open their
     * picker dialogs, tv_data opens SportDataActivity, rl_pm opens the ranking and rl_walk_start
     * starts a walk.
     */
    @OnClick({R.id.img_back, R.id.ll_mb, R.id.tv_data, R.id.ll_jp, R.id.rl_walk_start, R.id.rl_pm})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.ll_mb: {
                showMbDialog();
                break;
            }

            case R.id.tv_data: {
                ToolsUtil.startActivityForClass(mContext, SportDataActivity.class);
                break;
            }

            case R.id.ll_jp: {
                showJpDialog();
                break;
            }

            case R.id.rl_pm: {
                // The ranking and start entries return without doing anything when
                // ToolsUtil.isLogin returns true.
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                Intent intent = new Intent(mContext, WalkRankingActivity.class);
                intent.putExtra("INTENT_ID", PreferenceUtil.getUserEntity().getId());
                // The ranking screen is started only when ToolsUtil.isFastClick returns true;
                // otherwise the tap is dropped.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
            }

            case R.id.rl_walk_start: {
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }

                String[] premissons = new String[]{Manifest.permission.READ_PHONE_STATE};

                // On success the walk is started with the beat, target and unit as currently shown
                // and with startJP. The preview player is then destroyed so it does not keep
                // playing behind StartWalkActivity. A failed request does nothing.
                new RxPermissions(mContext).request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new HttpObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                Intent intent = new Intent(mContext, StartWalkActivity.class);
                                intent.putExtra("INTENT_JP", tvJpNum.getText().toString().trim());
                                intent.putExtra("INTENT_MB", tvTime.getText().toString().trim());
                                intent.putExtra("INTENT_JP_START", startJP);
                                intent.putExtra("INTENT_MB_RIGHT", tv_time_right.getText().toString().trim());
                                startActivity(intent);
                                if (musicJB != null) {
                                    musicJB.destory();
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                            }
                        });
                break;
            }

            default:
                break;
        }
    }

    /**
     * Linear search comparing with equals; returns the first matching index or -1. Example:
     * {"10","20","30"} with "30" gives 2, and with "35" gives -1. A null element in arr throws a
     * NullPointerException.
     */
    public static int getIndex(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts a walk when a StartWalkBean event arrives, after the same permission request as the
     * start button; unlike the button path, it leaves musicJB running.
     */
    @Subscribe
    public void startWalk(StartWalkBean bean) {
        new RxPermissions(mContext).request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean bool) {
                        Intent intent = new Intent(mContext, StartWalkActivity.class);
                        // Unlike the rl_walk_start path, beat and playback come from preferences.
                        // The beat defaults to "140" and playback to false when nothing is stored.
                        // Target and unit still come from the views.
                        intent.putExtra("INTENT_JP", PreferenceUtil.getString("SP_JP", "140"));
                        intent.putExtra("INTENT_MB", tvTime.getText().toString().trim());
                        boolean b = PreferenceUtil.getBoolean("SP_PLAY", false);
                        LogUtil.d("KKKKASD", b + "");
                        intent.putExtra("INTENT_JP_START", b);
                        intent.putExtra("INTENT_MB_RIGHT", tv_time_right.getText().toString().trim());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
    }

    /**
     * 目标（时长/距离）弹窗
     */
    private void showMbDialog() {
        // Target picker. It opens in time mode or distance mode depending on where the current
        // target text is found. Confirming stores the picked value and the unit that matches the
        // checked radio button.
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            //去除dialog系统默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mb, null);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        final TextView tv_do = view.findViewById(R.id.tv_do);
        final TextView tv_dialog = view.findViewById(R.id.tv_dialog);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView tv_right = view.findViewById(R.id.tv_right);
        final RadioGroup rg = view.findViewById(R.id.rg);
        final RadioButton rb_time = view.findViewById(R.id.rb_time);
        RadioButton rb_location = view.findViewById(R.id.rb_location);
        final NumberPickerView number_time = view.findViewById(R.id.number_time);

        // The current target text decides the starting mode: found in time_display means time,
        // otherwise distance.
        String walkNum = tvTime.getText().toString().trim();

        final String[] time = getResources().getStringArray(R.array.time_display);
        final String[] jl = getResources().getStringArray(R.array.location_display);

        // Example: with "30" shown and "30" present in time_display at index k, rb_time is checked
        // and the picker opens on item k. If the text appears in neither array, rb_location is
        // checked and the picker keeps its layout-defined values.
        int index = getIndex(time, walkNum);
        if (index >= 0) {
            rb_time.setChecked(true);
            number_time.setDisplayedValuesAndPickedIndex(time, index, false);
        } else {//里程
            rb_location.setChecked(true);
            int index2 = getIndex(jl, walkNum);
            if (index2 >= 0) {
                number_time.setDisplayedValuesAndPickedIndex(jl, index2, false);
            }
        }

        // Reads the picked item before dismissing. The unit comes from whichever radio button is
        // checked at confirm time, and SP_MBCODE and SP_MBDW are saved together so refreshJpMb
        // restores a matching pair.
        tv_do.setOnClickListener(view1 -> {
            String pickedTarget = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                tvTime.setText(pickedTarget);
                if (rb_time.isChecked()) {
                    tv_time_right.setText(getResources().getString(R.string.string_minute));
                } else {//里程
                    tv_time_right.setText(getResources().getString(R.string.string_gl));
                }
                PreferenceUtil.put("SP_MBCODE", pickedTarget);
                PreferenceUtil.put("SP_MBDW", tv_time_right.getText().toString().trim());
            }
        });

        // The radio group listener is attached only below, so the setChecked calls above do not
        // fire it; the initial labels are therefore set here directly.
        if (rb_time.isChecked()) {
            tv_right.setText(getResources().getString(R.string.string_minute));
            tv_title.setText(getResources().getString(R.string.string_xzsc));
            tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
        } else {
            tv_right.setText(getResources().getString(R.string.string_gl));
            tv_title.setText(getResources().getString(R.string.string_xzjl));
            tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
        }


        // Switching mode swaps the title, unit, hint and the picker's value list between
        // time_display and location_display.
        rg.setOnCheckedChangeListener((radioGroup, checkId) -> {
            switch (checkId) {
                case R.id.rb_time: {
                    tv_right.setText(getResources().getString(R.string.string_minute));
                    tv_title.setText(getResources().getString(R.string.string_xzsc));
                    tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.time_display), true);
                    break;
                }
                case R.id.rb_location: {
                    tv_right.setText(getResources().getString(R.string.string_gl));
                    tv_title.setText(getResources().getString(R.string.string_xzjl));
                    tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.location_display), true);

                    break;
                }
            }
        });
    }

    /**
     * 节拍弹窗
     */

    @SuppressLint("SetTextI18n")
    private void showJpDialog() {
        // Beat picker with a preview switch. Opening it plays the current beat when startJP is on,
        // changing the picked value replays at the new tempo, and closing the dialog destroys the
        // player. The level label follows the beat bands below.
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);

        Window window = dialog.getWindow();
        if (window != null) {
            //去除dialog系统默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }

        // Any way the dialog closes, including the dismiss in onPause, destroys musicJB and stops
        // the preview.
        dialog.setOnDismissListener(dialogInterface -> {
            musicJB.destory();
        });
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_jp, null);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }


        final NumberPickerView number_time = view.findViewById(R.id.number_time);
        final TextView tv_level = view.findViewById(R.id.tv_level);
        final TextView tv_do = view.findViewById(R.id.tv_do);
        Switch switchs = view.findViewById(R.id.switchs);
        switchs.setChecked(startJP);
        // Confirm saves the picked beat to SP_JP and the view; the switch state lives only in
        // startJP and is not saved here.
        tv_do.setOnClickListener(view1 -> {
            String pickedBeat = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                PreferenceUtil.put("SP_JP", pickedBeat);
                tvJpNum.setText(pickedBeat);
            }
        });

        String beat = tvJpNum.getText().toString().trim();

        // Parsed through Float so text such as "140" or "140.0" both yield 140 for the initial
        // preview.
        int openingBeat = (int) Float.parseFloat(beat);

        // The listener captures openingBeat, so turning the switch back on plays the beat the
        // dialog opened with, not the value picked since. Example: open at 140, pick 160, toggle
        // off and on, and 140 plays.
        switchs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            startJP = isChecked;
            if (startJP) {
                playMusic(openingBeat);
            } else {
                musicJB.pause();
            }
        });

        if (startJP) {
            playMusic(openingBeat);
        } else {
            musicJB.pause();
        }

        // Integer.parseInt needs plain integer text, for example "140". Bands: 100 to 120, 121 to
        // 149, 150 to 180, and above 180. A beat below 100 leaves tv_level with its layout text;
        // for 140 the middle band applies.
        int beatValue = Integer.parseInt(beat);
        if (beatValue >= 100 && beatValue <= 120) {
            //初级
            tv_level.setText(getResources().getString(R.string.string_cj));
        } else if (beatValue > 120 && beatValue < 150) {
            //中级
            tv_level.setText(getResources().getString(R.string.string_zj));
        } else if (beatValue >= 150 && beatValue <= 180) {
            //高级
            tv_level.setText(getResources().getString(R.string.string_gj));
        } else if (beatValue > 180) {
            //特高级
            tv_level.setText(getResources().getString(R.string.string_tgj));
        }

        // The picker is moved to the current beat only when that text is one of the jp_display
        // items; otherwise it keeps its layout-defined values.
        final String[] jp = getResources().getStringArray(R.array.jp_display);
        int index = getIndex(jp, beat);
        if (index >= 0) {
            number_time.setDisplayedValuesAndPickedIndex(jp, index, false);
        }


        // Each change replays the preview at the picked tempo when startJP is on and re-derives
        // the level label with the same bands used on opening.
        number_time.setOnValueChangedListener((picker, oldVal, newVal) -> {
            int pickedBeat = Integer.parseInt(picker.getContentByCurrValue());

            // This round-trips the int through a string and a float, so playedBeat always equals pickedBeat.
            int playedBeat = (int) Float.parseFloat(pickedBeat + "");
            if (startJP) {
                playMusic(playedBeat);
            } else {
                musicJB.pause();
            }
            if (pickedBeat >= 100 && pickedBeat <= 120) {
                //初级
                tv_level.setText(getResources().getString(R.string.string_cj));

            } else if (pickedBeat > 120 && pickedBeat < 150) {
                //中级
                tv_level.setText(getResources().getString(R.string.string_zj));
            } else if (pickedBeat >= 150 && pickedBeat <= 180) {
                //高级
                tv_level.setText(getResources().getString(R.string.string_gj));
            } else if (pickedBeat > 180) {
                //特高级
                tv_level.setText(getResources().getString(R.string.string_tgj));
            }
        });
    }

    /**
     * The tempo has to be set before playJB, so playback starts at the requested beat.
     */
    private void playMusic(int beat) {
        musicJB.setNum(beat);
        musicJB.playJB();
    }


    /**
     * Shows up to three head avatars with their frames from the day ranking list, in list order.
     */
    @Override
    public void onSuccessGetWalkRanking(RankDayEntity entity) {
        // All three are hidden first so that a shorter list than last time leaves no old avatar
        // visible; an empty list leaves all three hidden.
        rlHead1.setVisibility(View.GONE);
        rlHead2.setVisibility(View.GONE);
        rlHead3.setVisibility(View.GONE);

        List<RankDayEntity.DayRankUserItemListBean> dayRankUserItemList = entity.getDayRankUserItemList();

        // headImgs only counts up to three ranked users, and heads 2 and 3 depend on that count.
        // Example: two users leave rlHead1 and rlHead2 visible and rlHead3 gone.
        List<String> headImgs = new ArrayList<>(3);
        for (RankDayEntity.DayRankUserItemListBean bean : dayRankUserItemList) {
            if (headImgs.size() < 3) {
                headImgs.add(bean.getUserSimpleInfo().getHeadImg());
            }
        }

        // The first head checks the list size directly, which gives the same result as checking
        // headImgs for one entry.
        if (dayRankUserItemList.size() > 0) {
            rlHead1.setVisibility(View.VISIBLE);
            img1.setImgHead(dayRankUserItemList.get(0).getUserSimpleInfo().getHeadImg());
            img1.setImgHeadFrame(dayRankUserItemList.get(0).getUserSimpleInfo().getAvatarBox());
        }

        if (headImgs.size() > 1) {
            rlHead2.setVisibility(View.VISIBLE);
            img2.setImgHead(dayRankUserItemList.get(1).getUserSimpleInfo().getHeadImg());
            img2.setImgHeadFrame(dayRankUserItemList.get(1).getUserSimpleInfo().getAvatarBox());
        }

        if (headImgs.size() > 2) {
            rlHead3.setVisibility(View.VISIBLE);
            img3.setImgHead(dayRankUserItemList.get(2).getUserSimpleInfo().getHeadImg());
            img3.setImgHeadFrame(dayRankUserItemList.get(2).getUserSimpleInfo().getAvatarBox());
        }
    }

    /**
     * Zero values in the index show the placeholder string R.string.string_ instead of "0".
     */
    @Override
    public void onSuccessWalkIndex(WalkIndexEntity entity) {
        if (entity.getRankNumber() == 0) {
            tvWalkRanking.setText(getString(R.string.string_));
        } else {
            tvWalkRanking.setText(String.valueOf(entity.getRankNumber()));
        }

        // Seconds are converted to whole minutes by truncation: 179 seconds gives 2, and 59
        // seconds gives 0, which shows the placeholder.
        double second = Double.parseDouble((entity.getTotalSecond() + ""));
        LogUtil.d("AAAAA", second);
        int minutes = (int) (second / 60);

        if (minutes == 0) {
            tvWalkTime.setText(getString(R.string.string_));
        } else {
            tvWalkTime.setText(String.valueOf(minutes));
        }

        if (entity.getSportStep() == 0) {
            tvWalkNum.setText(getString(R.string.string_));
        } else {
            // A non-zero step count is also broadcast as a WalkNum event, so other subscribers
            // receive the same number this view shows.
            EventBus.getDefault().post(new WalkNum(String.valueOf(entity.getSportStep())));
            tvWalkNum.setText(String.valueOf(entity.getSportStep()));
        }
    }

    /**
     * Replaces the list contents in place and notifies the adapter; an empty result leaves the
     * list empty.
     */
    @Override
    public void onSuccessForGetWalkEntity(List<WalkEntity> entityList) {
        if (datas.size() > 0) {
            datas.clear();
        }
        datas.addAll(entityList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Three-step guide overlay. Each tap on rl installs the listener for the next step, so taps
     * advance img1, then img2, then img3. The second step scrolls the page to the bottom, and the
     * third dismisses the overlay and records it as seen under the WalkFragment class name.
     */
    public void showYD() {
        NoAnimImageDialog dialog = new NoAnimImageDialog(mContext, R.layout.yd_walk_fragment);
        ImageView img1 = dialog.mRootView.findViewById(R.id.img1);
        ImageView img2 = dialog.mRootView.findViewById(R.id.img2);
        ImageView img3 = dialog.mRootView.findViewById(R.id.img3);
        RelativeLayout rl = dialog.mRootView.findViewById(R.id.rl);
        rl.setOnClickListener(view -> {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
            rl.setOnClickListener(view1 -> {
                scroll.fullScroll(View.FOCUS_DOWN);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.VISIBLE);
                rl.setOnClickListener(view2 -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    PreferenceUtil.setShowByYD(WalkFragment.class.getName());
                });
            });
        });

        // The margins place each hint image; img2's top offset is dp_224 plus dp_66, and img3 is
        // anchored from the bottom.
        RelativeLayout.LayoutParams r1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        r1.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_114), getResources().getDimensionPixelOffset(R.dimen.dp_10), 0);
        img1.setLayoutParams(r1);

        RelativeLayout.LayoutParams r2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        r2.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_30), getResources().getDimensionPixelOffset(R.dimen.dp_224) + getResources().getDimensionPixelOffset(R.dimen.dp_66), getResources().getDimensionPixelOffset(R.dimen.dp_30), 0);
        img2.setLayoutParams(r2);

        RelativeLayout.LayoutParams r3 = (RelativeLayout.LayoutParams) img3.getLayoutParams();
        // img3's bottom margin adds the navigation bar height from anInt to dp_65, so it stays
        // clear of the bar.
        r3.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, getResources().getDimensionPixelOffset(R.dimen.dp_10), anInt + getResources().getDimensionPixelOffset(R.dimen.dp_65));
        img3.setLayoutParams(r3);
    }

    /**
     * Dismisses whichever picker dialog the field holds when the screen pauses; for the beat
     * dialog this also destroys the preview player through its dismiss listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
