/*
 * Shows one lesson of a class and plays it as video, audio or a static cover, depending on the
 * media type of the part most recently selected. EventBus events drive the screen: playVideo
 * switches the current part, while ShareBean, ClassDetailBean and the ShareQQBean and ShareWXBean
 * events feed the share and favorite state. A presenter supplies two tab fragments (index 0 is
 * cast to ClassDetailFragment, index 1 to CommentFragment) and handles favorites and study
 * history. Listeners for app-bar offset, rotation, player progress and music state keep the
 * toolbar, fullscreen layout and a local video_history database in step. initData must run before
 * events arrive, because it builds the share dialog and img_collection and asks the presenter for
 * the fragments that the event handlers index into.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.AppBarCloseBean;
import com.ralvetec.cymjoe.klez.bean.ClassDetailBean;
import com.ralvetec.cymjoe.klez.bean.FinisBean;
import com.ralvetec.cymjoe.klez.bean.PlayVideoBean;
import com.ralvetec.cymjoe.klez.bean.PlayVideosBean;
import com.ralvetec.cymjoe.klez.bean.ScoreBean;
import com.ralvetec.cymjoe.klez.bean.ShareBean;
import com.ralvetec.cymjoe.klez.bean.ShareClasssBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShareQQBean;
import com.ralvetec.cymjoe.klez.bean.ShareWXBean;
import com.ralvetec.cymjoe.klez.bean.ShowShareBean;
import com.ralvetec.cymjoe.klez.bean.ShowTalkDialog;
import com.ralvetec.cymjoe.klez.bean.UnLock1Bean;
import com.ralvetec.cymjoe.klez.bean.VideoHistoryData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ClassDetailContract;
import com.ralvetec.cymjoe.klez.presenter.ClassDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnswerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.fragment.ClassDetailFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.CommentFragment;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.AdView;
import com.ralvetec.cymjoe.klez.widget.ClassVideo;
import com.ralvetec.cymjoe.klez.widget.MusicPlayer;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassDetailActivity extends BaseMvpActivity<ClassDetailPresenter> implements ClassDetailContract.View,
        RadioGroup.OnCheckedChangeListener, ClassVideo.OnPlayListener,
        ClassVideo.VideoProgressListener, ShareMenuDialog.OnBottomListener, ClassVideo.OnShowHintMenuListener,
        ShareMenuDialog.OnShareClickListener, IUiListener, MusicPlayer.OnMusicStatus {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video)
    ClassVideo video;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rb_jj)
    RadioButton rbJj;
    @BindView(R.id.rb_pl)
    RadioButton rbPl;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.frame_tool)
    FrameLayout frameTool;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_play_title)
    TextView tvPlayTitle;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.img_add_pic)
    ImageView imgAddPic;
    @BindView(R.id.ll_talk_bottom)
    LinearLayout llTalkBottom;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_video)
    LinearLayout rlVideo;
    @BindView(R.id.img_back2)
    ImageView imgBack2;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.rl_tool_bar)
    RelativeLayout rlToolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolBars;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.vv)
    View vv;
    @BindView(R.id.music)
    MusicPlayer music;
    @BindView(R.id.tv_music_status)
    TextView tvMusicStatus;
    @BindView(R.id.img_music_status)
    ImageView imgMusicStatus;
    @BindView(R.id.img_music_anim)
    ImageView imgMusicAnim;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Collection icon inside the share dialog; it stays null until initDialogShowShare assigns it
     * during initData.
     */
    ImageView img_collection;
    /**
     * Copied from the part's isPlay flag only when the player is not already playing; onProgress
     * pauses on the first tick while it is false.
     */
    boolean isPlay;
    /**
     * True while the comment tab is selected, so a rotation back to portrait can restore the
     * bottom comment bar.
     */
    boolean isComment;
    boolean isZan;
    boolean isCollection;
    List<Fragment> fragments;
    /**
     * Class id from INTENT_CLASS_ID (0 when absent); it is used in share links and stored history
     * rows.
     */
    long classId;
    /**
     * Media type of the current part ("VIDEO", "AUDIO" or anything else); initView replaces null
     * with "" so the equals checks below never see null.
     */
    String type;
    /**
     * Id of the part now playing; used for comments, complaints, talk and share links.
     */
    long id;
    String musicUrl;
    /**
     * Bottom-menu entries. Index 0 is the favorite toggle and index 1 is the complaint;
     * onBottomClick and the favorite callbacks rely on that order.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    ShareBean bean;

    /**
     * Last progress value reported by the player; 100 is treated as finished by save and
     * onProgress.
     */
    private long currentPlayTime;

    /**
     * Part id from ClassDetailBean, returned by dataId() and passed to ReleasePicActivity.
     */
    private long partId;
    /**
     * Favorite record id; 0 means the part is not in favorites. The delete call sends this value
     * back to the presenter.
     */
    long favoriteId;

    ShareMenuDialog menuDialog;
    Dialog dialogs;
    PlayVideoBean videoBean;

    /**
     * When false, the next progress tick pauses the player once and then tells ClassDetailFragment
     * that playback is allowed.
     */
    boolean canPlay = false;

    /**
     * Music state from the MusicPlayer callbacks: 1 playing, 2 paused, 3 completed, 0 before any
     * callback.
     */
    int musicType;

    /**
     * True in landscape; it picks the share dialog over the bottom menu and makes getScreen size
     * the player for fullscreen.
     */
    boolean isFull = false;

    /**
     * Set when a wx share starts; onRestart turns it into one 8-point award when the user comes
     * back to the activity.
     */
    boolean addScore = false;

    AnimationDrawable animationDrawable;

    int sharePosition;
    /**
     * Last request code seen in onActivityResult; the IUiListener callbacks only give score or
     * toasts when it equals Constants.REQUEST_API.
     */
    int requestCode;
    long shareId;
    /**
     * True until the first progress callback, so the isPlay pause in onProgress applies only to
     * that first tick.
     */
    boolean isFirst = true;
    /**
     * Value of INTENT_ID, handed to the presenter through getPositions().
     */
    private long position;

    /**
     * Part waiting to be unlocked after a Tencent share started from shareQQ; every completion
     * path clears it.
     */
    ShareQQBean shareClassQQBean;

    /**
     * Kept so types() can remove the previous offset listener before adding a new one, which stops
     * listeners from piling up each time a part is selected.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    @Override
    public int getLayoutId() {
        // Keeps the screen on for as long as this window is visible, so playback is not
        // interrupted by screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_class_detail;
    }

    @Override
    public void initView() {

        // The two menuData entries are added in a fixed order; the favorite entry gets both an
        // unchecked and a checked icon.
        imgRight.setImageResource(R.mipmap.ic_gengduo);

        menuDialog = new ShareMenuDialog(mContext);

        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang,
                R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setOnBottomListener(this);
        menuDialog.setOnShareClickListener(this);

        // Registration comes before any presenter or fragment work, so events posted while the
        // screen loads reach the @Subscribe methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setStatusTranslation();
        setStatusBarDarkIcon(true);

        // INTENT_TYPE gives the starting media type; playVideo overwrites it with the media type
        // of each part that is selected.
        type = getIntent().getStringExtra("INTENT_TYPE");
        if (type == null){
            type = "";
        }

        position = getIntent().getLongExtra("INTENT_ID",0);

        classId = getIntent().getLongExtra("INTENT_CLASS_ID", 0);

        LogUtil.d("LDASLKDLAS",position+"  "+classId);

        // The presenter is created here rather than injected, and it must be attached before
        // initData calls initFragment.
        mPresenter = new ClassDetailPresenter();
        mPresenter.attachView(this);

        rg.setOnCheckedChangeListener(this);

        video.setActivity(mContext);
        video.setOnPlayListener(this);

        // Sizes the player to 16:9 at full screen width, for example 1080 px wide gives (1080 * 9)
        // / 16 = 607 px high after integer division.
        ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(mContext);
        layoutParams.width = screenWidthPixels;
        layoutParams.height = (screenWidthPixels * 9) / 16;
        video.setLayoutParams(layoutParams);

        video.setOnShowHintMenuListener(this);

        music.setOnMusicStatus(this);

        // The frame animation is the playing indicator next to the music status, started and
        // stopped by the MusicPlayer callbacks.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_anim);
        imgMusicAnim.setBackground(animationDrawable);
    }
    /**
     * Rebuilds the header for the current type, stopping both players first so a part switch never
     * leaves the old media running. It reads musicUrl and videoBean, so playVideo must set them
     * before calling it.
     */
    private void types() {
        video.stop();
        if (type.equals("VIDEO")) {
            video.setVisibility(View.VISIBLE);
            img_bg.setVisibility(View.GONE);
            rlToolBars.setVisibility(View.VISIBLE);
            vv.setVisibility(View.VISIBLE);
            imgBack2.setBackground(null);
            imgMenu.setBackground(null);
            imgBack2.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
            imgMenu.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
            music.setVisibility(View.GONE);
            music.stopMusic();
        } else if (type.equals("AUDIO")) {
            rlToolBars.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
            music.stopMusic();
            if (ToolsUtil.isEmpty(musicUrl)) {
                music.setVisibility(View.GONE);
                img_bg.setVisibility(View.VISIBLE);
            } else {
                img_bg.setVisibility(View.GONE);
                music.setVisibility(View.VISIBLE);
                music.setMusicUrl(musicUrl);
                imgBack2.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.VISIBLE);
                // videoBean is always set here, because this branch runs only from playVideo after
                // the field is assigned.
                music.setImgBackGround(videoBean.getPosition().getCover());
                if (videoBean.getPosition().getAdInfos().size() == 0) {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                    music.startMusic();
                } else {
                    adView.setVisibility(View.VISIBLE);
                    // Pins the app bar (scroll flags 0) so the header cannot collapse while the ad
                    // and playback run.
                    scrolls(true);
                    adView.setAdInfosBean(videoBean.getPosition().getAdInfos().get(0), () -> {
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                        music.startMusic();
                    });
                }
            }
            video.setVisibility(View.GONE);
        } else {
            video.stop();
            music.setVisibility(View.GONE);
            music.stopMusic();
            video.setVisibility(View.GONE);
            img_bg.setVisibility(View.VISIBLE);
            rlToolBars.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);

            // The history call is skipped for visitors without a stored ACCESS_TOKEN.
            if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))){
                mPresenter.addStudyHistory();
            }
            imgBack2.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
            imgMenu.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
        }
        if (offsetListener != null) {
            appBar.removeOnOffsetChangedListener(offsetListener);
        }
        offsetListener = (appBarLayout, verticalOffset1) -> {
            // fraction is the collapse fraction against dp_140. With dp_140 at 140px, an offset
            // of -70 gives fraction 0.5 and an alpha of about 127. Zero is bumped to 0.01 so the
            // fully expanded state falls into the else branch below and keeps the round dark
            // button backgrounds.
            float fraction = (float) Math.abs(verticalOffset1) / getResources().getDimensionPixelOffset(R.dimen.dp_140);
            if (fraction == 0) fraction = 0.01f;
            float scale = 255 * fraction;

            if (scale > 255) {
                scale = 255;
            }

            // Once the bar has moved at all, the round dark backgrounds are removed so the icons
            // sit on the tinted toolbar.
            if (fraction > 0.01) {
                imgBack2.setBackground(null);
                imgMenu.setBackground(null);
            } else {
                if (type.equals("VIDEO")) {
                    imgBack2.setBackground(null);
                    imgMenu.setBackground(null);
                    imgBack2.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                    imgMenu.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                } else {
                    imgBack2.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                    imgMenu.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                }
            }

            // A scale of 255 means the bar has collapsed by at least dp_140; only then do the
            // title or the mini music bar appear, and AppBarCloseBean tells subscribers the bar
            // has closed.
            if (scale == 255) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                imgBack2.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new AppBarCloseBean(true));
                if (type.equals("AUDIO")) {
                    if (ToolsUtil.isEmpty(musicUrl)){
                        llMusic.setVisibility(View.GONE);
                        tvPlayTitle.setVisibility(View.VISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                    }else {
                        tvPlayTitle.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        llMusic.setVisibility(View.VISIBLE);
                    }
                } else {
                    llMusic.setVisibility(View.GONE);
                    tvPlayTitle.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                }
            } else {
                llMusic.setVisibility(View.GONE);
                tvPlayTitle.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            }

            // Light status icons are switched on only for audio past half collapse, around 128;
            // under that the icons go back to dark for every type.
            if (scale > 127) {
                if (type.equals("AUDIO")) {
                    setStatusBarDarkIcon(false);
                }
            } else {
                setStatusBarDarkIcon(true);
            }

            // The toolbar tint fades in with the collapse, from transparent at 0 to the full green
            // at 255.
            frameTool.setBackgroundColor(Color.argb((int) scale, 103, 185, 91));

            // Elevation rises from dp_1 to dp_10 as soon as the bar has moved at least dp_5.
            if (getResources().getDimensionPixelOffset(R.dimen.dp_5) <= Math.abs(verticalOffset1)) {
                toolbar.setElevation(getResources().getDimension(R.dimen.dp_10));
            } else {
                toolbar.setElevation(getResources().getDimension(R.dimen.dp_1));
            }
        };
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Fires when the fragment reports the part's favorite state. A non-zero favoriteId means the
     * part is already in favorites, and it updates both the bottom menu and the share dialog icon.
     * img_collection is built in initData, so this expects that to have run.
     */
    @Subscribe
    public void getClassCollection(ClassDetailBean bean) {
        favoriteId = bean.getFavoriteId();
        partId = bean.getId();
        isCollection = bean.getFavoriteId() != 0;
        LogUtil.d("OLCASDAS",favoriteId);
        menuData.get(0).setCheck(isCollection);
        if (isCollection) {
            img_collection.setImageResource(R.mipmap.ic_shoucang_check);
        } else {
            img_collection.setImageResource(R.mipmap.ic_tanceng_shoucang);
        }
        menuDialog.setBottomData(menuData);
    }

    @Override
    public void initData() {

        // The share dialog is built before the fragments so that img_collection and dialogs exist
        // by the time fragment events reach this activity.
        initDialogShowShare();

        // Asks the presenter for the tab fragments; initFragment(List) below is the view side of
        // that exchange.
        mPresenter.initFragment();

        video.setVideoProgressListener(this);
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
     * Opens the bottom menu when another component asks for it; the isShowing check keeps repeated
     * events from stacking dialogs.
     */
    @Subscribe
    public void showShare(ShowShareBean bean) {
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Study history and the local play record are written before the player and music are
        // released, while videoBean and the progress are still available.
        mPresenter.addStudyHistory();
        saveData();
        if (video != null)
            video.release();
        music.releaseMusic();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Writes a local play record for the current part, or does nothing before any part has been
     * selected. A failing query-all is taken to mean the database is missing, so it is created as
     * "video_history" before save runs.
     */
    private void saveData() {
        if (videoBean != null) {
            try {
                DbUtils.getQueryAll(VideoHistoryData.class);
            } catch (Exception e) {
                e.printStackTrace();
                DbUtils.createDb(mContext, "video_history");
                DbUtils.getLiteOrm().setDebugged(false);
            }
            save();
        }
    }

    /**
     * Stores one row per video id. A new row is inserted; an existing row is updated. A progress
     * of 100 marks the row as finished (playSuccess 1), and non-video parts are always stored as
     * 100 and finished. all_playTime keeps the highest progress seen: a stored 60 with a current
     * 40 stays 60, while playTime becomes 40.
     */
    private void save() {
        List<VideoHistoryData> queryAll = DbUtils.getQueryByWhere(VideoHistoryData.class, "video_id", new String[]{String.valueOf(videoBean.getPosition().getId())});
        if (queryAll.size() == 0) {
            VideoHistoryData data = new VideoHistoryData();

            data.setClassId(classId + "");
            data.setClassName(videoBean.getPosition().getName());
            data.setVideoId(videoBean.getPosition().getId() + "");
            data.setVideoPic(videoBean.getPosition().getVideoUrl());
            if (!type.equals("VIDEO")){
                currentPlayTime = 100;
            }
            data.setPlayTime(currentPlayTime);

            if (currentPlayTime == 100) {
                data.setPlaySuccess(1);
            }

            data.setAll_playTime(currentPlayTime);

            data.setCrate_time(System.currentTimeMillis());

            DbUtils.insert(data);
        } else {
            VideoHistoryData data = queryAll.get(0);

            // A finished video is marked successful, and its progress is reset to 0 so the stored
            // playTime starts again from the beginning.
            if (currentPlayTime == 100) {
                if (data.isPlaySuccess() != 1) {
                    data.setPlaySuccess(1);
                }
                currentPlayTime = 0;
            }
            if (!type.equals("VIDEO")){
                currentPlayTime = 100;
                data.setPlaySuccess(1);
            }
            if (data.getAll_playTime() < currentPlayTime) {
                data.setAll_playTime(currentPlayTime);
            }

            data.setCrate_time(System.currentTimeMillis());
            data.setPlayTime(currentPlayTime);
            DbUtils.update(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Main entry when a part is chosen. History for the part being left is recorded first, then
     * type, musicUrl and id are replaced before types() reads them. fragments.get(1) must be the
     * CommentFragment, so initFragment must already have run.
     */
    @Subscribe
    public void playVideo(PlayVideoBean videoBean) {
        if (this.videoBean != null) {
            mPresenter.addStudyHistory();
        }
        this.videoBean = videoBean;
        ClassListEntity entity = videoBean.getPosition();
        type = entity.getMediaType();
        musicUrl = entity.getAudioUrl();
        id = videoBean.getPosition().getId();
        types();
        CommentFragment fragment = (CommentFragment) fragments.get(1);
        fragment.getData(id);
        if (type.equals("VIDEO")) {
            video.setImgVideo(videoBean.getPosition().getCover());
            // In video mode the title taps toggle playback through onViewClicked; the audio and
            // other branch below replaces them with empty listeners.
            tvPlayTitle.setOnClickListener(this::onViewClicked);
            tvTitle.setOnClickListener(this::onViewClicked);
            if (!video.isPlay())
                isPlay = videoBean.getPosition().isPlay();
            // A non-zero stored time resumes the video from that point instead of from the start.
            if (videoBean.getCurrentTime() != 0) {
                video.setProgressCurrent((int) videoBean.getCurrentTime());
            }
            if (!ToolsUtil.isEmpty(videoBean.getPosition().getVideoUrl())){
                // Without ads the video plays at once and canPlay is copied from the event; with
                // ads the player stays stopped until the first ad's callback runs the same steps.
                if (videoBean.getPosition().getAdInfos().size() == 0) {
                    video.play(videoBean.getPosition().getVideoUrl());
                    if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
                        mPresenter.addStudyHistory();
                    }
                    canPlay = videoBean.isCanPlay();
                    LogUtil.d("KDASLKJDSA", canPlay + "   " + videoBean.getCurrentTime());
                    video.start();
                    scrolls(true);
                    if (adView != null){
                        adView.setVisibility(View.GONE);
                    }
                } else {
                    adView.setVisibility(View.VISIBLE);
                    video.stop();
                    scrolls(true);
                    adView.setAdInfosBean(videoBean.getPosition().getAdInfos().get(0), () -> {
                        if (adView != null){
                            adView.setVisibility(View.GONE);
                        }
                        video.play(videoBean.getPosition().getVideoUrl());
                        if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
                            mPresenter.addStudyHistory();
                        }
                        canPlay = videoBean.isCanPlay();
                        LogUtil.d("KDASLKJDSA", canPlay + "   " + videoBean.getCurrentTime());
                        video.start();
                        scrolls(true);
                    });
                }
            }

        } else {
            tvPlayTitle.setText(videoBean.getPosition().getName());
            tvTitle.setText(videoBean.getPosition().getName());
            tvPlayTitle.setOnClickListener(v -> {
            });
            tvTitle.setOnClickListener(v -> {
            });
            GlideUtils.loadImg(videoBean.getPosition().getCover(),img_bg,mContext);
        }
        // Records the selected part right away, so it shows up in local history even if it is
        // never played.
        saveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback when the activity becomes visible again, pairing with the pause in
        // onPause.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    @Subscribe
    public void getAnswer(AnswerEntity bean) {
        showAnswerDialog(bean);
    }

    /**
     * Shows a bottom, full-screen, non-cancelable result dialog only when the score is above zero;
     * otherwise only a toast appears. The status bar is darkened while it shows and goes back to
     * white with dark icons when it is dismissed.
     */
    private void showAnswerDialog(AnswerEntity entity) {
        Dialog dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            // TYPE_APPLICATION_PANEL together with FLAG_FULLSCREEN lets the dialog cover the
            // status bar area.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
            // MATCH_PARENT for both sides, overriding the WRAP_CONTENT height set above.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_answer, null);
        dialog.setContentView(view);

        dialog.setOnDismissListener(dialog1 -> {
            setStatusColor(getResources().getColor(R.color.white));
            setStatusBarDarkIcon(true);
        });

        ImageView view1 = view.findViewById(R.id.img);
        TextView tv_score = view.findViewById(R.id.tv_score);
        TextView view2 = view.findViewById(R.id.tv_msg);
        TextView tv_success_rate = view.findViewById(R.id.tv_success_rate);
        TextView tv_person_rate = view.findViewById(R.id.tv_person_rate);

        if (entity.getScore() > 0) {
            tv_success_rate.setText("正确率" + entity.getRate());
            tv_score.setText("+" + entity.getScore());
            tv_person_rate.setText("您击败了" + entity.getAffterPeopleRate() + "的用户");
            if (!dialog.isShowing()) {
                dialog.show();
                setStatusColor(getResources().getColor(R.color.black_90));
            }
        } else {
            showToast("再接再厉");
        }
    }

    /**
     * One handler for all header and bottom-bar taps; tv_play_title and tv_title are also wired by
     * hand in playVideo.
     */
    @OnClick({R.id.img_add_pic, R.id.img_back, R.id.ll_talk_bottom, R.id.img_right, R.id.img_back2, R.id.img_menu, R.id.ll_music, R.id.tv_play_title, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_menu:
            case R.id.img_right:
                // In landscape the full-screen share dialog opens; in portrait the bottom menu
                // opens.
                if (isFull) {
                    showShare();
                } else {
                    if (!menuDialog.isShowing()) menuDialog.show();
                }
                break;
            case R.id.img_add_pic:
                // When ToolsUtil.isLogin returns true the click stops here; isFastClick then keeps
                // repeated taps from opening ReleasePicActivity twice.
                if (ToolsUtil.isLogin(mContext)) return;
                Intent intent = new Intent(mContext, ReleasePicActivity.class);
                intent.putExtra("INTENT_ID", partId);
                intent.putExtra("INTENT_TYPE", "CLASS_PARENT");
                if (ToolsUtil.isFastClick()) startActivity(intent);
                break;
            case R.id.img_back:
            case R.id.img_back2:
                // In landscape back first leaves fullscreen through the player's screen toggle
                // instead of closing the activity.
                if (DisplayUtils.isPortrait(this)) {
                    finish();
                } else {
                    video.getImg_screen().performClick();
                }
                break;
            case R.id.ll_talk_bottom:
                EventBus.getDefault().post(new ShowTalkDialog(true, id));
                break;
            case R.id.ll_music:
                // musicType picks the action: 1 (playing) pauses, 2 (paused) or 3 (completed)
                // starts again, and 0 (no callback yet) does nothing.
                switch (musicType) {
                    case 1:
                        music.pauseMusic();
                        break;
                    case 2:
                    case 3:
                        music.startMusic();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_play_title:
            case R.id.tv_title:
                // Pins the app bar, then clicks the player's pause control, which toggles
                // playback.
                scrolls(true);
                video.img_pause.performClick();
                break;
        }
    }

    /**
     * Used only in landscape; dialogs is built in initDialogShowShare, so initData must have run
     * first.
     */
    private void showShare() {
        if (!dialogs.isShowing()) dialogs.show();
    }

    /**
     * Builds the full-screen share dialog used in landscape: four share targets, a favorite
     * toggle, a complaint and two ways to close it. Closing it resumes the video.
     */
    private void initDialogShowShare() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_class, null);
        dialogs = new Dialog(mContext, R.style.SquareEntranceDialogStyle2);
        LinearLayout llWx = view.findViewById(R.id.ll_wx);
        LinearLayout ll_pyq = view.findViewById(R.id.ll_pyq);
        LinearLayout ll_qq = view.findViewById(R.id.ll_qq);
        LinearLayout ll_qzone = view.findViewById(R.id.ll_qzone);
        LinearLayout ll_collection = view.findViewById(R.id.ll_collection);
        LinearLayout ll_ts = view.findViewById(R.id.ll_ts);
        LinearLayout ll_exit = view.findViewById(R.id.ll_exit);
        RelativeLayout rl = view.findViewById(R.id.rl);
        img_collection = view.findViewById(R.id.img_collection);

        Window window = dialogs.getWindow();

        dialogs.setCancelable(true);
        // The complaint here uses dataId() (partId), while the bottom menu uses id.
        ll_ts.setOnClickListener(v -> ToolsUtil.startToFeed(mContext, "FEED_TYPE_CLASS", dataId()));
        // The favorite button follows menuData entry 0, the same state as the bottom menu: a
        // checked entry deletes favoriteId, otherwise a new favorite is added.
        ll_collection.setOnClickListener(v -> {
            if (menuData.get(0).isCheck()) {
                List<Long> list = new ArrayList<>();
                list.add(favoriteId);
                mPresenter.delFavorite(list);
            } else {
                mPresenter.addFavorite();
            }
        });
        dialogs.setOnDismissListener(dialog -> video.start());
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置宽高
            window.setAttributes(lp);
            dialogs.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Copies the activity's system UI flags so that opening the dialog in fullscreen does
            // not bring back the status or navigation bars.
            window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        ll_exit.setOnClickListener(v -> {
            if (dialogs.isShowing()) dialogs.dismiss();
        });

        rl.setOnClickListener(v -> {
            if (dialogs.isShowing()) dialogs.dismiss();
        });

        // Each share button needs the ShareBean received through share(); before that arrives only
        // a "please wait" toast is shown.
        llWx.setOnClickListener(v -> {
            if (bean == null) {
                showToast("数据未加载完成，请等待");
                return;
            }
            showLoading();
            // The cover is loaded as a 500x500 bitmap for the share thumbnail; loading shows until
            // Glide either delivers it or fails.
            Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The score for this share is deferred to onRestart through addScore, since no
                    // result callback is registered here.
                    addScore = true;
                    hintLoading();
                    if (type.equals("VIDEO")) {
                        ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                "/pages/community/classroom/course/index?fromshare=1&id="+classId+"&cid="+id);
                    } else {
                        ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                "/pages/community/classroom/course/index?fromshare=1&id="+classId+"&cid="+id);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hintLoading();
                }
            });
        });
        ll_pyq.setOnClickListener(v -> {
            if (bean == null) {
                showToast("数据未加载完成，请等待");
                return;
            }
            showLoading();
            Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    addScore = true;
                    hintLoading();
                    // The true flag and the CLASS_DETAIL_VIDEO_PIC_SHARE link select the other wx
                    // share variant, built from classId and the current part id.
                    ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, true, Constant.CLASS_DETAIL_VIDEO_PIC_SHARE +"id=" + classId + "&cid=" + id
                            , ToolsUtil.bmpToByteArray(resource, 127));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hintLoading();
                }
            });
        });
        ll_qq.setOnClickListener(v -> {
            if (bean == null) {
                showToast("数据未加载完成，请等待");
                return;
            }
            // The last argument of doShareToQQ is false here and true for the ll_qzone button
            // below. This inline listener gives 8 points on completion and unlocks any part held
            // in shareClassQQBean.
            ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有"+bean.getPersonNum()+"人学习过，快来一起学习吧", bean.getPic(), new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (shareClassQQBean != null){
                        ((ClassDetailFragment)fragments.get(0)).unLocks(shareClassQQBean.getId(),shareClassQQBean.getPosition());
                        shareClassQQBean = null;
                    }
                    ToolsUtil.addScore(8);
                    shareId = 0;
                    sharePosition = 0;
                }

                @Override
                public void onError(UiError uiError) {
                    shareClassQQBean = null;
                    showToast(getResources().getString(R.string.string_fxsb));
                    shareId = 0;
                    sharePosition = 0;
                }

                @Override
                public void onCancel() {
                    shareClassQQBean = null;
                    showToast(getResources().getString(R.string.string_qxfx));
                    shareId = 0;
                    sharePosition = 0;
                }
            },false);
        });
        ll_qzone.setOnClickListener(v -> {
            if (bean == null) {
                showToast("数据未加载完成，请等待");
                return;
            }
            ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有"+bean.getPersonNum()+"人学习过，快来一起学习吧", bean.getPic(), new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (shareClassQQBean != null){
                        ((ClassDetailFragment)fragments.get(0)).unLocks(shareClassQQBean.getId(),shareClassQQBean.getPosition());
                        shareClassQQBean = null;
                    }
                    shareId = 0;
                    sharePosition = 0;
                    ToolsUtil.addScore(8);
                }

                @Override
                public void onError(UiError uiError) {
                    shareClassQQBean = null;
                    showToast(getResources().getString(R.string.string_fxsb));
                    shareId = 0;
                    sharePosition = 0;
                }

                @Override
                public void onCancel() {
                    shareClassQQBean = null;
                    showToast(getResources().getString(R.string.string_qxfx));
                    shareId = 0;
                    sharePosition = 0;
                }
            },true);
        });
    }

    /**
     * Gives the deferred 8-point reward once when the user comes back from a wx share, then clears
     * the flag so later restarts give nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (addScore) {
            ToolsUtil.addScore(8);
            addScore = false;
        }
    }

    /**
     * Switches between the portrait detail layout and landscape fullscreen. isFull is set before
     * getScreen is called because getScreen reads it to size the player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlToolBar.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // For video the transparent back and menu bar is used in place of the solid toolbar.
            if (type.equals("VIDEO")) {
                rlToolBars.setVisibility(View.VISIBLE);
                vv.setVisibility(View.VISIBLE);
                rlToolBar.setVisibility(View.GONE);
            }
            // The comment bar comes back only if the comment tab was selected before rotating.
            if (isComment) {
                llTalkBottom.setVisibility(View.VISIBLE);
            } else {
                llTalkBottom.setVisibility(View.GONE);
            }
            isFull = false;
            ToolsUtil.showBottomUIMenu(mContext);
            video.setLayoutParams(getScreen());
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFull = true;
            rlToolBar.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
            rlToolBars.setVisibility(View.GONE);
            llTalkBottom.setVisibility(View.GONE);
            if (type.equals("VIDEO")) {
                setStatusBarDarkIcon(true);
            }
            ToolsUtil.hideBottomUIMenu(mContext);
            video.setLayoutParams(getScreen());
        }
    }

    /**
     * Computes the player's layout in place for the current isFull value and applies matching
     * margins to the player menu and toolbar. In fullscreen the player fills the screen height at
     * 16:9, for example 1080 px high gives 1920 px wide; on a 2340 px wide screen that leaves a
     * 210 px margin each side and 420 px toolbar margins.
     */
    private ViewGroup.LayoutParams getScreen() {
        RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) video.ll_menu.getLayoutParams();
        RelativeLayout.LayoutParams toolBarLayoutParams = (RelativeLayout.LayoutParams) rlToolBar.getLayoutParams();
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) video.getLayoutParams();
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(mContext);
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(mContext);
        int totalHeight = ToolsUtil.getNavigationBarHeight(mContext);
        LogUtil.d("LLADSDA", totalHeight + "   ");
        if (isFull) {
            playerLayoutParams.height = screenHeightPixels;
            playerLayoutParams.width = (playerLayoutParams.height * 16) / 9;
            int sideMargin = (screenWidthPixels - playerLayoutParams.width) / 2;
            playerLayoutParams.setMarginStart(sideMargin);
            LogUtil.d("KDALSDK", playerLayoutParams.height + "\n" + playerLayoutParams.width);

            // When the screen is not wider than 16:9, the side margin is zero or negative and the
            // toolbar falls back to dp_20 margins.
            if (sideMargin > 0) {
                toolBarLayoutParams.setMarginStart(sideMargin * 2);
                toolBarLayoutParams.setMarginEnd(sideMargin * 2);
            } else {
                toolBarLayoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_20));
                toolBarLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.dp_20));
            }
        } else {
            playerLayoutParams.setMarginStart(0);
            playerLayoutParams.setMarginEnd(0);
            menuLayoutParams.setMarginStart(0);
            menuLayoutParams.setMarginEnd(0);
            toolBarLayoutParams.setMarginStart(0);
            toolBarLayoutParams.setMarginEnd(0);
            playerLayoutParams.width = screenWidthPixels;
            // Portrait uses a fixed dp_202 height rather than the 16:9 height set in initView.
            playerLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_202);
        }
        video.ll_menu.setLayoutParams(menuLayoutParams);
        rlToolBar.setLayoutParams(toolBarLayoutParams);

        return playerLayoutParams;
    }

    /**
     * Passes the score result on to subscribers as a ScoreBean.
     */
    @Override
    public void onSuccessForScoreClass(double score) {
        EventBus.getDefault().post(new ScoreBean(score));
    }

    @Override
    public long dataId() {
        return partId;
    }

    @Override
    public String type() {
        return "CLASS_PART";
    }

    /**
     * Keeps the new favorite id so a later delete can send it back, then marks menu entry 0 and
     * the dialog icon as checked.
     */
    @Override
    public void onAddFavoriteSuccess(long id) {
        favoriteId = id;
        showToast(getResources().getString(R.string.string_sccg));
        img_collection.setImageResource(R.mipmap.ic_shoucang_check);
        isCollection = true;
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
    }

    @Override
    public void onDelFavoriteSuccess() {
        img_collection.setImageResource(R.mipmap.ic_tanceng_shoucang);
        showToast(getResources().getString(R.string.string_qxsc));
        isCollection = false;
        menuData.get(0).setCheck(false);
        menuDialog.setBottomData(menuData);
    }

    /**
     * Adds every fragment to the container in one transaction, then asks the presenter to show tab
     * 0. Their order fixes the indexes that playVideo, onProgress and the share callbacks cast.
     */
    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            transaction.add(R.id.container, f);
        }
        transaction.commit();
        mPresenter.switchFragment(0);
    }

    /**
     * Shows only the selected fragment and hides the rest. Any tab other than 0 counts as the
     * comment tab and shows the bottom comment bar.
     */
    @Override
    public void switchFragment(int checkPosition, List<Fragment> fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == checkPosition) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        if (checkPosition == 0) {
            isComment = false;
            llTalkBottom.setVisibility(View.GONE);
        } else {
            isComment = true;
            llTalkBottom.setVisibility(View.VISIBLE);
        }

        transaction.commit();
    }

    @Override
    public long getClassId() {
        return classId;
    }

    @Override
    public long getIds() {
        return id;
    }

    /**
     * Reports playback position in whole seconds, or 0 while the player or its MediaPlayer is
     * missing; for example 125400 ms gives 125.
     */
    @Override
    public long getLearnSeconds() {
        if (video == null) return 0;

        if (video.videoPlayer == null) return 0;

        if (video.videoPlayer.getMediaPlayer() == null) return 0;

        return video.videoPlayer.getMediaPlayer().getCurrentPosition() / 1000;
    }

    @Override
    public long getPositions() {
        return position;
    }

    /**
     * Each radio button maps to a tab index and goes through the presenter, which calls back
     * switchFragment.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_jj:
                mPresenter.switchFragment(0);
                break;
            case R.id.rb_pl:
                mPresenter.switchFragment(1);
                break;
        }
    }

    /**
     * In landscape back leaves fullscreen through the player's toggle; only in portrait does it
     * close the activity.
     */
    @Override
    public void onBackPressed() {
        if (!DisplayUtils.isPortrait(this)) {
            video.getImg_screen().performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns app-bar collapse off (flags 0) while playing and on (scroll, exit-until-collapsed)
     * otherwise. In fullscreen the flags are left alone.
     */
    private void scrolls(boolean isPlay) {
        if (!isFull) {
            View appBarChildAt = appBar.getChildAt(0);
            AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) appBarChildAt.getLayoutParams();
            if (isPlay) {
                appBarLayoutParams.setScrollFlags(0);
            } else {
                appBarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            }
            appBarChildAt.setLayoutParams(appBarLayoutParams);
        }
    }

    /**
     * Resumes the player when another component posts a play request with isPlay true; false is
     * ignored.
     */
    @Subscribe
    public void startVideo(PlayVideosBean bean) {
        if (bean.isPlay()) {
            video.start();
        }
    }

    @Override
    public void onPlay(boolean isPlay) {
        scrolls(isPlay);
    }

    /**
     * On the first tick a part that was not marked playable is paused. A false canPlay pauses
     * once, flips to true and is pushed to ClassDetailFragment, so later ticks run freely.
     * Reaching 100 writes the finished record at once.
     */
    @Override
    public void onProgress(int progress) {
        if (!isPlay && isFirst) {
            video.pause();
        }
        if (!canPlay) {
            video.pause();
            canPlay = true;

            ClassDetailFragment fragment = (ClassDetailFragment) fragments.get(0);
            fragment.setCanPlay(canPlay);

        }
        isFirst = false;
        currentPlayTime = progress;
        if (currentPlayTime == 100) {
            saveData();
        }
    }

    /**
     * Positions follow menuData: 0 toggles the favorite from its checked state and 1 files a
     * complaint for the current part id. Nothing happens when ToolsUtil.isLogin returns true.
     */
    @Override
    public void onBottomClick(int position, View view) {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        switch (position) {
            case 0:
                if (menuData.get(position).isCheck()) {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case 1:
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_CLASS", id);
                break;
        }
    }

    /**
     * Closes this screen only when the event is a finish and names this class, so finish events
     * meant for other activities are ignored.
     */
    @Subscribe
    public void finishs(FinisBean bean) {
        if (bean.isFinish() && bean.getActive().equals(ClassDetailActivity.class.getName())) {
            finish();
        }
    }

    /**
     * Caches the share data that every share button checks before it shares.
     */
    @Subscribe
    public void share(ShareBean bean) {
        this.bean = bean;
    }

    /**
     * The player asks to show or hide its overlay; hiding the back and menu icons applies only to
     * video while it plays, so a paused video keeps them.
     */
    @Override
    public void showOrHint(boolean isShow) {
        if (isShow) {
            imgBack2.setVisibility(View.VISIBLE);
            imgMenu.setVisibility(View.VISIBLE);
        } else {
            if (type.equals("VIDEO")) {
                if (video.isPlay()) {
                    imgBack2.setVisibility(View.GONE);
                    imgMenu.setVisibility(View.GONE);
                } else {
                    imgBack2.setVisibility(View.VISIBLE);
                    imgMenu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * ORing in SYSTEM_UI_FLAG_FULLSCREEN changes the value only when that bit is unset, so the
     * status bar counts as visible exactly when the fullscreen flag is off.
     */
    private static boolean isStatusbarVisible(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags | View.SYSTEM_UI_FLAG_FULLSCREEN) != flags;
    }

    /**
     * 隐藏StatusBar
     *
     * @param activity
     */
    public static void hideStatusBar(Activity activity) {
        // The flag is added only if it is missing, which leaves the other system UI flags
        // untouched.
        if (isStatusbarVisible(activity)) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }


    /**
     * Handles the four share targets of the bottom menu. Positions 0 and 1 load the cover and use
     * the two wx share variants with a deferred score; 2 and 3 go through doShareToQQ with this
     * activity as the listener, so the result lands in onComplete, onError or onCancel.
     */
    @Override
    public void onShareClick(int position, View view) {
        if (bean == null) {
            showToast("数据未加载完成，请等待");
            return;
        }
        switch (position) {
            case 0:
                showLoading();
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        hintLoading();
                        if (type.equals("VIDEO")) {
                            ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                    "/pages/community/classroom/course/index?fromshare=1&id="+classId+"&cid="+id);
                        } else {
                            ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                    "/pages/community/classroom/course/index?fromshare=1&id="+classId+"&cid="+id);
                        }
                        addScore = true;
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                    }
                });
                break;
            case 1:
                showLoading();
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        hintLoading();
                        ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, true, Constant.CLASS_DETAIL_VIDEO_PIC_SHARE +"id=" + classId + "&cid=" + id , ToolsUtil.bmpToByteArray(resource, 127));
                        addScore = true;
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                    }
                });
                break;
            case 2:
                ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有"+bean.getPersonNum()+"人学习过，快来一起学习吧", bean.getPic(), this,false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有"+bean.getPersonNum()+"人学习过，快来一起学习吧", bean.getPic(), this,true);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the request code before handing the result to the Tencent SDK, since the listener
     * methods below compare against it. Share result codes are passed on to handleResultData as
     * well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * Unlocks the part held by shareQQ, if any, through ClassDetailFragment, and gives 8 points
     * only for an API share result; the pending share state is then cleared.
     */
    @Override
    public void onComplete(Object o) {
        if (shareClassQQBean != null){
            ((ClassDetailFragment)fragments.get(0)).unLocks(shareClassQQBean.getId(), shareClassQQBean.getPosition());
            shareClassQQBean = null;
        }

        if (requestCode == Constants.REQUEST_API) {
            ToolsUtil.addScore(8);
        }
        shareId = 0;
        sharePosition = 0;
    }

    @Override
    public void onError(UiError uiError) {
        shareClassQQBean = null;
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_fxsb));
        }
        shareId = 0;
        sharePosition = 0;
    }

    @Override
    public void onCancel() {
        shareClassQQBean = null;
        if (requestCode == Constants.REQUEST_API) {
            showToast(getResources().getString(R.string.string_qxfx));
        }
        shareId = 0;
        sharePosition = 0;
    }

    /**
     * Share request from a locked part. It uses the class share data cached as JSON under "SHARE"
     * and does nothing if that is empty. The part is kept in shareClassQQBean so that a completed
     * share unlocks it in onComplete.
     */
    @Subscribe
    public void shareQQ(ShareQQBean beans) {
        String shareJson = PreferenceUtil.getString("SHARE", "");
        if (!ToolsUtil.isEmpty(shareJson)) {
            shareId = beans.getId();
            sharePosition = beans.getPosition();
            ShareClasssBean shareClass = GsonUtils.fromJson(shareJson, ShareClasssBean.class);
            shareClassQQBean = beans;
            ShareUtils.doShareToQQ(mContext, shareClass.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + beans.getId(), "这个兴趣课程已有"+shareClass.getPersonNum()+"人学习过，快来一起学习吧", shareClass.getPic(), this,beans.isZone());
        }
    }

    /**
     * Shares a part through wx using the cached "SHARE" data; isZone picks the link-style variant.
     * UnLock1Bean is posted as soon as the share call is made, without waiting for any result.
     */
    @Subscribe
    public void shareWx(ShareWXBean beans) {
        String shareJson = PreferenceUtil.getString("SHARE", "");
        if (!ToolsUtil.isEmpty(shareJson)) {
            ShareClasssBean bean = GsonUtils.fromJson(shareJson, ShareClasssBean.class);
            if (beans.isZone()) {
                showLoading();
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The share call and the unlock event are posted to the UI thread.
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(beans.getTitle(), beans.getTitle(), mContext, true, Constant.CLASS_DETAIL_VIDEO_PIC_SHARE +"id=" + classId + "&cid=" + beans.getId(), ToolsUtil.bmpToByteArray(resource, 127));
                            EventBus.getDefault().post(new UnLock1Bean(beans.getPosition(), beans.getId()));
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                    }
                });
            } else {
                showLoading();
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(() -> {
                            hintLoading();
                            ShareUtils.wxShare(beans.getTitle(), beans.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                    "/pages/community/classroom/course/index?fromshare=1&id="+classId+"&cid="+ beans.getId());
                            EventBus.getDefault().post(new UnLock1Bean(beans.getPosition(), beans.getId()));
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                    }
                });
            }
        }
    }

    /**
     * Playing state: musicType 1 makes the next ll_music tap pause, and the animation starts only
     * if it is not already running.
     */
    @Override
    public void onPlayMusic() {
        musicType = 1;
        tvMusicStatus.setText("播放中");
        imgMusicStatus.setImageResource(R.mipmap.pause);
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Paused state: musicType 2 makes the next ll_music tap start the music again.
     */
    @Override
    public void onPauseMusic() {
        musicType = 2;
        imgMusicStatus.setImageResource(R.mipmap.play);
        tvMusicStatus.setText("已暂停");
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Completed state: musicType 3 shows replay, and the next ll_music tap starts the music again.
     */
    @Override
    public void onCompleteMusic() {
        musicType = 3;
        imgMusicStatus.setImageResource(R.mipmap.replay);
        tvMusicStatus.setText("重播");
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
