/*
 * Shows one exercise plan and handles every action on it: checking in, starting, ending,
 * restarting, deleting and sharing. initView creates and attaches the presenter and reads the plan
 * id; initData then starts the presenter's plan-date request, a HomeApi plan-detail request kept
 * for sharing, and the presenter's first feed-page request. onSuccessForPlanDate sets buttons and
 * panels from plan type, walk type, finish status and sign flag, rebuilds the month labels in
 * dateList, and hands the signed dates to the presenter, whose fragment list initFragment places
 * one per month in the pager. Presenter actions report back through the onSuccessFor callbacks,
 * and several of them post RefreshPlan, which this activity also receives because it stays
 * registered on EventBus from initView until onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.adapter.PlanListVideoAdapter;
import com.ralvetec.cymjoe.klez.adapter.ShareMenuAdapter;
import com.ralvetec.cymjoe.klez.adapter.SportItemAdapter;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ImgBitmapBeans;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan2;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.PlanDetailContract;
import com.ralvetec.cymjoe.klez.model.PlanDetailModel;
import com.ralvetec.cymjoe.klez.presenter.PlanDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanClassEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanTodaySignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CircleImageView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.PileLayout;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.ralvetec.cymjoe.klez.widget.StartArcView;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, listens to its own month pager, receives load-more from the
 * SmartRefreshLayout, receives share-menu taps, and receives share results from the Tencent SDK.
 * The view-contract onError(Throwable) and the SDK's onError(UiError) are separate overloads with
 * unrelated jobs.
 */
public class MinePlanDetailActivity extends BaseMvpActivity<PlanDetailPresenter> implements PlanDetailContract.View, ViewPager.OnPageChangeListener, OnLoadMoreListener, ShareMenuDialog.OnShareClickListener, IUiListener {


    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.pileLayout)
    PileLayout pileLayout;
    @BindView(R.id.tv_start_day)
    TextView tvStartDay;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.img_lefts)
    ImageView imgLefts;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_rights)
    ImageView imgRights;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_stop_plan)
    TextView tvStopPlan;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_rank1)
    TextView tvRank1;
    @BindView(R.id.ll_rank1)
    LinearLayout llRank1;
    @BindView(R.id.rank2)
    TextView tvRank2;
    @BindView(R.id.ll_rank2)
    LinearLayout llRank2;
    @BindView(R.id.tv_Walk_step_num)
    TextView tvWalkStepNum;
    @BindView(R.id.startArcView)
    StartArcView startArcView;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rl_ww)
    RelativeLayout rlWw;
    @BindView(R.id.rl_walk)
    RelativeLayout rlWalk;
    @BindView(R.id.tv_has_walk_num)
    TextView tvHasWalkNum;
    @BindView(R.id.tv_walk_msg)
    TextView tvWalkMsg;
    @BindView(R.id.tv_walk_msg_choose)
    TextView tvWalkMsgChoose;
    @BindView(R.id.tv_walk_title)
    TextView tvWalkTitle;
    @BindView(R.id.tv_in)
    TextView tvIn;
    @BindView(R.id.tv_out)
    TextView tvOut;
    @BindView(R.id.ll_walk_choose)
    LinearLayout llWalkChoose;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_teach)
    TextView tvTeach;
    @BindView(R.id.ll_punch_the_clock)
    LinearLayout llPunchTheClock;
    @BindView(R.id.tv_sport_time)
    TextView tvSportTime;
    @BindView(R.id.tv_Walk_step_num2)
    TextView tvWalkStepNum2;
    @BindView(R.id.tv_start_two)
    TextView tvStartTwo;
    @BindView(R.id.startArcView2)
    StartArcView startArcView2;

    /**
     * Position of the month page on screen. initFragment, onPageSelected and the arrow clicks all
     * write it, and it is used as an index into dateList, so it must stay within 0 to
     * dateList.size() - 1.
     */
    int index = 0;
    /**
     * Feed items shared by reference with the CircleAdapter built in initView. In this class items
     * are only ever appended, one page at a time, in onSuccessForGetData.
     */
    List<CircleNewEntity> data = new ArrayList<>();

    CircleAdapter adapter;

    /**
     * Page size handed to the presenter through pageSize() for every feed request.
     */
    private int pageSize = 10;

    /**
     * One-based feed page the presenter reads through pageNum(). onLoadMore raises it before the
     * request, and onError lowers it again when that request fails.
     */
    private int pageNum = 1;
    /**
     * True only while a load-more request is pending. onError uses it to decide whether to roll
     * back pageNum, and onSuccessForGetData clears it.
     */
    private boolean isLoadMore;
    /**
     * startTime formatted as yyyy-MM-dd. Its year and month parts seed yearStart and monthStart
     * when the month list is built.
     */
    private String ymd;
    /**
     * Epoch millisecond range the presenter reads through startTime() and endTime(). Both default
     * to the current time and are replaced by the first signed date and the plan end date whenever
     * signed dates exist.
     */
    long startTime;
    long endTime;
    /**
     * Year and month cursor used while filling dateList. The loop advances it, so after the loop
     * it points one month past the last label.
     */
    int yearStart;
    int monthStart;
    /**
     * One "yyyy年MM月" label per month of the plan. Index i labels pager page i, so its size and
     * order must match the fragment list.
     */
    List<String> dateList = new ArrayList<>();
    /**
     * This same list object is given to ViewPagerAdapter, which is why initFragment empties and
     * refills it in place rather than replacing it.
     */
    List<Fragment> fragments = new ArrayList<>();
    ViewPagerAdapter vpAdapter;
    /**
     * Plan id taken from the INTENT_ID extra, or 0 when the extra is absent. Every request and
     * every launched screen keys on it.
     */
    long id;
    /**
     * Share links built in initData from the plan id and the stored access token. url goes to the
     * link shares and to doShareToQQ, smallUrl to the first entry of the share menu.
     */
    String url;
    String smallUrl;
    /**
     * Latest plan state from onSuccessForPlanDate. It is null until that first callback, and click
     * handlers and menu helpers read it.
     */
    PlanDateEntity entity;
    /**
     * Result of loadPlanDetail, filled in asynchronously. onShareClick refuses to share while it
     * is still null.
     */
    PlanDetailEntity planDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_plan_detail;
    }

    /**
     * Unregisters from EventBus to balance the register call in initView, before the base class
     * tears the activity down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void showShare(ImgBitmapBeans bitmapBean) {
    }

    /**
     * Created once on the first initShare call and reused afterwards. Each later call inflates
     * fresh content and sets it on this same dialog.
     */
    Dialog dialogs;
    List<ShareMenuData> shareDatas;

    /**
     * Builds a full-screen preview dialog showing shareBitmap above a one-row grid of five
     * targets. The order of the shareDatas entries defines the click positions handled in the
     * switch below. Every target first asks for the two storage permissions and acts only inside
     * the permission callback. If permission is refused, it shows a toast instead.
     */
    private void initShare(Bitmap shareBitmap) {
        shareDatas = new ArrayList<>();
        //Dialog
        if (dialogs == null) {
            dialogs = new Dialog(Objects.requireNonNull(mContext), R.style.SquareEntranceDialogStyle);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_walk, null);
        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);
        // The panel's bottom margin equals the navigation bar height, so the share row sits above
        // the system navigation bar rather than under it.
        int navigationBarHeight = ToolsUtil.getNavigationBarHeight(mContext);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        rlParams.setMargins(0, 0, 0, navigationBarHeight);
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        TextView tvExit = (TextView) view.findViewById(R.id.tv_exit);
        RecyclerView rvShare = (RecyclerView) view.findViewById(R.id.rv_share);
        // Positions 0 to 4 of the click switch correspond, in order, to these five add calls.
        // Reordering the adds changes which action each icon triggers.
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_wx), R.mipmap.ic_denglu_weixin));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_pyq), R.mipmap.ic_fx_pengyouquan));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_qq), R.mipmap.ic_denglu_qq));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_qqkj), R.mipmap.ic_fx_kongjian));
        shareDatas.add(new ShareMenuData(getResources().getString(R.string.string_bc), R.mipmap.ic_fx_baocun));
        ShareMenuAdapter adapter = new ShareMenuAdapter(mContext, shareDatas);
        // A span count of 5 matches the five entries, so all of them fit on a single row.
        rvShare.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvShare.setAdapter(adapter);
        RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        // The negative bottom margin moves the preview image's bottom edge dp_33 below where its
        // layout would place it.
        imgBgParams.setMargins(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.dp_33));
        imgBg.setLayoutParams(imgBgParams);
        adapter.setOnItemClickListener((v, position) -> {
            switch (position) {
                case 0:
                    // Positions 0 to 3 do nothing when shareBitmap is null. The permission request
                    // is asynchronous, and the share only happens in accept after both permissions
                    // are granted.
                    if (shareBitmap != null) {
                        RxPermissions rxPermissions = new RxPermissions(mContext);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            // The only difference from position 1 is the boolean
                                            // passed here: true for this position, false for the
                                            // next.
                                            ShareUtils.wxSharePic(mContext, shareBitmap, true, "", "");
                                        } else {
                                            showToast("请在设置中开启存储权限");
                                        }
                                    }
                                });

                    }
                    break;
                case 1:
                    if (shareBitmap != null) {
                        RxPermissions rxPermissions = new RxPermissions(mContext);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            ShareUtils.wxSharePic(mContext, shareBitmap, false, "", "");
                                        } else {
                                            showToast("请在设置中开启存储权限");
                                        }
                                    }
                                });

                    }
                    break;
                case 2:

                    if (shareBitmap != null) {
                        RxPermissions rxPermissions = new RxPermissions(mContext);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            // Passes this activity as the SDK listener, so the
                                            // result arrives in onComplete, onError(UiError) or
                                            // onCancel. The final flag is true here and false for
                                            // position 3.
                                            ShareUtils.doShareToQQ(mContext, shareBitmap, MinePlanDetailActivity.this, true);
                                        } else {
                                            showToast("请在设置中开启存储权限");
                                        }
                                    }
                                });

                    }
                    break;
                case 3:
                    if (shareBitmap != null) {
                        RxPermissions rxPermissions = new RxPermissions(mContext);
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            ShareUtils.doShareToQQ(mContext, shareBitmap, MinePlanDetailActivity.this, false);
                                        } else {
                                            showToast("请在设置中开启存储权限");
                                        }
                                    }
                                });

                    }
                    break;
                case 4:
                    // Unlike the other four targets, saving has no null check on shareBitmap
                    // before the permission request.
                    RxPermissions rxPermissions = new RxPermissions(mContext);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        ShareUtils.saveToFileImage(shareBitmap);

                                    } else {
                                        showToast("请在设置中开启存储权限");
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        });
        // Loads the bitmap into the preview with a dp_7 value as the last argument to
        // GlideUtils.loadImg.
        GlideUtils.loadImg(shareBitmap, imgBg, mContext, getResources().getDimensionPixelOffset(R.dimen.dp_7));
        dialogs.setOnDismissListener(dialog -> {

        });
        tvExit.setOnClickListener(v -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });
        // All window setup, including setContentView, runs only when the dialog has a window. It
        // sizes the dialog to match the parent in both directions and makes it fullscreen.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialogs.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            // Copies the activity's current system UI visibility flags to the dialog's decor view,
            // so the status bar and navigation bar look the same while the dialog is up.
            window.getDecorView().setSystemUiVisibility(
                    mContext.getWindow().getDecorView().getSystemUiVisibility());
            // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus and receive input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        }
    }

    /**
     * Rebuilds the dialog content for the given bitmap on every call, then shows it only if it is
     * not already showing, so repeated calls never stack dialogs.
     */
    private void showSharePop(Bitmap shareBitmap) {
        initShare(shareBitmap);
        if (!dialogs.isShowing()) {
            dialogs.show();
        }
    }

    /**
     * Must run before initData. It creates and attaches the presenter that initData calls, and it
     * reads the plan id that initData puts into the share links.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        setStatusBarDarkIcon(true);

        mPresenter = new PlanDetailPresenter();
        mPresenter.attachView(this);
        id = getIntent().getLongExtra("INTENT_ID", 0L);
        // Nested scrolling is turned off on both lists so they scroll with their outer container
        // instead of on their own.
        rv.setNestedScrollingEnabled(false);

        tvDelete.setVisibility(View.VISIBLE);
        rvBottom.setLayoutManager(new LinearLayoutManager(mContext));
        rvBottom.setNestedScrollingEnabled(false);
        adapter = new CircleAdapter(mContext, data);

        // Opens the tapped post by its id. INTENT_ID2 is added only when the post has at least one
        // transmit-user entry, and then it takes the first entry's transmit id; the list position
        // travels as INTENT_POSITION.
        adapter.setOnItemClickListener(new RVBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                Intent intent = new Intent(mContext, TopicListDetailActivity.class);
                intent.putExtra("INTENT_ID", data.get(position).getId());
                List<CircleNewEntity.TransmitUserListBean> transmitUserList = data.get(position).getTransmitUserList();
                if (transmitUserList.size() > 0) {
                    intent.putExtra("INTENT_ID2", transmitUserList.get(0).getTransmitId());
                }
                intent.putExtra("INTENT_POSITION", position);

                startActivity(intent);
            }
        });
        rvBottom.setAdapter(adapter);
        // Pull-to-refresh is disabled, so the only gesture left on this layout is load-more,
        // delivered to onLoadMore.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        // The share menu is created once here, and its taps come back to this activity through
        // onShareClick.
        menuDialog = new ShareMenuDialog(mContext);
        menuDialog.setOnShareClickListener(this);

    }

    ShareMenuDialog menuDialog;

    /**
     * Shows the plan share menu unless it is already on screen.
     */
    private void showShareMenu() {

        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    @Override
    public void initData() {
        // Joins the plan id and the stored access token. For id 42 and token "abc" this gives
        // "42&token=abc", which is appended both to the H5 detail address and to the page path in
        // smallUrl.
        String planIdAndToken = id + "&token=" + PreferenceUtil.getString("ACCESS_TOKEN", "");
        url = Constant.PLAN_DETAIL_H5 + planIdAndToken;
        smallUrl = "/pages/plan/myplan/myplan?planId=" + planIdAndToken;

        // The three requests are started one after another without waiting for each other.
        mPresenter.getPlanDates();
        loadPlanDetail();
        //获取数据
        mPresenter.getData();
    }

    /**
     * Caches the plan detail for sharing. A failed request is ignored and leaves planDetail
     * unchanged, and onShareClick calls this method again whenever it finds planDetail still null.
     */
    private void loadPlanDetail() {
        HomeApi.getInstance().planDetail(id, new HttpObserver<PlanDetailEntity>() {
            @Override
            public void onSuccess(PlanDetailEntity value) {
                planDetail = value;
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (isLoadMore) {
            isLoadMore = false;
            pageNum--;
        }
        // Stops the refresh layout's spinners. The empty placeholder appears only when no feed
        // item has ever loaded, so a failed later page keeps earlier items on screen.
        finishAll();
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Receives the per-month fragments and shows the page for the current month. It relies on
     * dateList already holding one label per fragment; an empty dateList would make the label
     * lookup throw.
     */
    @Override
    public void initFragment(List<Fragment> fragments) {
        // Refills the existing list in place, because the adapter created below holds a reference
        // to this exact list.
        if (this.fragments.size() > 0) this.fragments.clear();
        this.fragments.addAll(fragments);

        // One page title per fragment, all with the same text. The pager here shows no tab labels
        // in this class.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            titles.add("1");
        }
        // Setting the offscreen limit to the page count keeps every month fragment alive, so
        // paging never recreates one.
        vp.setOffscreenPageLimit(fragments.size());
        // The adapter and the page listener are attached only once. Later calls only notify the
        // adapter, so the listener is never added twice.
        if (vpAdapter == null) {
            vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, this.fragments);

            vp.setAdapter(vpAdapter);
            vp.addOnPageChangeListener(this);
        } else {
            vpAdapter.notifyDataSetChanged();
        }

        // currentMonth uses the same zero-padded pattern as dateList. For example, March 2024
        // becomes "2024年03月", which matches the label built for that month. If no label matches,
        // index stays 0 and the first month is shown.
        String currentMonth = DateUtils.time2String(System.currentTimeMillis(), "yyyy年MM月");
        index = 0;
        for (int i = 0; i < dateList.size(); i++) {
            if (currentMonth.equals(dateList.get(i))) {
                index = i;
            }
        }
        vp.setCurrentItem(index);

        tvTime.setText(dateList.get(index));
        // Hides the left arrow on the first page and the right arrow on the last page. A single
        // month hides both, and that check comes last so it overrides the earlier branches.
        if (index == 0) {
            imgLefts.setVisibility(View.INVISIBLE);
            imgRights.setVisibility(View.VISIBLE);
        } else if (index + 1 == fragments.size()) {
            imgLefts.setVisibility(View.VISIBLE);
            imgRights.setVisibility(View.INVISIBLE);
        } else {
            imgLefts.setVisibility(View.VISIBLE);
            imgRights.setVisibility(View.VISIBLE);
        }
        if (dateList.size() == 1) {
            imgLefts.setVisibility(View.INVISIBLE);
            imgRights.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * startTime, endTime and id are read back by the presenter when it builds its requests.
     */
    @Override
    public long startTime() {
        return startTime;
    }

    @Override
    public long endTime() {
        return endTime;
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * Fills the avatar pile from the rank list. Existing views are removed first so repeated
     * results do not stack, and only the first six head images are added. Each entry must carry
     * user registration info, because its head image URL is read with no null check.
     */
    @Override
    public void onSuccessForRank(List<PushCardRankEntity> entities) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            urls.add(entities.get(i).getUserRegInfo().getHeadImg());
        }
        pileLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < urls.size(); i++) {
            if (i < 6) {
                CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise_plan, pileLayout, false);
                GlideUtils.loadImg(urls.get(i), imageView, mContext);
                pileLayout.addView(imageView);
            }
        }

    }

    /**
     * Posts RefreshPlan2 so other subscribers can reload after the plan ends, then closes this
     * screen.
     */
    @Override
    public void onSuccessForEndPlan(String entity) {
        //刷新
        EventBus.getDefault().post(new RefreshPlan2());
        finish();
    }

    /**
     * Reloads plan state on any RefreshPlan event. That includes the events this activity posts
     * itself after a check-in or a restart, because it is registered on the bus.
     */
    @Subscribe
    public void refreshPlanDate(RefreshPlan refreshPlan) {
        mPresenter.getPlanDates();
    }

    /**
     * Rebuilds the whole screen from fresh plan state. The order is: button mode from the sign
     * flag, the item list, the layout for the plan type and walk type, the date range, the status
     * menus, the month labels, and finally the presenter's fragment build. The status section runs
     * after the type section and overrides some of its visibility choices.
     */
    @Override
    public void onSuccessForPlanDate(PlanDateEntity entity) {
        this.entity = entity;
        tvBtn.setText("打卡");
        tvTitle.setText(entity.getPlanName());
        tvStartTwo.setText("开启第" + (entity.getCompletePlanNum() + 1) + "次锻炼计划");
        // A plan with finish status 2 is forced into sign state 2. The stored entity is changed
        // too, so the tv_btn click handler also follows the mood-post branch.
        if (entity.getFinishStatus() == 2) {
            entity.setAsSignSuccess(2);
        }
        // Sign state 0 shows a gray button, and tv_btn clicks do nothing in that state. State 1
        // shows the green check-in button, which calls planTodaySigned when clicked. State 2 shows
        // an outlined button that opens ReleaseTopicActivity. Any other value leaves the button as
        // it was before this call.
        switch (entity.getAsSignSuccess()) {
            case 0:
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setTextColor(getResources().getColor(R.color.white));
                tvBtn.setText("完成训练计划可打卡");
                tvBtn.setBackground(getResources().getDrawable(R.drawable.rec_22_gray));
                break;
            case 1:
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setText("打卡");
                tvBtn.setBackground(getResources().getDrawable(R.drawable.rec_22_green_on));
                tvBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tvBtn.setTextColor(getResources().getColor(R.color.main_color));
                tvBtn.setText("发布您的锻炼心情");
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setBackground(getResources().getDrawable(R.drawable.rec_22_green_stroke));
                break;
            default:
                break;
        }
        // A new SportItemAdapter is built on every call, but it is only attached to the list when
        // the plan type is 1.
        SportItemAdapter adapter = new SportItemAdapter(mContext, entity.getPlanItems());
        if (entity.getPlanItems().size() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
        }
        // A video tap opens the class dialog for the tapped item in video mode (type 0). A
        // tutorial tap always uses item 0 in tutorial mode (type 1).
        adapter.setOnShowVideoListClickListener(new SportItemAdapter.OnShowVideoListClickListener() {
            @Override
            public void onVideoListClick(int position, View view) {
                showClassDialog(entity, position, 0);
            }

            @Override
            public void onTeachListClick(int position, View view) {
                showClassDialog(entity, 0, 1);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Both labels show the same count of today's check-ins. Only one of them is visible,
        // depending on the plan type.
        tvRank1.setText("  今日已有" + ToolsUtil.intToString(entity.getTodaySigned()) + "人打卡");
        tvRank2.setText("(" + ToolsUtil.intToString(entity.getTodaySigned()) + "人已打卡）");
        // Plan type 1 shows the item list and the first rank label. Every other type loads the
        // rank and uses the walk panels below.
        if (entity.getPlanType() == 1) {
            llRank2.setVisibility(View.GONE);
            llRank1.setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);
            rlWalk.setVisibility(View.GONE);
            llWalkChoose.setVisibility(View.GONE);
            rv.setAdapter(adapter);
        } else {
            //加载排行榜
            mPresenter.getRank();
            llRank2.setVisibility(View.VISIBLE);
            llRank1.setVisibility(View.GONE);
            // Both walk branches act only when the finish status is 1, and both read
            // planItems.get(0), so they need at least one plan item.
            if (entity.getWalkType() == 1) {
                if (entity.getFinishStatus() == 1) {
                    rlWalk.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    llWalkChoose.setVisibility(View.GONE);
                    int walkStepNum = entity.getPlanItems().get(0).getWalkTarget();
                    tvWalkTitle.setText("每天行走" + walkStepNum + "步");
                    tvHasWalkNum.setText(walkStepNum + "步");
                    int sportStepNum = entity.getPlanItems().get(0).getSportStep();
                    tvWalkMsg.setText("已走" + sportStepNum + "步");
                    tvWalkStepNum.setText("已走" + sportStepNum + "步");
                    startArcView.setEmptyArc("#F3F9F6");
                    startArcView2.setEmptyArc("#F3F9F6");

                    //根据数值获取圆弧的百分比
                    int percent = (sportStepNum * 100) / walkStepNum;
                    if (percent > 100) percent = 100;
                    // Animates only startArcView from 0 up to the percent over 800 ms with a
                    // bounce. startArcView2 just gets its empty-arc colour on this path.
                    ValueAnimator animator = ValueAnimator.ofInt(0, percent);
                    animator.setDuration(800);//动效时长
                    animator.setInterpolator(new BounceInterpolator());//回弹
                    animator.start();
                    animator.addUpdateListener(valueAnimator -> {
                        //获取当前动画的进度值，整型
                        int currentValue = (Integer) valueAnimator.getAnimatedValue();
                        // The update listener checks the view for null before setting the percent.
                        if (startArcView != null) {
                            startArcView.setPercent(currentValue);
                        }
                    });
                }

            } else {
                // When the walk type is not 1, the screen offers a choice between tvIn and tvOut.
                // Each choice rebinds tvStart's click listener, so whichever of the two was tapped
                // last decides what tvStart does.
                if (entity.getFinishStatus() == 1) {

                    rlWalk.setVisibility(View.GONE);
                    rv.setVisibility(View.GONE);
                    llWalkChoose.setVisibility(View.VISIBLE);
                    // Choosing tvIn hides tvTeach and rebinds tvStart to open the item-0 class
                    // dialog in video mode, replacing the walk-screen launch bound below.
                    tvIn.setOnClickListener(v -> {
                        tvIn.setTextColor(getResources().getColor(R.color.main_color));
                        tvOut.setTextColor(getResources().getColor(R.color.color_5f));
                        tvTeach.setVisibility(View.GONE);
                        tvStart.setOnClickListener(view1 -> {
                            if (entity.getPlanItems().get(0).getFinishStatus() <= 0) {
                                showClassDialog(entity, 0, 0);
                            }
                        });
                    });
                    // This default binding applies until tvIn or tvOut is tapped. It launches the
                    // walk screen only while item 0's finish status is 0 or below. The goal is
                    // sent as minutes when finishMins is non-zero (for example 30 gives INTENT_MB
                    // "30"); otherwise walkTarget is sent with the other unit label.
                    tvStart.setOnClickListener(v -> {
                        if (entity.getPlanItems().get(0).getFinishStatus() <= 0) {
                            Intent intent = new Intent(mContext, StartWalkActivity.class);
                            intent.putExtra("INTENT_JP", entity.getPlanItems().get(0).getBeat() + "");
                            if (entity.getPlanItems().get(0).getFinishMins() != 0) {
                                intent.putExtra("INTENT_MB_RIGHT", "分钟");
                                intent.putExtra("INTENT_MB", entity.getPlanItems().get(0).getFinishMins() + "");
                            } else {
                                intent.putExtra("INTENT_MB", entity.getPlanItems().get(0).getWalkTarget() + "");
                                intent.putExtra("INTENT_MB_RIGHT", "公里");
                            }
                            intent.putExtra("INTENT_ID", id);
                            intent.putExtra("INTENT_JP_START", true);
                            startActivity(intent);
                        }

                    });
                    // Choosing tvOut shows tvTeach, which opens the item-0 tutorial dialog, and
                    // restores tvStart's launch of the walk screen with the same goal rules as the
                    // default binding.
                    tvOut.setOnClickListener(v -> {
                        tvTeach.setVisibility(View.VISIBLE);
                        tvTeach.setOnClickListener(view1 -> {
                            if (entity.getPlanItems().get(0).getFinishStatus() <= 0) {
                                showClassDialog(entity, 0, 1);
                            }
                        });
                        tvStart.setOnClickListener(view1 -> {
                            if (entity.getPlanItems().get(0).getFinishStatus() <= 0) {
                                Intent intent = new Intent(mContext, StartWalkActivity.class);
                                intent.putExtra("INTENT_ID", id);
                                intent.putExtra("INTENT_JP", entity.getPlanItems().get(0).getBeat() + "");
                                if (entity.getPlanItems().get(0).getFinishMins() != 0) {
                                    intent.putExtra("INTENT_MB_RIGHT", "分钟");
                                    intent.putExtra("INTENT_MB", entity.getPlanItems().get(0).getFinishMins() + "");
                                } else {
                                    intent.putExtra("INTENT_MB", entity.getPlanItems().get(0).getWalkTarget() + "");
                                    intent.putExtra("INTENT_MB_RIGHT", "公里");
                                }
                                intent.putExtra("INTENT_JP_START", true);
                                startActivity(intent);
                            }
                        });
                        tvOut.setTextColor(getResources().getColor(R.color.main_color));
                        tvIn.setTextColor(getResources().getColor(R.color.color_5f));
                    });
                    int walkMins = entity.getPlanItems().get(0).getWalkMins();
                    tvSportTime.setText(walkMins + "分钟");
                    tvWalkMsgChoose.setText(entity.getPlanName() + "，建议节拍" + entity.getPlanItems().get(0).getBeat() + "，可根据个人情况调整");
                    int hasWalk = entity.getPlanItems().get(0).getTotalSecond();
                    // Progress is elapsed seconds over the planned seconds. For example, 900
                    // seconds of a 30-minute plan gives 900 * 100 / 1800 = 50. A walkMins of 0
                    // yields 0 instead of dividing by zero.
                    startArcView2.setPercent(walkMins > 0 ? (hasWalk * 100) / (walkMins * 60) : 0);
                    tvWalkStepNum2.setText("已走" + hasWalk + "秒");
                }
            }

        }
        // Both bounds start at the current time. When signed dates exist, startTime becomes the
        // first signed date at the start of its day, and endTime becomes the plan end date, or
        // today when the end date is empty.
        startTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis();
        List<PlanDateEntity.DateSignedBean> dateSigned = entity.getDateSigned();
        if (dateSigned.size() > 0) {
            try {
                startTime = DateUtils.dateToStamp(dateSigned.get(0).getSignedDate(), "yyyy-MM-dd");
                String endTimes = entity.getEndDate();
                if (ToolsUtil.isEmpty(endTimes)) {
                    endTimes = DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd");
                }
                endTime = DateUtils.dateToStamp(endTimes, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Resets visibility chosen above. The item list ends up visible for statuses 0 and 1, and
        // the helpers called for statuses 2, 3 and 4 hide it again.
        tvStartTwo.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        // tvDelete's label switches to the delete text for statuses 2, 3 and 4; onViewClicked
        // makes the same status split when choosing between deleting and sharing.
        switch (entity.getFinishStatus()) {
            case 0:
                tvDelete.setText("分享");
                tvStopPlan.setVisibility(View.VISIBLE);
                llPunchTheClock.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvDelete.setText("分享");
                tvStopPlan.setVisibility(View.VISIBLE);
                showMenu();
                break;
            case 2:
                tvDelete.setText("删除");
                tvStopPlan.setVisibility(View.INVISIBLE);
                showSuccessMenu();
                break;
            case 3:
            case 4:
                tvStopPlan.setVisibility(View.INVISIBLE);
                tvDelete.setText("删除");
                showRestartMenu();
                break;
            default:
                break;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ymd = DateUtils.time2String(startTime(), "yyyy-MM-dd");
            Date start = df.parse(ymd);
            Date end = df.parse(DateUtils.time2String(endTime(), "yyyy-MM-dd"));
            yearStart = Integer.parseInt(ymd.split("-")[0]);
            monthStart = Integer.parseInt(ymd.split("-")[1]);
            // The label count is the month difference plus one. For example, if
            // PlanDetailModel.getMonth returns 3 for 2023-11-20 to 2024-02-03, the loop yields
            // four labels, running from 2023年11月 to 2024年02月.
            int monthCount = PlanDetailModel.getMonth(start, end) + 1;
            if (dateList.size() > 0) {
                dateList.clear();
            }
            // one "yyyy年MM月" entry per month from the first signed date to the end date
            for (int i = 0; i < monthCount; i++) {
                // Months below 10 get a leading zero so the labels match the "yyyy年MM月" pattern
                // that initFragment uses to find the current month.
                if (monthStart >= 10) {
                    dateList.add(yearStart + "年" + monthStart + "月");
                } else {
                    dateList.add(yearStart + "年0" + monthStart + "月");
                }
                // After December the cursor moves to January of the next year.
                if (monthStart < 12) {
                    monthStart++;
                } else {
                    yearStart++;
                    monthStart = 1;
                }
            }
            // Shows the first month for now. initFragment later moves both the pager and this
            // label to the current month when that month is in the list.
            tvTime.setText(dateList.get(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs last, after dateList has been rebuilt, so the pages created from these signed dates
        // line up with the new labels.
        mPresenter.initFragment(entity.getDateSigned());
    }

    /**
     * Lists the classes for plan item position; type 0 selects videos and any other value selects
     * tutorials. When exactly one class comes back, the dialog is skipped and that class is opened
     * in MintTrainingActivity. With zero or several classes, the bottom dialog is shown with the
     * list.
     */
    private void showClassDialog(PlanDateEntity entity, int position, int type) {
        View views = LayoutInflater.from(mContext).inflate(R.layout.dialog_plan_video_list, null);
        TextView view1 = views.findViewById(R.id.tv_title);
        TextView view2 = views.findViewById(R.id.tv_msg);
        ImageView imgFinish = views.findViewById(R.id.img_finish);
        RecyclerView rv = views.findViewById(R.id.rv);

        // Only builds the bottom alert here. show() is called on it further down, once the class
        // list has loaded and holds something other than exactly one entry.
        BuildBean buildBean = DialogUIUtils.showCustomBottomAlert(mContext, views, true, true);
        imgFinish.setOnClickListener(v -> {
            if (buildBean.dialog != null && buildBean.dialog.isShowing()) {
                buildBean.dialog.dismiss();
            }
        });
        // Every success and failure path below calls hintLoading, which balances this call.
        showLoading();
        // A relType of 0 fetches classes by the item's sportClassIds. Any other relType fetches
        // the shared plan class lists and picks one of them according to type.
        if (entity.getPlanItems().get(position).getRelType() == 0) {
            HttpObserver observer;
            HomeApi.getInstance().getPlanClassList(entity.getPlanItems().get(position).getSportClassIds(), observer = new HttpObserver<List<SportClaszEntity>>() {
                @Override
                public void onSuccess(List<SportClaszEntity> value) {
                    PlanListVideoAdapter adapterVideo = new PlanListVideoAdapter(mContext, value);
                    // Tapping a row opens that class, passing the selected item's itemId and this
                    // plan's id, then closes the dialog.
                    adapterVideo.setOnItemClickListener((v, position2) -> {
                        Intent intent = new Intent(mContext, MintTrainingActivity.class);
                        intent.putExtra("INTENT_RECOMMEND_ID", value.get(position2).getId());
                        intent.putExtra("INTENT_ITEM_PLAN_ID", entity.getPlanItems().get(position).getItemId());
                        intent.putExtra("INTENT_PLAN_ID", id);
                        startActivity(intent);
                        if (buildBean != null && buildBean.dialog.isShowing()) {
                            buildBean.dialog.dismiss();
                        }
                    });

                    rv.setLayoutManager(new LinearLayoutManager(mContext));
                    rv.setAdapter(adapterVideo);
                    hintLoading();
                    // An empty result still reaches the else branch and shows the dialog with no
                    // rows.
                    if (value.size() == 1) {
                        Intent intent = new Intent(mContext, MintTrainingActivity.class);
                        intent.putExtra("INTENT_RECOMMEND_ID", value.get(0).getId());
                        intent.putExtra("INTENT_ITEM_PLAN_ID", entity.getPlanItems().get(position).getItemId());
                        LogUtil.d("asdksajkkd", value.get(0).getId() + "   " + entity.getPlanItems().get(position).getItemId());
                        intent.putExtra("INTENT_PLAN_ID", id);
                        startActivity(intent);
                    } else {
                        buildBean.show();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    hintLoading();
                    // Failure here shows the error's message, while the other branch's failure
                    // only hides the loader.
                    showToast(e.getLocalizedMessage());
                }
            });
        } else {
            HomeApi.getInstance().getPlanClass(new HttpObserver<PlanClassEntity>() {
                @Override
                public void onSuccess(PlanClassEntity value) {
                    List<SportClaszEntity> datas = new ArrayList<>();
                    // Copies name, duration in seconds, cover and id from the chosen list into
                    // SportClaszEntity, so the same PlanListVideoAdapter can show either list.
                    if (type == 0) {
                        for (int i = 0; i < value.getVideoList().size(); i++) {
                            SportClaszEntity clasz = new SportClaszEntity();
                            clasz.setClaszName(value.getVideoList().get(i).getClaszName());
                            clasz.setClaszTimeSecond(value.getVideoList().get(i).getClaszTimeSecond());
                            clasz.setClaszCover(value.getVideoList().get(i).getClaszCover());
                            clasz.setId(value.getVideoList().get(i).getId());
                            datas.add(clasz);
                        }
                    } else {
                        for (int i = 0; i < value.getTutorialList().size(); i++) {
                            SportClaszEntity clasz = new SportClaszEntity();
                            clasz.setClaszName(value.getTutorialList().get(i).getClaszName());
                            clasz.setClaszTimeSecond(value.getTutorialList().get(i).getClaszTimeSecond());
                            clasz.setClaszCover(value.getTutorialList().get(i).getClaszCover());
                            clasz.setId(value.getTutorialList().get(i).getId());
                            datas.add(clasz);
                        }
                    }
                    PlanListVideoAdapter adapterVideo = new PlanListVideoAdapter(mContext, datas);
                    adapterVideo.setOnItemClickListener((v, position2) -> {
                        Intent intent = new Intent(mContext, MintTrainingActivity.class);
                        intent.putExtra("INTENT_RECOMMEND_ID", datas.get(position2).getId());
                        intent.putExtra("INTENT_ITEM_PLAN_ID", entity.getPlanItems().get(position).getItemId());
                        intent.putExtra("INTENT_PLAN_ID", id);
                        startActivity(intent);
                        if (buildBean != null && buildBean.dialog.isShowing()) {
                            buildBean.dialog.dismiss();
                        }
                    });

                    rv.setLayoutManager(new LinearLayoutManager(mContext));
                    rv.setAdapter(adapterVideo);
                    hintLoading();
                    if (datas.size() == 1) {
                        Intent intent = new Intent(mContext, MintTrainingActivity.class);
                        intent.putExtra("INTENT_RECOMMEND_ID", datas.get(0).getId());
                        intent.putExtra("INTENT_ITEM_PLAN_ID", entity.getPlanItems().get(position).getItemId());
                        intent.putExtra("INTENT_PLAN_ID", id);
                        startActivity(intent);
                    } else {
                        buildBean.show();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    hintLoading();
                }
            });
        }

    }

    /**
     * Shows the running-plan menu and its day label. Plan type 1 shows a day ordinal and other
     * types a cumulative check-in count, both taken from dateNum. It reads entity, so it must only
     * run after entity is set.
     */
    private void showMenu() {
        llPunchTheClock.setVisibility(View.GONE);
        tvRestart.setVisibility(View.GONE);
        llMenu.setVisibility(View.VISIBLE);
        if (entity.getPlanType() == 1) {
            tvStartDay.setText("第" + entity.getDateNum() + "天");
        } else {
            tvStartDay.setText("累计打卡" + entity.getDateNum() + "天");
        }
    }

    /**
     * Finished-plan layout: the restart-as-new-round label is visible and the check-in card,
     * restart link and item list are hidden.
     */
    private void showSuccessMenu() {
        tvStartTwo.setVisibility(View.VISIBLE);
        llPunchTheClock.setVisibility(View.GONE);
        llMenu.setVisibility(View.VISIBLE);
        tvRestart.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);

    }

    /**
     * Layout for statuses 3 and 4: only the restart action remains visible; the menu, the check-in
     * card and the item list are hidden.
     */
    public void showRestartMenu() {
        llPunchTheClock.setVisibility(View.GONE);
        llMenu.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        tvRestart.setVisibility(View.VISIBLE);
    }

    /**
     * Starting the plan changes its status, so the plan state is reloaded to rebuild the screen.
     */
    @Override
    public void onSuccessForStartPlan(String entity) {
        mPresenter.getPlanDates();
    }

    /**
     * One-button notice after a check-in. finishStatus comes from the sign response, while the
     * plan type comes from the stored entity. Status 2 or 4 opens ShortSharePlanActivity with that
     * status. Any other status opens LongSharePlanActivity only for plan types other than 1, so
     * type 1 just closes the notice.
     */
    private void showSuccessStartPlanDialog(int finishStatus) {
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setTitle("完成打卡!\n点左上角返回结束今日训练");
        TextView tvDo = customDialog.getTvDo();
        tvDo.setTextColor(getResources().getColor(R.color.color_5f));
        customDialog.setCancel("知道了");
        TextView tvCancel = customDialog.getTvCancel();
        tvCancel.setTextColor(getResources().getColor(R.color.main_color));
        tvDo.setVisibility(View.GONE);
        customDialog.view.setVisibility(View.GONE);
        customDialog.show();
        tvCancel.setOnClickListener(v -> {
            customDialog.dismiss();
            if (finishStatus == 2 || finishStatus == 4) {
                Intent intent = new Intent(mContext, ShortSharePlanActivity.class);
                intent.putExtra("INTENT_TYPE", finishStatus);
                intent.putExtra("INTENT_ID", id);
                startActivity(intent);
            } else {
                if (entity.getPlanType() != 1) {
                    showToast("打卡成功");
                    Intent intent = new Intent(mContext, LongSharePlanActivity.class);
                    intent.putExtra("INTENT_ID", id);
                    startActivity(intent);
                }

            }

        });

    }

    @Override
    public void onSuccessForPlanTodaySigned(PlanTodaySignEntity entity) {
        // This event also reaches refreshPlanDate here, so the screen reloads its plan state while
        // the notice is showing.
        EventBus.getDefault().post(new RefreshPlan());
        showSuccessStartPlanDialog(entity.getFinishStatus());
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    /**
     * Appends the page instead of replacing the list. For example, a first page of 10 followed by
     * a second page of 10 leaves 20 items. An empty first page shows the placeholder.
     */
    @Override
    public void onSuccessForGetData(List<CircleNewEntity> entities) {
        isLoadMore = false;
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets this run even when the refresh layout is not bound.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onSuccessForRestart(String entity) {
        // The posted event reaches refreshPlanDate in this activity, which reloads the plan state
        // after the restart.
        EventBus.getDefault().post(new RefreshPlan());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps index and the month label in step with swipes and arrow clicks, using the same
     * first-page and last-page arrow rules as initFragment.
     */
    @Override
    public void onPageSelected(int position) {
        index = position;
        tvTime.setText(dateList.get(position));
        if (index == 0) {
            imgLefts.setVisibility(View.INVISIBLE);
            imgRights.setVisibility(View.VISIBLE);
        } else if (index + 1 == fragments.size()) {
            imgLefts.setVisibility(View.VISIBLE);
            imgRights.setVisibility(View.INVISIBLE);
        } else {
            imgLefts.setVisibility(View.VISIBLE);
            imgRights.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Single entry point for the bound clicks. Several branches read entity, which is null until
     * the plan state first loads; only tv_delete checks for that.
     */
    @OnClick({R.id.img_back, R.id.img_lefts, R.id.img_rights, R.id.ll_punch_the_clock, R.id.tv_btn, R.id.tv_delete, R.id.tv_restart, R.id.tv_stop_plan, R.id.tv_start_two, R.id.ll_rank2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_lefts:
                // The arrows clamp index to the valid page range. setCurrentItem then fires
                // onPageSelected when the page actually changes, and that updates the label and
                // the arrows.
                if (index > 0) {
                    index--;
                }
                vp.setCurrentItem(index);

                break;
            case R.id.img_rights:
                if (index < dateList.size() - 1) {
                    index++;
                }
                vp.setCurrentItem(index);
                break;
            case R.id.ll_rank2:
                Intent intentRank = new Intent(mContext, PunchCardRankActivity.class);
                intentRank.putExtra("INTENT_ID", id());
                startActivity(intentRank);
                break;
            case R.id.ll_punch_the_clock:
                mPresenter.startPlan();
                break;
            case R.id.tv_btn:
                // Sign state 1 checks in through the presenter, and state 2 opens the topic editor
                // with the plan's category and name. State 0 and any other value do nothing.
                switch (entity.getAsSignSuccess()) {
                    case 1:
                        mPresenter.planTodaySigned();
                        break;
                    case 2:
                        Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                        intent.putExtra("INTENT_TYPE_ID", entity.getCateId());
                        intent.putExtra("INTENT_PLAN_NAME", entity.getPlanName());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_delete:
                // Ignores the tap until the plan state has loaded.
                if (entity == null) return;
                // Statuses 2, 3 and 4 ask for confirmation and then call removePlan. Success
                // closes the screen; failure shows the error and keeps the screen open.
                if (entity.getFinishStatus() == 2 || entity.getFinishStatus() == 3 || entity.getFinishStatus() == 4) {
                    //删除
                    CustomDialog dialog = new CustomDialog(mContext);
                    TextView tvDo = dialog.getTvDo();

                    dialog.setTitle("是否删除？");
                    tvDo.setText("删除");
                    tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
                    tvDo.setOnClickListener(v -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //Http请求 参数id

                        showLoading();
                        HomeApi.getInstance().removePlan(id(), new HttpObserver() {
                            @Override
                            public void onSuccess(Object value) {
                                hintLoading();
                                finish();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                showToast(e.getLocalizedMessage());
                                hintLoading();
                            }
                        });
                    });
                    dialog.show();
                } else {
                    // Plan type 1 opens the share menu for statuses 0 and 1. Every other type
                    // opens LongSharePlanActivity with the plan id.
                    if (entity.getPlanType() == 1) {
                        switch (entity.getFinishStatus()) {
                            case 0:
                                //分享
                                showShareMenu();
                                break;
                            case 1:
                                //分享
                                showShareMenu();
                                break;
                            case 2:
                            case 3:
                            case 4:
                                Intent intent = new Intent(mContext, ShortSharePlanActivity.class);
                                intent.putExtra("INTENT_TYPE", entity.getFinishStatus());
                                intent.putExtra("INTENT_ID", id);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Intent intent = new Intent(mContext, LongSharePlanActivity.class);
                        intent.putExtra("INTENT_ID", id);
                        startActivity(intent);
                    }


                }
                break;
            case R.id.tv_restart:
            // Both restart controls call the same presenter action, and its result arrives in
            // onSuccessForRestart.
            case R.id.tv_start_two:
                //重新开始
                mPresenter.restart();
                break;
            case R.id.tv_stop_plan:
                //结束计划
                if (!ToolsUtil.isFastClick()) {
                    return;
                }
                CustomDialog customDialog = new CustomDialog(mContext);
                customDialog.setTitle("如果选择终止计划\n打卡进度将不被保留\n再次参与计划需要重新开始");
                TextView tvDo = customDialog.getTvDo();
                tvDo.setTextColor(getResources().getColor(R.color.color_5f));
                tvDo.setText("确定");

                TextView tvCancel = customDialog.getTvCancel();
                tvCancel.setTextColor(getResources().getColor(R.color.main_color));
                // Confirming calls endPlan and closes the dialog. On success, onSuccessForEndPlan
                // posts RefreshPlan2 and closes the screen.
                tvDo.setOnClickListener(v -> {
                    //结束计划Plan
                    mPresenter.endPlan();
                    customDialog.dismiss();
                });
                customDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request. If the request fails, onError sees
        // isLoadMore and lowers it back.
        pageNum++;
        isLoadMore = true;
        mPresenter.getData();
    }

    @Override
    public void onShareClick(int position, View view) {
        // Shares need the plan detail. While it is missing, the user is asked to wait, the load is
        // retried, and this tap is dropped, so a second tap is needed.
        if (planDetail == null) {
            showToast("数据未加载完成，请等待");
            loadPlanDetail();
            return;
        }
        switch (position) {
            case 0:
                // Loads the plan icon as a 500 by 500 bitmap and converts it to bytes for the
                // share call, which runs through runOnUiThread. This entry shares smallUrl.
                Glide.with(mContext).asBitmap().load(planDetail.getPlanIconTop()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintLoading();
                                ShareUtils.wxShare(planDetail.getPlanName(), planDetail.getDescr(), mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                            }
                        });
                    }
                });
                break;
            case 1:
                // Same icon load as the first entry, but this share passes url and a true flag
                // instead of smallUrl.
                Glide.with(mContext).asBitmap().load(planDetail.getPlanIconTop()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintLoading();
                                ShareUtils.wxShare(planDetail.getPlanName(), planDetail.getDescr(), mContext, true, url, ToolsUtil.bmpToByteArray(resource, 127));
                            }
                        });
                    }
                });
                break;

            case 2:
                // The icon URL goes straight to doShareToQQ with this activity as the listener.
                // The last flag is false here and true for the next entry.
                ShareUtils.doShareToQQ(mContext, planDetail.getPlanName(), url, planDetail.getDescr(), planDetail.getPlanIconTop(), this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, planDetail.getPlanName(), url, planDetail.getDescr(), planDetail.getPlanIconTop(), this, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onComplete(Object o) {

    }

    /**
     * Share error reported by the Tencent SDK, shown as a toast from R.string.string_fxsb.
     */
    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    /**
     * Share cancelled in the Tencent SDK, shown as a toast from R.string.string_qxfx.
     */
    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }
}
