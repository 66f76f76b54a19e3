/*
 * Plays the class videos passed in through the intent one at a time, with previous and next
 * buttons, a tap-toggled control overlay that hides itself, a pause screen and an end screen. A
 * Handler runs three message chains. The first is a per-video one-second tick that calls the
 * presenter's addTraining after ten seconds. The second hides the overlay after a delay. The third
 * counts total seconds watched. Progress reported by VideoPlayer moves on to the next video
 * through playVideo, and shows the stop view after the last one. Lifecycle callbacks stop and
 * restart the tick chains, and onDestroy may post a ShowTipsByVideoBean on EventBus depending on
 * total watch time.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ShowTipsByVideoBean;
import com.ralvetec.cymjoe.klez.contract.ClassVideoContract;
import com.ralvetec.cymjoe.klez.presenter.ClassVideoPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.widget.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassVideoActivity extends BaseMvpActivity<ClassVideoPresenter> implements ClassVideoContract.View, VideoPlayer.OnVideoProgressListener {
    /**
     * 隐藏控件
     */
    private static final int HINT_PROGRESS_WHAT = 1;

    /**
     * Milliseconds the overlay stays visible before the HINT_PROGRESS_WHAT message hides it: 3 *
     * 1000 = 3000.
     */
    private static final int DELAY_TIME_PROGRESS = 3 * 1000;

    @BindView(R.id.img_pause_left)
    ImageView imgPauseLeft;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_fk)
    LinearLayout llFk;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.ll_stop)
    LinearLayout llStop;
    @BindView(R.id.ll_restart)
    LinearLayout llRestart;
    @BindView(R.id.tv_pause_title)
    TextView tvPauseTitle;
    @BindView(R.id.tv_stop_msg)
    TextView tvStopMsg;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.videoPlayer)
    VideoPlayer videoPlayer;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.rl_stop)
    LinearLayout rlStop;

    /**
     * Tracks whether rlMenu is shown; hintRlProgress and showRlProgress both flip it rather than
     * set it, and the videoPlayer click reads it to choose which one to call.
     */
    private boolean isShow = false;
    /**
     * Index into both videoList and path; the navigation checks and onProgress keep it within
     * 0..size-1.
     */
    private int position;
    private long id;
    /**
     * Video URLs filled by initData in the same order as videoList, so both lists share the index
     * position.
     */
    List<String> path = new ArrayList<>();

    private static final int WATCH_TIME_WHAT = 11;
    private static final int WATCH_TIME_ALL_WHAT = 22;

    /**
     * Seconds counted for the current video only; playVideo resets it to 0, while watch_time_all
     * is never reset and adds up across every video.
     */
    private int watch_time;
    private int watch_time_all;

    List<SportClaszEntity.MediaListBean> videoList;

    /**
     * Read from INTENT_TIME and used here only in the onDestroy log line.
     */
    long videoTotalSecond;

    /**
     * A Handler built without a Looper binds to the thread that creates it, the main thread for
     * this field, so the callbacks below may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WATCH_TIME_WHAT:
                    watch_time++;
                    // Ticks 1 to 9 each schedule the next one. At tick 10 the chain stops and
                    // addTraining is called once. If an extra tick arrives later, for example one
                    // posted by onRestart, watch_time reaches 11 and neither branch runs, so the
                    // chain ends quietly.
                    if (watch_time < 10) {
                        sendEmptyMessageDelayed(WATCH_TIME_WHAT, 1 * 1000);
                    } else if (watch_time == 10) {
                        removeMessages(WATCH_TIME_WHAT);
                        //参加训练
                        mPresenter.addTraining();
                    }
                    break;
                case HINT_PROGRESS_WHAT:
                    hintRlProgress();
                    break;
                case WATCH_TIME_ALL_WHAT:
                    //单位秒
                    watch_time_all++;
                    LogUtil.d("MLSDKSAD", watch_time_all + "");
                    // This chain reschedules itself with no limit; only removeMessages for
                    // WATCH_TIME_ALL_WHAT stops it.
                    sendEmptyMessageDelayed(WATCH_TIME_ALL_WHAT, 1 * 1000);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        allScreen();
        return R.layout.activity_class_video;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, so mPresenter is ready before initData and
        // the handler use it.
        mPresenter = new ClassVideoPresenter();
        mPresenter.attachView(this);
        // initData iterates this list straight away, so the caller must supply LOCAL_VIDEO.
        videoList = getIntent().getParcelableArrayListExtra("LOCAL_VIDEO");
        // Defaults to 0 when absent; getClazId hands this value to the presenter.
        id = getIntent().getLongExtra("INTENT_ID", 0);
        videoTotalSecond = (getIntent().getLongExtra("INTENT_TIME", 0));
    }

    @Override
    public void initData() {
        for (SportClaszEntity.MediaListBean mediaListBean : videoList) {
            path.add(mediaListBean.getUrl());
        }

        // position is still 0 here, so playback begins with the first video.
        playVideo();
    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_pause, R.id.ll_sc, R.id.ll_share, R.id.img_left, R.id.img_right, R.id.tv_exit, R.id.videoPlayer, R.id.ll_stop, R.id.ll_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_play:
                // Resuming from the pause screen restarts both tick chains without resetting
                // watch_time, so the current video's ten-second count carries on from where it
                // stopped.
                videoPlayer.start();
                handler.sendEmptyMessageDelayed(WATCH_TIME_WHAT, 1 * 1000);
                handler.sendEmptyMessageDelayed(WATCH_TIME_ALL_WHAT, 1 * 1000);
                hintPause();
                break;
            case R.id.ll_stop:
                videoPlayer.stopPlayback();
                hintPause();
                finish();
                break;
            case R.id.tv_exit:
                videoPlayer.stopPlayback();
                finish();
                break;
            case R.id.videoPlayer:
                if (isShow) {
                    hintRlProgress();
                } else {
                    showRlProgress();
                }
                break;
            case R.id.img_right:
                hintRlProgress();
                // With 3 videos, positions 0 and 1 advance, while at position 2 the toast is shown
                // and playback stays on the same video.
                if (position < videoList.size() - 1) {
                    position += 1;
                    playVideo();
                } else {
                    showToast(getResources().getString(R.string.string_mygdl));
                }
                break;
            case R.id.img_left:
                hintRlProgress();
                if (position > 0) {
                    position -= 1;
                    playVideo();
                } else {
                    showToast(getResources().getString(R.string.string_yjsdygl));
                }
                break;
            case R.id.ll_share:
                break;
            case R.id.ll_sc:
                Intent intent = new Intent(mContext, TrainingManualActivity.class);
                intent.putExtra("INTENT_POSITION", position);
                // The cast relies on videoList being the ArrayList returned by
                // getParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) videoList);
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
                break;
            case R.id.img_pause:
                videoPlayer.pause();
                hintRlProgress();
                showPause();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts playback and both tick chains that onPause removed, for example after returning
        // from TrainingManualActivity.
        if (videoPlayer != null) {
            videoPlayer.start();
            handler.sendEmptyMessageDelayed(WATCH_TIME_WHAT, 1 * 1000);
            handler.sendEmptyMessageDelayed(WATCH_TIME_ALL_WHAT, 1 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
            handler.removeMessages(WATCH_TIME_WHAT);
            handler.removeMessages(WATCH_TIME_ALL_WHAT);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            handler.removeMessages(HINT_PROGRESS_WHAT);
            handler.removeMessages(WATCH_TIME_WHAT);
            handler.removeMessages(WATCH_TIME_ALL_WHAT);
            videoPlayer.stopPlayback();

            LogUtil.d("MLSDKSAD",watch_time_all + "   "+ videoTotalSecond/2);
            // The range is exclusive on both ends: 15 total seconds posts the event, while 10 or
            // 30 seconds do not.
            if (watch_time_all>10 &&watch_time_all <30 ) {
                EventBus.getDefault().post(new ShowTipsByVideoBean(true));
            }
        }
        super.onDestroy();
    }

    /**
     * 隐藏进度条 按钮等
     */
    private void hintRlProgress() {
        if (rlProgress != null) {
            rlMenu.setVisibility(View.GONE);
            // The flag is toggled here, so calling this while the overlay is already hidden also
            // changes isShow.
            isShow = !isShow;
            handler.removeMessages(HINT_PROGRESS_WHAT);
        }
    }

    /**
     * 显示进度条 按钮等
     */
    private void showRlProgress() {
        if (rlProgress != null) {
            rlMenu.setVisibility(View.VISIBLE);
            isShow = !isShow;
            // After DELAY_TIME_PROGRESS the handler calls hintRlProgress, which also removes any
            // such pending message when the overlay is hidden early.
            handler.sendEmptyMessageDelayed(HINT_PROGRESS_WHAT, DELAY_TIME_PROGRESS);
        }
    }
    /**
     * 显示暂停页面
     */
    private void showPause() {
        if (rlPause != null) {
            // While the pause screen is up, neither watch_time nor watch_time_all advances.
            handler.removeMessages(WATCH_TIME_WHAT);
            handler.removeMessages(WATCH_TIME_ALL_WHAT);
            rlPause.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 隐藏暂停页面
     */
    private void hintPause() {
        if (rlPause != null) {
            rlPause.setVisibility(View.GONE);
        }
    }

    /**
     * 播放当前位置的视频
     */
    private void playVideo() {
        // The bar starts again from 0 for each video; onProgress then drives it.
        progressBar.setProgress(0);
        try {
            // 如果正在播放，则停止播放
            if (videoPlayer.isPlaying()) {
                videoPlayer.stopPlayback();
            }
            // The counter is blank for a single video. Otherwise, for position 1 of 5 videos it
            // reads "2/5".
            if (videoList.size() <= 1) {
                tvNum.setText("");
            } else {
                tvNum.setText((position + 1) + "/" + videoList.size());
            }
            tvMsg.setText(videoList.get(position).getTitle());
            videoPlayer.setVideoPath(path.get(position));
            // prepare执行后，才可进行下一步的开始播放的操作
            videoPlayer.prepareAsync();
            // Resetting here means each video needs its own ten seconds before addTraining is
            // called.
            watch_time = 0;
            videoPlayer.setOnVideoProgressUpdateListener(this);
            // Any pending ticks are removed before new ones are posted, so switching
            // videos keeps a single chain of each running.
            handler.removeMessages(WATCH_TIME_WHAT);
            handler.removeMessages(WATCH_TIME_ALL_WHAT);

            handler.sendEmptyMessageDelayed(WATCH_TIME_WHAT, 1 * 1000);
            handler.sendEmptyMessageDelayed(WATCH_TIME_ALL_WHAT, 1 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //自定义监听
    @Override
    public void onProgress(double percent, long playTime, long total) {
        // percent is a fraction, so 0.5 becomes a progress of 50.
        int progress = (int) ((percent) * 100);
        // At 0.98 or above, the video counts as finished. On the last index the stop view is
        // shown; otherwise position moves on and playVideo starts the next video.
        if (percent >= 0.98) {
            progressBar.setProgress(100);
            if (position >= videoList.size() - 1) {
                showStopView();
            } else {
                position += 1;
                playVideo();
            }
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 显示播放结束页面
     */
    private void showStopView() {
        // Only made visible here; ll_stop and tv_exit leave the screen from it.
        rlStop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddTrainingSuccess() {
        // Ends the per-video chain after the presenter reports success; if ticks were still
        // pending, this prevents a second count toward addTraining.
        handler.removeMessages(WATCH_TIME_WHAT);
    }

    @Override
    public long getClazId() {
        // Returns the INTENT_ID read in initView, or 0 when that extra was absent.
        return id;
    }
}
