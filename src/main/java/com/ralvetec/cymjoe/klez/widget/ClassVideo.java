/*
 * A video panel wraps a VideoPlayer with a seek bar, time labels, a buffering spinner, a cover
 * image, a score panel and a toolbar that hides itself. play resets the player, registers this
 * view for progress, buffer and info callbacks, and starts the hide countdown that the Handler
 * runs in one-second ticks. Progress callbacks move the seek bar and labels until a near-end
 * threshold is reached, and then release shows the score panel. Dragging the seek bar sets isTouch
 * so playback updates leave the labels alone; on release of the drag the view seeks, or finishes
 * if the position is past the same threshold. Outside listeners learn of play state, menu
 * visibility and progress changes.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ScoreShowBean;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ClassVideo extends FrameLayout implements VideoPlayer.OnVideoProgressListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnInfoListener, View.OnClickListener, VideoPlayer.OnBufferUpdateListener {

    /**
     * The message code for the hide-countdown tick; every removeMessages and
     * sendEmptyMessageDelayed in this class uses it.
     */
    private static final int MENU_HINT_WHAT = 11;
    public LinearLayout ll_progress, ll_menu, ll_score;
    public ImageView img_progress, img_replay, img_score, img_screen, img_pause, img_play, img_cover, img_back, img_menu;
    public VideoPlayer videoPlayer;
    public RelativeLayout rl_tool_bar;
    public TextView tv_start_time, tv_end_time;
    public SeekBar seekBar;
    Context context;
    OnShowHintMenuListener onShowHintMenuListener;
    ValueAnimator animatorProgress;
    OnPlayListener onPlayListener;
    /**
     * A percentage (0 to 100) still to be applied by seeking on the next progress callback; 0
     * means no seek is pending.
     */
    int progressCurrent;
    /**
     * The last seek bar position seen by onProgressChanged; onStopTrackingTouch reads it.
     */
    private int progress;
    /**
     * menuShow mirrors whether the menu and toolbar are shown; isTouch is true while the user is
     * dragging the seek bar.
     */
    private boolean menuShow = true, isTouch = false;
    /**
     * Ticks left before the menu hides. It is reset to 3 only when it reaches zero, so a countdown
     * that is restarted part way goes on from the remaining count. For example, if it has dropped
     * to 2, the next hide comes two ticks after the restart.
     */
    private int HINT_MENU_TIME = 3;
    private String url;
    private boolean isLand = false;
    /**
     * The video length in milliseconds from the last progress callback; the seek bar converts
     * percentages to times with it.
     */
    private long totalDuration;
    /**
     * 倒计时结束后隐藏菜单栏和工具栏
     */
    Handler handler = new Handler() {
        // Each tick lowers the count. It reschedules itself one second later until the count hits
        // zero, so a fresh countdown hides the menu and toolbar about three seconds after the
        // first send.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MENU_HINT_WHAT) {
                HINT_MENU_TIME--;
                if (HINT_MENU_TIME == 0) {
                    ll_menu.setVisibility(GONE);
                    rl_tool_bar.setVisibility(GONE);
                     HINT_MENU_TIME = 3;
                     menuShow=false;
                     if(onShowHintMenuListener!=null){
                      onShowHintMenuListener.showOrHint(false);
                  }
                } else {
                    sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
                }
            }
        }
    };
    Activity activity;
    VideoProgressListener videoProgressListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ClassVideo(Context context) {
        this(context, null);
    }

    public ClassVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 视频缓冲取最大值问题
     * @param mp
     * @param percent
     */

    @Override
    public void onBuffer(IMediaPlayer mp, int percent) {

      // Buffer percent 95 to 99 is drawn as a full secondary bar; lower values are shown
      // unchanged.
      try {
          if (percent >= 95) { // 缓冲到95%以上时按100%显示
              percent=100;
          }
          seekBar.setSecondaryProgress(percent);
      }catch (Exception e)
      {
          e.printStackTrace();
      }
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnShowHintMenuListener(OnShowHintMenuListener onShowHintMenuListener) {
        this.onShowHintMenuListener = onShowHintMenuListener;
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_video_class, this);
    }

    public void setVideoProgressListener(VideoProgressListener videoProgressListener) {
        this.videoProgressListener = videoProgressListener;
    }

    /**
     * Binds every child of layout_video_class, hides the menu and back buttons, routes the clicks
     * and seek bar events to this view, and builds the spinner animator. The layout must hold all
     * of these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ll_score =  findViewById(R.id.ll_score);
        img_replay =  findViewById(R.id.img_replay);
        img_score =  findViewById(R.id.img_score);
        ll_progress =  findViewById(R.id.ll_progress);
        img_progress =  findViewById(R.id.img_progress);
        videoPlayer =  findViewById(R.id.videoPlayer);
        ll_menu = findViewById(R.id.ll_menu);
        rl_tool_bar =  findViewById(R.id.rl_tool_bar);
        img_play =  findViewById(R.id.img_play);
        img_pause =  findViewById(R.id.img_pause);
        img_screen =  findViewById(R.id.img_screen);
        tv_start_time =  findViewById(R.id.tv_start_time);
        tv_end_time =  findViewById(R.id.tv_end_time);
        seekBar =  findViewById(R.id.seekBar);
        img_back =  findViewById(R.id.img_back);

        img_menu =  findViewById(R.id.img_menu);
        img_menu.setVisibility(GONE);
        img_back.setVisibility(GONE);
        img_cover =  findViewById(R.id.img_cover);
        seekBar.setOnSeekBarChangeListener(this);
        videoPlayer.setOnClickListener(this);
        img_play.setOnClickListener(this);
        img_pause.setOnClickListener(this);
        img_screen.setOnClickListener(this);
        img_replay.setOnClickListener(this);
        img_score.setOnClickListener(this);
        img_menu.setOnClickListener(this);
        initAnim();
    }

    private void initAnim() {
        // One full turn per second, repeating forever, slowing within each turn.
        animatorProgress = ValueAnimator.ofFloat(0, 360);
        animatorProgress.setInterpolator(new DecelerateInterpolator());
        animatorProgress.setRepeatCount(ValueAnimator.INFINITE);
        animatorProgress.setDuration(1000);
        animatorProgress.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            img_progress.setRotation(value);

        });
    }

    public void setImgVideo(String imgurl) {
        img_cover.setVisibility(VISIBLE);
        GlideUtils.loadImg(imgurl, img_cover,context);
    }

    /**
     * The order of steps is: reset the player, give it the path, prepare it, hook up the
     * callbacks, restart the hide countdown from one second, tell the listener, then start. The
     * url is kept so plays can restart from scratch later. The pause button gets the pause icon
     * and the centre play button is hidden, since playback is expected to begin.
     */
    public void play(String url) {
        this.url = url;
        seekBar.setProgress(0);
         seekBar.setMax(100);
        showScore(false);
        videoPlayer.reset();
        img_pause.setImageResource(R.mipmap.ic_ketang_zanting);
        img_play.setVisibility(GONE);
        videoPlayer.setVideoPath(this.url);
          videoPlayer.prepareAsync();
        videoPlayer.setOnVideoProgressUpdateListener(this);
        videoPlayer.setOnBufferUpdateListener(this);
        videoPlayer.getMediaPlayer().setOnInfoListener(this);
        videoPlayer.getMediaPlayer().setScreenOnWhilePlaying(true);
          // Clearing pending ticks first keeps only one countdown chain running.
          handler.removeMessages(MENU_HINT_WHAT);
          handler.sendEmptyMessageDelayed(MENU_HINT_WHAT,1000);
        if (onPlayListener != null) {
            onPlayListener.onPlay(true);
        }
        videoPlayer.start();
    }

    //停止
    public void stop() {
        if (onPlayListener != null) {
            onPlayListener.onPlay(false);
        }
        videoPlayer.stopPlayback();
    }


    /**
     * Only notifies the play listener; it neither queries nor changes the player. Use isPlay for
     * the real state.
     */
    public void isPlaying() {
        if (onPlayListener != null) {
            onPlayListener.onPlay(true);
        }
    }

    public boolean isPlay(){
       return videoPlayer.isPlaying();
    }

    /**
     * Stops the hide countdown so the controls stay on screen while paused, and swaps to the
     * resume icon with the centre play button shown.
     */
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            handler.removeMessages(MENU_HINT_WHAT);
            if (onPlayListener != null) {
                onPlayListener.onPlay(false);
            }
            img_pause.setImageResource(R.mipmap.ic_jixu);
            img_play.setVisibility(VISIBLE);
        }
    }

    /**
     * The end-of-video path: it stops playback, shows the toolbar, hides the cover and menu and
     * shows the score panel. Any exception is printed and swallowed, so callers continue either
     * way.
     */
    public void release() {
       try {
           handler.removeMessages(MENU_HINT_WHAT);
           if (videoPlayer != null) {
               videoPlayer.stopPlayback();
               img_pause.setImageResource(R.mipmap.ic_jixu);
               rl_tool_bar.setVisibility(VISIBLE);
               if (onShowHintMenuListener != null) {
                   onShowHintMenuListener.showOrHint(true);
               }
               img_cover.setVisibility(GONE);
               ll_menu.setVisibility(GONE);
               showScore(true);
               if (onPlayListener != null) {
                   onPlayListener.onPlay(false);
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    private void showScore(boolean isShow) {
        if (isShow) {
            ll_score.setVisibility(VISIBLE);
        } else {
            ll_score.setVisibility(GONE);
        }
        // Registering a listener makes the score panel clickable, so taps on it are consumed there
        // instead of reaching the views beneath.
        ll_score.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Resumes a player that already exists. It restarts the hide countdown, hides the centre play
     * button and reports playing through isPlaying.
     */
    public void start() {
        if (videoPlayer != null) {
            handler.removeMessages(MENU_HINT_WHAT);
            handler.sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
            videoPlayer.start();
            img_play.setVisibility(GONE);
            img_pause.setImageResource(R.mipmap.ic_ketang_zanting);
            isPlaying();
        }
    }

    public void setProgressCurrent(int progressCurrent) {
        this.progressCurrent = progressCurrent;
    }

    //进度更新
    @Override
    public void onProgress(double percent, long currentTime, long duration) {

        // A pending start position is applied once against the reported duration. For example, 30
        // with duration 200000 ms seeks to 60000 ms, and it is then cleared.
        if (progressCurrent != 0) {
            videoPlayer.getMediaPlayer().seekTo(progressCurrent * duration / 100);
            progressCurrent = 0;
        }
        int progress = (int)(percent*100);
        LogUtil.d("PPDASDAS",progress+"");
        int startTime = (int) (currentTime / 1000);
        int endTime = (int) (duration / 1000);
        this.totalDuration=duration;
        // While the user drags, the start label shows the drag position, so playback time must not
        // overwrite it.
        if (!isTouch) {
            tv_start_time.setText(DateUtils.getTimeForSecond(startTime));
        }
        tv_end_time.setText(DateUtils.getTimeForSecond(endTime));
        // Short clips end at 97 percent and longer ones at 99.8 percent. At that point the bar is
        // forced to 100, release runs and the start label is set equal to the end time.
        if(duration<10000){ // 如果视频是小于10秒的就不用等到播放到99才播放结束
            if(percent>=0.97){
                progress=100;
                seekBar.setProgress(progress);
                release();
                tv_start_time.setText(DateUtils.getTimeForSecond(endTime));
            }else{
                if(!isTouch) {
                    seekBar.setProgress(progress);
                }
            }
        }else{
            if(percent>=0.998){ // 视频播放完成
                progress=100;
                seekBar.setProgress(progress);
                release();
                tv_start_time.setText(DateUtils.getTimeForSecond(endTime));
            }else {
                if(!isTouch)
                {
                    seekBar.setProgress(progress);
                }
            }
        }
        // Any progress means frames are playing, so the cover image is hidden.
        img_cover.setVisibility(GONE);
        if (videoProgressListener != null) {
            videoProgressListener.onProgress(progress);
        }

    }

    /**
     * Every change is stored for onStopTrackingTouch. Only user drags change the label: progress
     * times totalDuration divided by 1000 and then by 100 gives seconds. For example, 50 and
     * 120000 ms give 6000, then 60 seconds. The product is computed as a long because
     * totalDuration is long.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ClassVideo.this.progress = progress;

        if (fromUser) {
            isTouch = true;
            int startTime = (int) (progress * totalDuration / 1000);
            tv_start_time.setText(DateUtils.getTimeForSecond(startTime/100));
        }
    }

    /**
     * Drag start stops the hide countdown so the controls stay visible during the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeMessages(MENU_HINT_WHAT);
        isTouch = true;
    }

    /**
     * Below the end threshold (97 for clips under 10 seconds, 99 otherwise), the drop point
     * becomes a seek to progress times totalDuration over 100 ms. For example, 40 of 120000 ms
     * seeks to 48000 ms, and a stopped player is restarted. At or above the threshold it is
     * treated as the end: release, report 100, and copy the end time into the start label.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouch = false;
        if (videoPlayer.getMediaPlayer() != null) {
             if(totalDuration<10000){
                 if (progress < 97) {
                     videoPlayer.getMediaPlayer().seekTo(progress * totalDuration / 100);
                     if (!videoPlayer.isPlaying()) {
                         plays();
                     }
                     if (videoProgressListener != null) {
                         videoProgressListener.onProgress(progress);
                     }
                 } else {
                     release();
                     if (videoProgressListener != null) {
                         videoProgressListener.onProgress(100);
                     }
                     tv_start_time.setText(tv_end_time.getText().toString().trim());
                 }
             }else {
                 if (progress < 99) {
                     videoPlayer.getMediaPlayer().seekTo(progress * totalDuration / 100);
                     if (!videoPlayer.isPlaying()) {
                         plays();
                     }
                     if (videoProgressListener != null) {
                         videoProgressListener.onProgress(progress);
                     }
                 } else {
                     release();
                     if (videoProgressListener != null) {
                         videoProgressListener.onProgress(100);
                     }
                     tv_start_time.setText(tv_end_time.getText().toString().trim());
                 }
             }

        } else {
            plays();
        }
        // The countdown restarts only when the score panel is hidden, so the end screen keeps its
        // toolbar.
        if (ll_score.getVisibility() != VISIBLE) {
            handler.removeMessages(MENU_HINT_WHAT);
            handler.sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
        }
    }

    /**
     * Only a buffering-start code shows the spinner; any other info code hides it. Returning false
     * reports the event as not handled.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtil.d("MMMMADSASDA", what + "  " + extra);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showProgress(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: //702
                showProgress(false);
                break;
            default:
                showProgress(false);
                break;
        }
        return false;
    }

    /**
     * end() jumps the rotation to 360, which looks the same as 0, so the spinner stops upright.
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            ll_progress.setVisibility(VISIBLE);
            animatorProgress.start();
        } else {
            ll_progress.setVisibility(GONE);
            animatorProgress.end();
        }
    }

    /**
     * One listener serves all the controls, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pauses in both orientations, but the share sheet opens only when isLand says the
            // last toggle went to landscape.
            case R.id.img_menu:
                pause();
                if (isLand) {
                      showMenuDialog();
                }
                break;
            // A tap on the video toggles the controls. Hiding them takes effect at once; showing
            // them restarts the countdown so they fade again later.
            case R.id.videoPlayer:
                handler.removeMessages(MENU_HINT_WHAT);
                menuShow = !menuShow;
                if (!menuShow) {
                    ll_menu.setVisibility(GONE);
                    rl_tool_bar.setVisibility(GONE);
                    if(onShowHintMenuListener!=null){
                        onShowHintMenuListener.showOrHint(false);
                    }
                } else {
                    ll_menu.setVisibility(VISIBLE);
                    rl_tool_bar.setVisibility(VISIBLE);
                    if(onShowHintMenuListener!=null){
                        onShowHintMenuListener.showOrHint(true);
                    }
                    handler.sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
                }
                break;
            case R.id.img_pause:
                if (videoPlayer.isPlaying()) {
                    pause();
                } else {
                    plays();
                }
                handler.removeMessages(MENU_HINT_WHAT);
                handler.sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
                break;
            case R.id.img_score:
                showScoreDialog();
                break;
            case R.id.img_replay:
                plays();
                break;
            case R.id.img_play:
                plays();
                break;
            // The icon and isLand are set from the orientation in force before the toggle, so they
            // describe the orientation being switched to. setActivity must have been called, since
            // the toggle needs the activity.
            case R.id.img_screen://旋转屏幕
                handler.removeMessages(MENU_HINT_WHAT);
                handler.sendEmptyMessageDelayed(MENU_HINT_WHAT, 1000);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    img_screen.setImageResource(R.mipmap.ic_ketang_quanping);
                    isLand = false;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isLand = true;
                    img_screen.setImageResource(R.mipmap.ic_ketang_shouqiquanping);
                }

                DisplayUtils.toggleScreenOrientation(activity);

                break;
        }
    }

    public interface OnShowHintMenuListener {
        void showOrHint(boolean isShow);
    }

    /**
     * 分享
     */
    private void showMenuDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_class, null);
        BuildBean buildBean = DialogUIUtils.showCustomBottomAlert(context,view,true,true);
        buildBean.show();
    }

    /**
     * Resumes the existing player when there is one; otherwise it rebuilds playback from the
     * stored url through play.
     */
    private void plays() {
        if (videoPlayer.getMediaPlayer() != null) {
            start();
        } else {
            play(url);
        }
    }

    /**
     * Asks subscribers on the default EventBus to show the score UI; this view does not display it
     * itself.
     */
    private void showScoreDialog()
    {
        EventBus.getDefault().post(new ScoreShowBean(true));
    }

    public interface OnPlayListener {
        void onPlay(boolean isPlay);
    }

    public interface VideoProgressListener {
        void onProgress(int progress);
    }

    /**
     * Exposed so the host can update the fullscreen icon.
     */
    public ImageView getImg_screen() {
        return img_screen;
    }
}
