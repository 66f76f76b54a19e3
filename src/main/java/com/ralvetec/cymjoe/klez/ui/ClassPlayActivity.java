/*
 * Plays a course's list of video clips full screen, one clip at a time, with a presenter
 * (ClassPlayPresenter) that reads the current list, index and player back through this view's
 * accessor methods and drives playback. A main-thread Handler runs three jobs: a one-second tick
 * that counts watched seconds and triggers the one-time training and score rewards, seek bar
 * updates, and auto-hiding of the sliding menus. The player's progress callback decides when a
 * clip counts as finished and calls playComplete. Left and right buttons step over clips whose
 * isIsJoin is true. Exits upload the total watch time when plan ids were passed in, and finish
 * opens a share card once the last clip has ended.
 */
package com.ralvetec.cymjoe.klez.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CheckBoxAdapter;
import com.ralvetec.cymjoe.klez.adapter.CheckBoxEntity;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.GetScoreBean;
import com.ralvetec.cymjoe.klez.bean.PlanVideoItemId;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.bean.ShowTipsByVideoBean;
import com.ralvetec.cymjoe.klez.bean.WalkTimeEntity;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ClassPlayContract;
import com.ralvetec.cymjoe.klez.presenter.ClassPlayPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ShareCardActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TrainingManualActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.FastBlur;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.VideoPlayer;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 功能：播放视频
 */
public class ClassPlayActivity extends BaseMvpActivity<ClassPlayPresenter> implements ClassPlayContract.View, SeekBar.OnSeekBarChangeListener, VideoPlayer.OnVideoProgressListener, IMediaPlayer.OnInfoListener, IUiListener {
    @BindView(R.id.videoPlayer)
    VideoPlayer videoPlayer;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rl_stop)
    RelativeLayout rlStop;
    @BindView(R.id.img_fk)
    ImageView imgFk;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    List<WalkTimeEntity> walkList=new ArrayList<>();
    /**
     * Message codes for the handler below: ACCOUNT is the self-repeating one-second tick,
     * SEEK_PROGRESS carries an Integer seek bar value in obj, and HINT_MENU slides both menus out
     * of view.
     */
    private static final int ACCOUNT = 11;
    private static final int HINT_MENU = 33;
    private static final int SEEK_PROGRESS = 22;
    /**
     * Slide time in milliseconds for both menu animations; HINT_MENU_TIME is the idle delay in
     * milliseconds before the menus hide again.
     */
    private static final int DURATION = 300;
    private static final int HINT_MENU_TIME = 4000;
    /**
     * Index into videoList of the clip now playing; the presenter reads it through position(), so
     * it must be updated before mPresenter.playVideo() is called.
     */
    private int position;
    List<SportClaszEntity.MediaListBean> videoList;
    /**
     * Created with no Looper argument during activity construction, so it is bound to the main
     * thread and every branch may touch views directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each run re-posts itself, so once initData starts it, it ticks about once a
                // second until onDestroy removes it; seconds are counted only while the player
                // reports playing.
                case ACCOUNT:
                    if (videoPlayer.isPlaying()) {
                        showProgress(false);
                        imgPause.setImageResource(R.mipmap.icon_zanting_big);
                        // watch_time_all counts every playing second across all clips, while
                        // watch_time counts only clips with a non-zero action id and is reset by
                        // addWalkList after it is reported.
                        watch_time_all++;
                        //有动作ID的视频才累计动作时长
                        if (videoList.get(position).getActionId() != 0) {
                            watch_time++;
                        }
                        // The check is strictly greater than, so addTraining fires on the 11th
                        // playing second, once per activity; the flag is also cleared in
                        // onAddTrainingSuccess.
                        if ((watch_time_all > 10) && isFirstAdd) {//观看十秒添加训练
                            mPresenter.addTraining();
                            isFirstAdd = false;
                        }
                        // Likewise the 21st playing second grants 5 points once per activity.
                        if ((watch_time_all > 20) && isFirstAddScore) {//观看二十秒加分
                            ToolsUtil.addScore(5);
                            isFirstAddScore = false;
                        }
                    } else {
                        imgPause.setImageResource(R.mipmap.icon_play_big);
                    }
                    sendEmptyMessageDelayed(ACCOUNT, 1000);
                    break;
                // obj is a value from 0 to 100 posted by onProgress and by the seek-to-end path;
                // the null checks and catch keep a missing or non-Integer obj from crashing the
                // tick handler.
                case SEEK_PROGRESS:
                    try {
                        if (msg.obj != null) {
                            if (seekBar!=null)
                            seekBar.setProgress((Integer) msg.obj);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case HINT_MENU:
                    hintAnim(llExit, llPlayMenu);
                    break;
            }
        }
    };

    @BindView(R.id.ll_exit)
    LinearLayout llExit;
    @BindView(R.id.ll_play_menu)
    LinearLayout llPlayMenu;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_fk)
    TextView tv_fk;
    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.img_restart)
    ImageView imgRestart;
    @BindView(R.id.ll_restart)
    LinearLayout llRestart;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    /**
     * Spinner rotation built by initAnim in initView; it must exist before the first ACCOUNT tick,
     * because that tick calls showProgress(false), which ends it.
     */
    ValueAnimator animatorProgress;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_fk)
    LinearLayout llFk;
    /**
     * Last seek bar value from onProgressChanged, on the 0 to 100 scale that onProgress feeds;
     * onStopTrackingTouch turns it into a seek position.
     */
    private int progress;

    /**
     * Clip length in milliseconds as reported by onProgress; it stays 0 until the first progress
     * callback, so an earlier drag seeks to 0.
     */
    private long totalDuration;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Seconds watched on clips that have an action id, since the last report in addWalkList; only
     * the part above 15 seconds is ever reported.
     */
    private int watch_time;
    private int watch_time_all;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_stop_msg)
    TextView tvStopMsg;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Set from PlanVideoItemId events received while this activity is registered on EventBus.
     */
    long planVideoItemId;


    @Override
    public int getLayoutId() {
        // requestWindowFeature only takes effect before the content view is set, so it is placed
        // where the layout id is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_class_play;
    }


    @Override
    public void onBackPressed() {
        // Both plan ids default to 0; when neither extra was passed, the screen is left at once
        // with no upload.
        long planItemId = getIntent().getLongExtra("INTENT_ITEM_PLAN_ID", 0);
        long planId = getIntent().getLongExtra("INTENT_PLAN_ID", 0);
        LogUtil.d("JKSDJALKD", planId + "  " + planItemId);
        if (planId == 0 && planItemId == 0) {
            super.onBackPressed();
            return;
        }
        // performClick goes through onViewClicked, so the pause icon and the presenter's pause
        // stay in step.
        if (videoPlayer.isPlaying()) {
            imgPause.performClick();
        }
        showLoading();
        // The window closes whether the upload succeeds or fails; only success also tells other
        // screens, through FinisBean and RefreshPlan, to close or refresh the plan.
        HomeApi.getInstance().updateItemId(getClassId(), planItemId, planId,watch_time_all,new HttpObserver<String>() {
            @Override
            public void onSuccess(String value) {
                EventBus.getDefault().post(new FinisBean(true, MintTrainingActivity.class.getName()));
                EventBus.getDefault().post(new RefreshPlan());
                hintLoading();
                finish();
            }

            @Override
            public void onFail(Throwable e) {
                hintLoading();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // rlStop becomes visible only in playComplete after the last clip, so every exit path that
        // ends here after a full playthrough opens the share card with the title, image and isMain
        // flag from the launching intent.
        if (rlStop.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(mContext, ShareCardActivity.class);
            intent.putExtra("INTENT_NAME", title);
            intent.putExtra("INTENT_IMG", img);
            intent.putExtra("INTENT_TYPE", isMain);
            startActivity(intent);
        }

        super.finish();
    }

    @Subscribe
    public void getPlanItemId(PlanVideoItemId planVideoItemId) {
        this.planVideoItemId = planVideoItemId.getItemId();
    }

    @Override
    public void initView() {
        // Registration comes first because the EventBus subscription below must be active while
        // the screen is open; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setStatusTranslation();//沉浸
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The presenter is attached here before initData calls playVideo, which reads mediaList(),
        // position() and player() back from this view.
        mPresenter = new ClassPlayPresenter();
        mPresenter.attachView(this);
        isMain = getIntent().getBooleanExtra("INTENT_TYPE", false);
        title = getIntent().getStringExtra("INTENT_NAME");
        img = getIntent().getStringExtra("INTENT_IMG");
        // The clip list comes from the LOCAL_VIDEO extra and is indexed later with no null or
        // empty check, so callers must pass at least one clip.
        videoList = getIntent().getParcelableArrayListExtra("LOCAL_VIDEO");
        id = getIntent().getLongExtra("INTENT_ID", 0);
        videoTotalSecond = getIntent().getLongExtra("INTENT_TIME", 0);

        seekBar.setOnSeekBarChangeListener(this);

        //设置菜单条不可见
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPlayMenu.getLayoutParams();
        // The negative bottom margin of dp_100 pushes the play menu below the screen; showAnim's
        // translationY of minus dp_100 brings it back exactly into view.
        layoutParams.setMargins(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.dp_100));
        llPlayMenu.setLayoutParams(layoutParams);
        //设置退出按钮不可见
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llExit.getLayoutParams();
        // The exit bar is likewise hidden dp_60 above the top and revealed by showAnim's plus
        // dp_60 translation.
        layoutParams1.setMargins(0, -getResources().getDimensionPixelOffset(R.dimen.dp_60), 0, 0);
        llExit.setLayoutParams(layoutParams1);
        initAnim();

        LogUtil.d("POQWE13", GsonUtils.toJsonString(videoList));
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(mContext);
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(mContext);

        int navBarHeight =ToolsUtil.getNavigationBarHeight(mContext);
        // For example, height 1080 gives width 16 * 1080 / 9 = 1920. On a 2340-wide screen spareWidth = 420
        // and the player gets a start margin of 210.
        playerLayoutParams.height = screenHeightPixels;
        playerLayoutParams.width = 16 * screenHeightPixels / 9;
        RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3= (RelativeLayout.LayoutParams) tvNum.getLayoutParams();
        // When the screen is narrower than 16:9, spareWidth is negative. The player then overflows both
        // sides equally and the label margin falls back to dp_26 if the sum is not positive.
        int spareWidth = screenWidthPixels - playerLayoutParams.width;
        playerLayoutParams.setMarginStart(spareWidth/2);
        // With the existing example of spareWidth 420 and a 126 pixel navigation bar, both labels
        // get a start margin of 546.
        int labelMargin =navBarHeight+spareWidth;

        if(labelMargin<=0){
            labelMargin=getResources().getDimensionPixelOffset(R.dimen.dp_26);
        }
        layoutParams2.setMarginStart(labelMargin);
        layoutParams3.setMarginStart(labelMargin);
        // The system bottom bar is hidden for playback and shown again by showBottomUIMenu in
        // onDestroy.
        ToolsUtil.hideBottomUIMenu(mContext);
        videoPlayer.setLayoutParams(playerLayoutParams);

    }

    private void showYD() {
        // The guide is built only while the preference for this class name is unset; the flag is
        // written only when its rl area is tapped, so if the guide is closed another way it is
        // built again on the next call.
        boolean showByYD = PreferenceUtil.isShowByYD(ClassPlayActivity.class.getName());
        if (!showByYD) {
            NoAnimImageDialog dialog = new NoAnimImageDialog(mContext, R.layout.yd_class_play_fragment);
            ImageView view = dialog.mRootView.findViewById(R.id.img1);
            RelativeLayout rl = dialog.mRootView.findViewById(R.id.rl);
            rl.setOnClickListener(view1 -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                PreferenceUtil.setShowByYD(ClassPlayActivity.class.getName());
            });

        }
    }

    /**
     * Feedback options shared by every feedback dialog opened on this screen, so ticks made in one
     * dialog are still set when it is reopened.
     */
    List<CheckBoxEntity> datas = new ArrayList<>();

    @Override
    public void initData() {
        initFKData();
        tvStopMsg.setText("完成《" + title + "》");
        Glide.with(mContext).asBitmap().load(img).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The cover is fetched at 500 by 500, shrunk by scaleRatio 5 to 100 by 100, then
                // blurred with radius 10; blurring the small bitmap keeps the cost low.
                Bitmap bitmap = Bitmap.createScaledBitmap(resource, resource.getWidth() / scaleRatio, resource.getHeight() / scaleRatio, false);
                Bitmap bitmap2 = FastBlur.doBlur(bitmap, blurRadius, true);
                imgBg.setImageBitmap(bitmap2);
            }
        });

        // noJiaoShui is the number of clips whose isIsJoin is false and is the denominator of the
        // tvNum counter; five clips with two marked as joined give 3.
        for (int i = 0; i < mediaList().size(); i++) {
            if (!mediaList().get(i).isIsJoin()) {
                noJiaoShui++;
            }
        }
        // setUI must run before playVideo so the labels, counter and manual button match the clip
        // being started, and the ACCOUNT tick begins here.
        setUI();
        mPresenter.playVideo();
        handler.sendEmptyMessageDelayed(ACCOUNT, 1000);
        videoPlayer.setOnVideoProgressUpdateListener(this);
        videoPlayer.getMediaPlayer().setOnInfoListener(this);
    }

    private void initFKData() {
        datas.add(new CheckBoxEntity("非常专业"));
        datas.add(new CheckBoxEntity("适合自己"));
        datas.add(new CheckBoxEntity("效果明显"));
        datas.add(new CheckBoxEntity("强度太大"));
        datas.add(new CheckBoxEntity("动作导致疼痛"));
        datas.add(new CheckBoxEntity("太难了"));
        datas.add(new CheckBoxEntity("其他"));
    }

    /**
     * For clips whose isIsJoin is false this raises jiaoshuiNum, so it must run once per forward
     * arrival at such a clip; toLeft and the restart button set the counter themselves instead of
     * calling it. On the first clip the counter goes from 0 to 1 and shows "1/3" in the example
     * above.
     */
    private void setUI() {
        SportClaszEntity.MediaListBean mediaListBean = mediaList().get(position);
        if (mediaListBean.isIsJoin()) {
            tvNum.setVisibility(View.GONE);
            tvMsg.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.VISIBLE);
            // A list of one clip shows no counter.
            if (videoList.size() <= 1) {
                tvNum.setText("");
            } else {
                if (!videoList.get(position).isIsJoin()) {
                    jiaoshuiNum++;
                }
                if (jiaoshuiNum > 0) {
                    tvNum.setText(jiaoshuiNum + "/" + noJiaoShui);
                }
            }
            tvMsg.setText(videoList.get(position).getTitle());
        }
        // The manual button appears only when the clip has manual content, and the guide is
        // offered then.
        if (ToolsUtil.isEmpty(mediaListBean.getManual())) {
            llSc.setVisibility(View.GONE);
        } else {
            llSc.setVisibility(View.VISIBLE);
            showYD();
        }
    }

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
     * Each menu button restarts the 4 second hide timer so the menus stay up while they are being
     * used.
     */
    @OnClick({R.id.ll_finish, R.id.img_pause, R.id.img_right, R.id.img_left, R.id.videoPlayer, R.id.tv_share, R.id.tv_exit, R.id.ll_sc, R.id.ll_restart, R.id.ll_fk, R.id.tv_fk, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                handler.removeMessages(HINT_MENU);
                handler.sendEmptyMessageDelayed(HINT_MENU, HINT_MENU_TIME);
                toLeft();
                break;
            case R.id.img_pause:
                handler.removeMessages(HINT_MENU);
                handler.sendEmptyMessageDelayed(HINT_MENU, HINT_MENU_TIME);
                // The icon is chosen from the state before mPresenter.pause runs: a clip that was
                // playing gets the play icon.
                if (videoPlayer.isPlaying()) {
                    imgPause.setImageResource(R.mipmap.icon_play_big);
                } else {
                    imgPause.setImageResource(R.mipmap.icon_zanting_big);
                }
                mPresenter.pause();
                break;
            case R.id.img_right:
                handler.removeMessages(HINT_MENU);
                handler.sendEmptyMessageDelayed(HINT_MENU, HINT_MENU_TIME);
                toRight();
                break;
            // isFinishClick stops onDestroy from posting the short-watch tip. Seconds above the
            // first 15 on the current clip are posted as GetScoreBean; 40 watched seconds give 25.
            case R.id.ll_finish:
            case R.id.tv_exit:
                isFinishClick = true;
                if (watch_time>15){
                    int watch_time_other=watch_time-15;
                    EventBus.getDefault().post(new GetScoreBean(watch_time_other,videoList.get(position).getActionId()));
                }

                if (videoPlayer.isPlaying()) {
                    imgPause.performClick();
                }
                long planItemId = getIntent().getLongExtra("INTENT_ITEM_PLAN_ID", 0);
                long planId = getIntent().getLongExtra("INTENT_PLAN_ID", 0);
                LogUtil.d("JKSDJALKD", planId + "  " + planItemId);
                // Same exit rules as onBackPressed: no plan ids means close at once, otherwise
                // upload watch_time_all and close on success or failure.
                if (planId == 0 && planItemId == 0) {

                    finish();
                    return;
                }
                showLoading();
                HomeApi.getInstance().updateItemId(getClassId(), planItemId, planId,watch_time_all, new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        EventBus.getDefault().post(new FinisBean(true, MintTrainingActivity.class.getName()));
                        EventBus.getDefault().post(new RefreshPlan());
                        hintLoading();
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        hintLoading();
                        finish();
                    }
                });
                break;
            case R.id.ll_fk:
                showShare();
                break;
            case R.id.ll_restart:
                // Restart goes back to the first clip and sets the counter to 1 directly instead
                // of calling setUI, which would raise it a second time.
                position = 0;
                jiaoshuiNum = 1;
                tvMsg.setText(videoList.get(position).getTitle());
                if (noJiaoShui != 1)
                    tvNum.setText(jiaoshuiNum + "/" + noJiaoShui);
                if (ToolsUtil.isEmpty(videoList.get(position).getManual())) {
                    llSc.setVisibility(View.GONE);
                } else {
                    llSc.setVisibility(View.VISIBLE);
                    showYD();
                }
                mPresenter.playVideo();
                rlStop.setVisibility(View.GONE);
                break;
            case R.id.ll_sc:
                Intent intent = new Intent(mContext, TrainingManualActivity.class);
                intent.putExtra("INTENT_DATA", videoList.get(position).getManual());
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
                break;
            case R.id.ll_share:
                // The feedback dialog opens only when ToolsUtil.isLogin returns false.
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                showFKShare();
                break;
            case R.id.videoPlayer:
                // menuShow is flipped at once here and set again by the end listeners of showAnim
                // and hintAnim.
                menuShow = !menuShow;
                if (menuShow) {
                    showAnim(llExit, llPlayMenu);
                } else {
                    hintAnim(llExit, llPlayMenu);
                }

                break;
        }
    }

    /**
     * Opens a full-screen feedback dialog with the options in a three-column grid. Posting sends
     * the ticked titles as a JSON array only when at least one is ticked, and the thanks toast
     * appears only if the dialog was still showing.
     */
    private void showFKShare() {
        View shareLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_fk, null);
        Dialog dialogs = new Dialog(mContext, R.style.SquareEntranceDialogStyle2);
        RelativeLayout rl = shareLayout.findViewById(R.id.rl);
        RecyclerView rv = shareLayout.findViewById(R.id.rv);
        TextView tv_post = shareLayout.findViewById(R.id.tv_post);
        CheckBoxAdapter adapter = new CheckBoxAdapter(mContext, datas);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setAdapter(adapter);
        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);
        dialogs.setOnDismissListener(dialog -> {
        });
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialogs.setContentView(shareLayout);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Copies the activity's system UI flags so the hidden navigation bar stays hidden
            // while the dialog is up.
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
        tv_post.setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            for (CheckBoxEntity c : datas
            ) {
                if (c.isCheck()) {
                    list.add(c.getTitle());
                }
            }
            LogUtil.d("MMQEWEQW", GsonUtils.toJsonString(list));
            if(list.size()>0){
                mPresenter.addComplete(GsonUtils.toJsonString(list));
            }
            if (dialogs.isShowing()){
                dialogs.dismiss();
                Toast.makeText(this, "感谢您的反馈，我们将认真分析调整", Toast.LENGTH_SHORT).show();
            }


        });
        rl.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen share sheet with four targets. The two wxShare targets set addScore so
     * that onRestart grants 4 points when the user comes back; the doShareToQQ targets report
     * through this activity's IUiListener callbacks, and onComplete grants the points.
     */
    private void showShare() {
        View shareLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_class2, null);
        Dialog dialogs = new Dialog(mContext, R.style.SquareEntranceDialogStyle2);
        LinearLayout llWx = shareLayout.findViewById(R.id.ll_wx);
        LinearLayout ll_pyq = shareLayout.findViewById(R.id.ll_pyq);
        LinearLayout ll_qq = shareLayout.findViewById(R.id.ll_qq);
        LinearLayout ll_qzone = shareLayout.findViewById(R.id.ll_qzone);
        RelativeLayout rl = shareLayout.findViewById(R.id.rl);
        LinearLayout ll_exit = shareLayout.findViewById(R.id.ll_exit);
        Window window = dialogs.getWindow();
        dialogs.setCancelable(true);
        dialogs.setOnDismissListener(dialog -> {
        });
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialogs.setContentView(shareLayout);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }
        ll_exit.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });
        rl.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
        });
        llWx.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
            // The cover is loaded as a bitmap first because wxShare needs image bytes.
            Glide.with(mContext).asBitmap().load(img).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    hintLoading();
                    ShareUtils.wxShare(title,
                            title,
                            mContext,
                            ToolsUtil.bmpToByteArray(resource, 127),
                            "/pages/tutorial/index?fromshare=1&tid=" + id);
                    addScore = true;
                }
            });
        });
        ll_pyq.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
            showLoading();
            Glide.with(mContext).asBitmap().load(img).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hintLoading();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    hintLoading();
                    ShareUtils.wxShare(title,
                            title,
                            mContext,
                            true, Constant.MINT_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                    addScore = true;
                }
            });

        });
        ll_qq.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
            // The last flag picks the zone target, true for ll_qzone and false for ll_qq; results
            // arrive through onActivityResult.
            ShareUtils.doShareToQQ(mContext, title, Constant.MINT_DETAIL_SHARE + id, title, img, this, false);
        });
        ll_qzone.setOnClickListener(view -> {
            if (dialogs.isShowing()) {
                dialogs.dismiss();
            }
            ShareUtils.doShareToQQ(mContext, title, Constant.MINT_DETAIL_SHARE + id, title, img, this, true);
        });
    }

    /**
     * Steps back over clips whose isIsJoin is true by recursion, restoring position when none is
     * found. With [normal, join, normal] at index 2 it ends on 0 and plays it. With [join, join,
     * normal] at 2 each level finds only joined clips, the innermost shows the toast, and the
     * unwinding resets position to 1 and then to 2.
     */
    private void toLeft() {
        if (position > 0) {
            addWalkList();
            position--;
            if (videoList.get(position).isIsJoin()) {
                int previous = position + 1;
                toLeft();
                if (videoList.get(position).isIsJoin()) {
                    position = previous;
                }
            } else {
                // Going back moves the counter down instead of calling setUI, which would raise
                // it.
                jiaoshuiNum--;
                if (jiaoshuiNum > 0) {
                    tvNum.setText(jiaoshuiNum + "/" + noJiaoShui);
                }

                tvMsg.setText(videoList.get(position).getTitle());
                mPresenter.playVideo();
                if (ToolsUtil.isEmpty(videoList.get(position).getManual())) {
                    llSc.setVisibility(View.GONE);
                } else {
                    llSc.setVisibility(View.VISIBLE);
                    showYD();
                }
            }

        } else {
            showToast("没有上一个");
        }
    }

    /**
     * Must run before position changes so the action id belongs to the clip just watched. Only
     * seconds above 15 are reported, then watch_time resets; 15 or fewer are kept and carry into
     * the next clip's count.
     */
    private void addWalkList() {
        if (watch_time>15&&videoList.get(position).getActionId()!=0){
            int watch_time_other=watch_time-15;
            mPresenter.updateTimeForSport(watch_time_other,videoList.get(position).getActionId());
            watch_time=0;
        }

    }

    /**
     * Mirror of toLeft: joined clips are stepped over by recursion and position is restored to the
     * starting clip if every later clip is joined; a found clip goes through setUI, which raises
     * the counter.
     */
    private void toRight() {
        if (position < videoList.size() - 1) {
            addWalkList();
            position++;

            if (videoList.get(position).isIsJoin()) {
                int previous = position - 1;
                toRight();
                if (videoList.get(position).isIsJoin()) {
                    position = previous;
                }
            } else {
                setUI();
                mPresenter.playVideo();
            }

        } else {
            showToast("没有更多了");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the share result to the Tencent SDK so that onComplete, onError or onCancel on
        // this listener is called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * Set when a wxShare hand-off starts; onRestart turns it into 4 points once when the user
     * returns.
     */
    boolean addScore = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (addScore) {
            ToolsUtil.addScore(4);
            addScore = false;
        }
    }

    @Override
    public void onComplete(Object o) {
        ToolsUtil.addScore(4);
    }

    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }

    boolean menuShow = false;

    /**
     * The player stops taking taps during the slide so a second tap cannot start the opposite
     * slide halfway through. The end listener turns taps back on and schedules the automatic hide.
     */
    private void showAnim(View v1, View v2) {
        if (videoPlayer != null) {
            videoPlayer.setClickable(false);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(v1, "translationY", 0f, getResources().getDimension(R.dimen.dp_60)).setDuration(DURATION);
        animator.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v2, "translationY", 0f, -getResources().getDimension(R.dimen.dp_100)).setDuration(DURATION);
        animator2.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (videoPlayer != null) {
                    videoPlayer.setClickable(true);
                }
                menuShow = true;
                handler.sendEmptyMessageDelayed(HINT_MENU, HINT_MENU_TIME);
            }
        });

    }

    private void hintAnim(View v1, View v2) {
        // A pending automatic hide is dropped so it cannot run a second slide after a manual hide.
        handler.removeMessages(HINT_MENU);
        if (videoPlayer != null) {
            videoPlayer.setClickable(false);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(v1, "translationY", getResources().getDimension(R.dimen.dp_60), 0f).setDuration(DURATION);
        animator.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v2, "translationY", -getResources().getDimension(R.dimen.dp_100), 0f).setDuration(DURATION);
        animator2.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (videoPlayer != null) {
                    videoPlayer.setClickable(true);
                }
                menuShow = false;
            }
        });
    }

    /**
     * Accessors through which the presenter reads this screen's list, index, class id, player and
     * time widgets.
     */
    @Override
    public List<SportClaszEntity.MediaListBean> mediaList() {
        return videoList;
    }

    @Override
    public int position() {
        return position;
    }

    @Override
    public long getClassId() {
        return id;
    }

    @Override
    public VideoPlayer player() {
        return videoPlayer;
    }

    @Override
    public SeekBar seekBar() {
        return seekBar;
    }

    @Override
    public TextView tvStart() {
        return tvStartTime;
    }

    @Override
    public TextView tvEnd() {
        return tvEndTime;
    }

    @Override
    public void onAddTrainingSuccess() {
        isFirstAdd = false;

    }

    @Override
    public void onSuccessForAddComplete() {
        tv_share.setText("已反馈");
        llShare.setClickable(false);
    }

    /**
     * Called when a clip is judged finished. It reports the action time, then moves to the next
     * index, including joined clips, whose labels setUI hides, or shows the stop panel after the
     * last clip so that finish opens the share card.
     */
    public void playComplete() {
        addWalkList();
        imgPause.setImageResource(R.mipmap.icon_play_big);
        if (position < videoList.size() - 1) {
            position++;
            setUI();
            mPresenter.playVideo();
            imgPause.setImageResource(R.mipmap.icon_zanting_big);
        } else {
            rlStop.setVisibility(View.VISIBLE);
            jiaoshuiNum = 0;
        }
    }

    boolean isMain = false;
    /**
     * The blur settings used in initData: shrink factor and FastBlur radius.
     */
    private int scaleRatio = 5;
    private int blurRadius = 10;

    /**
     * 1-based place of the current clip among the non-joined clips, shown as the counter's
     * numerator.
     */
    int jiaoshuiNum = 0;
    int noJiaoShui;
    long id;
    long videoTotalSecond;
    boolean isFirstAddScore = true;
    boolean isFirstAdd = true;
    String img;
    String title;
    boolean isFinishClick =false;
    @Override
    protected void onDestroy() {
        // The tip is posted only when the screen closes without the finish or exit button and
        // total watch time was 11 to 29 seconds.
        if (!isFinishClick){
            if (watch_time_all>10&&watch_time_all<30){
                EventBus.getDefault().post(new ShowTipsByVideoBean(true));
            }
        }

        ToolsUtil.showBottomUIMenu(mContext);
        mPresenter.release();
        // The ticking and hide messages are removed so the handler stops touching views after the
        // activity is gone.
        handler.removeMessages(ACCOUNT);
        handler.removeMessages(HINT_MENU);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        if (fromUser) {
            isTouch = true;
            // Converts the 0 to 100 value into seconds for the time label: at 50 on a 120000 ms
            // clip, 50 * 120000 / 1000 = 6000 and 6000 / 100 = 60 seconds.
            int start_time = (int) (progress * totalDuration / 1000);
            tvStartTime.setText(DateUtils.getTimeForSecond(start_time / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // isTouch keeps progress callbacks from moving the bar under the finger, and the hide
        // timer is paused during the drag.
        isTouch = true;
        handler.removeMessages(HINT_MENU);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("KASLDKA", progress + "");
        if (videoPlayer.getMediaPlayer() != null) {
            // 50 seeks to 50 * totalDuration / 100, which is 60000 ms on a 120000 ms clip; 99 or
            // more is treated as the clip's end and runs playComplete.
            if (progress < 99) {
                videoPlayer.getMediaPlayer().seekTo(progress * totalDuration / 100);
                if (!videoPlayer.isPlaying()) {
                    mPresenter.start();
                    imgPause.setImageResource(R.mipmap.icon_zanting_big);
                }
            } else {
                videoPlayer.stopPlayback();
                seekBar.setProgress(100);
                playComplete();
                Message msg = new Message();
                msg.what = SEEK_PROGRESS;
                msg.obj = 100;
                handler.sendMessage(msg);
            }
        } else {
            // With no media player yet, the clip is started from scratch instead of seeking.
            mPresenter.playVideo();
            if (ToolsUtil.isEmpty(videoList.get(position).getManual())) {
                llSc.setVisibility(View.GONE);
            } else {
                llSc.setVisibility(View.VISIBLE);
                showYD();
            }
        }
        // Restarts the hide timer that onStartTrackingTouch removed.
        handler.sendEmptyMessageDelayed(HINT_MENU, HINT_MENU_TIME);
        isTouch = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes whenever the screen returns to the front, and onStop pauses it and
        // shows the play icon.
        mPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.pause();
        imgPause.setImageResource(R.mipmap.icon_play_big);
    }

    /**
     * True while the user drags the seek bar.
     */
    boolean isTouch = false;

    /**
     * progress is a 0 to 1 fraction and times are in milliseconds. A clip counts as finished
     * early: at 0.97 for clips under 10 seconds, so an 8000 ms clip ends at 7760 ms, and at 0.998
     * otherwise, so a 600000 ms clip ends 1200 ms early.
     */
    @Override
    public void onProgress(double progress, long currentTime, long totalDuration) {
        this.totalDuration = totalDuration;
        // Truncated to a whole percent, so 0.456 becomes 45.
        Integer now_progress = (int) (progress * 100);
        if (totalDuration < 10000) {
            if (progress >= 0.97) {
                videoPlayer.stopPlayback();
                seekBar.setProgress(100);
                playComplete();
                Message msg = new Message();
                msg.what = SEEK_PROGRESS;
                msg.obj = 100;
                handler.sendMessage(msg);
            } else {
                if (!isTouch) {
                    int start_time = (int) (currentTime / 1000);
                    tvStartTime.setText(DateUtils.getTimeForSecond(start_time));
                    Message msg = new Message();
                    msg.what = SEEK_PROGRESS;
                    msg.obj = now_progress;
                    handler.sendMessage(msg);
                }
            }

        } else {
            if (progress >= 0.998) {
                videoPlayer.stopPlayback();
                seekBar.setProgress(100);
                playComplete();
                Message msg = new Message();
                msg.what = SEEK_PROGRESS;
                msg.obj = 100;
                handler.sendMessage(msg);
            } else {
                if (!isTouch) {
                    int start_time = (int) (currentTime / 1000);
                    tvStartTime.setText(DateUtils.getTimeForSecond(start_time));
                    Message msg = new Message();
                    msg.what = SEEK_PROGRESS;
                    msg.obj = now_progress;
                    handler.sendMessage(msg);
                }
            }
        }

        // The end label is refreshed on every callback, so it appears on the first one and follows
        // changes in reported length.
        int end_time = (int) (totalDuration / 1000);
        this.totalDuration = totalDuration;
        tvEndTime.setText(DateUtils.getTimeForSecond(end_time));

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start shows the spinner and buffering end hides it; returning false leaves the
        // event unhandled for other listeners.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲开始
                showProgress(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                showProgress(false);
                break;
        }
        return false;
    }

    /**
     * The ACCOUNT tick calls this with false every playing second, so the spinner also disappears
     * when playback resumes without a buffering-end event.
     */
    private void showProgress(boolean show) {
        if (show) {
            llProgress.setVisibility(View.VISIBLE);
            animatorProgress.start();
        } else {
            llProgress.setVisibility(View.GONE);
            animatorProgress.end();
        }
    }

    private void initAnim() {
        // One full turn per second, repeated without end, slowing toward the end of each turn; it
        // stops only through showProgress(false).
        animatorProgress = ValueAnimator.ofFloat(0f, 360f);
        animatorProgress.setInterpolator(new DecelerateInterpolator());
        animatorProgress.setRepeatCount(ValueAnimator.INFINITE);
        animatorProgress.setDuration(1000);
        animatorProgress.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (imgProgress != null) {
                imgProgress.setRotation(value);
            }
        });
    }


}
