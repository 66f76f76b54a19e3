/*
 * A self-inflating audio player view built on one MediaPlayer. setMusicUrl resets the UI and
 * prepares a source in the background. startMusic plays once the source is ready, or waits for the
 * prepared callback, while pauseMusic, stopMusic and releaseMusic move back from playing. While
 * playing, a Handler polls every 500 ms to update the elapsed time and a 0 to 100 seek bar, and
 * the cover image spins. Taps, the replay button and seek-bar drags all lead back into these
 * methods, sharing the prepared, startWhenPrepared, isTouch and progress fields. setImgBackGround
 * separately loads the cover as a circle and a blurred backdrop.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.FastBlur;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.dou361.dialogui.DialogUIUtils;

import java.io.IOException;

public class MusicPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    public MediaPlayer player;
    /**
     * Latest seek-bar value from 0 to 100. onProgressChanged writes it and the end of a drag reads
     * it. stopMusic sets it to 0 and seeks there.
     */
    private int progress;
    public RelativeLayout rl;
    public ImageView img_bg;
    public ImageView img_circle;//圆图
    public ImageView img_play;//播放暂停
    public ImageView img_replay;//重放
    public ImageView img_score;//评分
    public ImageView img_line;//竖线
    public TextView tv_start_time;//开始时间
    public TextView tv_end_time;//结束时间
    public SeekBar seekBar;
    public LinearLayout ll_menu;
    public LinearLayout ll_score;
    /**
     * True while the user drags the seek bar. Polling then leaves the bar and elapsed time alone
     * so the drag is not overwritten, and onProgressChanged shows the dragged time instead.
     */
    private boolean isTouch = false;
    // The source loads in the background; a start asked for before it is ready waits for it.
    private boolean prepared, startWhenPrepared;
    OnMusicStatus onMusicStatus;
    private static final int TIME_HANDLER = 500;
    private static final int TIME_WHAT = 1;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_WHAT:
                    if (player != null) {
                        int currentPosition = player.getCurrentPosition();
                        if (!isTouch) {
                            tv_start_time.setText(DateUtils.getTimeForSecond((currentPosition / 1000)));
                            // Integer percent of the track: at 45,000 ms of 180,000 ms, 4,500,000
                            // / 180,000 gives 25.
                            seekBar.setProgress((currentPosition * 100) / player.getDuration());
                        }
                    }
                    // Each TIME_WHAT message reposts itself, even when player is null. Polling
                    // therefore runs until removeMessages(TIME_WHAT) in pauseMusic, stopMusic or
                    // releaseMusic.
                    handler.sendEmptyMessageDelayed(TIME_WHAT, TIME_HANDLER);
                    break;
                default:
                    break;
            }
        }
    };
    private Context mContext;
    ObjectAnimator animator;

    public MusicPlayer(Context context) {
        this(context, null);
    }

    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setOnMusicStatus(OnMusicStatus onMusicStatus) {
        this.onMusicStatus = onMusicStatus;
    }

    public interface OnMusicStatus {
        void onCompleteMusic();

        void onPauseMusic();

        void onPlayMusic();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        complete();
    }

    private void complete() {
        // stopMusic already calls onCompleteMusic, so a listener gets that callback twice for each
        // complete().
        stopMusic();
        tv_start_time.setText("00:00");
        if (onMusicStatus != null) {
            onMusicStatus.onCompleteMusic();
        }
    }

    private void init() {
        // Inflating with this view as root adds the layout's children to it; onFinishInflate looks
        // them up.
        LayoutInflater.from(mContext).inflate(R.layout.music_layout, this);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        // Marks the source ready and runs a start that was asked for while it was loading.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (startWhenPrepared) startMusic();
        });
    }

    public boolean isPlaying() {
        if (player == null) return false;
        return player.isPlaying();
    }

    /**
     * Makes two separate loads of the same url. One is circle-cropped into img_circle. The other
     * is decoded as a bitmap at a 500 by 500 override, then shrunk and blurred for img_bg.
     */
    public void setImgBackGround(String url) {
        Glide.with(mContext).load(url)
                .apply(new RequestOptions()
                        .bitmapTransform(new CircleCrop()))
                .into(img_circle);
        //转成bitmap
        Glide.with(mContext)
                .asBitmap()
                .load(url).apply(RequestOptions.overrideOf(500, 500))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Shrinking before the blur leaves fewer pixels to blur and makes the blur
                        // larger relative to the image. A 500 by 500 bitmap becomes 100 by 100 at
                        // scaleRatio 5, then is blurred with radius 15.
                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(resource, resource.getWidth() / scaleRatio, resource.getHeight() / scaleRatio, false);
                        Bitmap blurBitmap = FastBlur.doBlur(scaleBitmap, blurRadius, true);
                        img_bg.setImageBitmap(blurBitmap);
                    }
                });

    }

    private int scaleRatio = 5;
    private int blurRadius = 15;

    public void setMusicUrl(String url) {
        try {
            // Resets the UI first. reset() returns the player to idle so setDataSource is allowed.
            // prepareAsync() returns at once; the prepared listener marks the source ready.
            complete();
            // Cleared so that a startMusic call made before the new source is prepared is deferred
            // instead of calling start. complete() above has already dropped any deferred start
            // for the old source through stopMusic.
            prepared = false;
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            // Only IOException is caught here. prepared stays false, so later startMusic calls
            // only set the deferred flag.
            e.printStackTrace();
            DialogUIUtils.showToast("播放失败");
        }
    }

    /**
     * Does nothing if already playing. It starts polling, shows the total time, swaps the score
     * panel for the menu and spins the cover. Called before the source is ready, it does all this
     * once the source is.
     */
    public void startMusic() {
        if (!prepared) {
            // The flag stays set after the deferred start runs. Only stopMusic clears it, and
            // setMusicUrl reaches stopMusic through complete().
            startWhenPrepared = true;
            return;
        }
        if (!player.isPlaying()) {
            player.start();
            handler.sendEmptyMessageDelayed(TIME_WHAT, TIME_HANDLER);
            tv_end_time.setText(DateUtils.getTimeForSecond((player.getDuration() / 1000)));
            if (onMusicStatus != null) {
                onMusicStatus.onPlayMusic();
            }
            ll_score.setVisibility(View.GONE);
            ll_menu.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.pause);
            // An animator that was started and later paused resumes from its current angle rather
            // than going back to 0°.
            if (animator.isStarted()) {
                animator.resume();
            } else {
                animator.start();
            }
        }
    }

    public void pauseMusic() {
        // Does nothing unless playing, so it does not cancel a deferred start or touch
        // startWhenPrepared.
        if (player.isPlaying()) {
            handler.removeMessages(TIME_WHAT);
            player.pause();
            if (onMusicStatus != null) {
                onMusicStatus.onPauseMusic();
            }

            if (animator.isRunning()) {
                animator.pause();
            }
            img_play.setImageResource(R.mipmap.play);
        }
    }

    public void stopMusic() {
        if (player != null) {
            startWhenPrepared = false;
            progress = 0;
            seekBar.setProgress(progress);
            handler.removeMessages(TIME_WHAT);
            // Pausing and seeking to 0, instead of MediaPlayer.stop(), keeps the source prepared.
            // startMusic, for example from img_replay, can then play again from the beginning
            // without preparing.
            player.pause();
            player.seekTo(progress);
            if (onMusicStatus != null) {
                onMusicStatus.onCompleteMusic();
            }
            ll_menu.setVisibility(View.GONE);
            ll_score.setVisibility(View.VISIBLE);
            if (animator.isRunning()) {
                animator.pause();
            }
            img_play.setImageResource(R.mipmap.play);
        }
    }

    public void releaseMusic() {
        if (player != null) {
            handler.removeMessages(TIME_WHAT);
            player.stop();
            player.release();
            // Only init creates a MediaPlayer, so this view has no player after this call.
            player = null;
            if (animator.isRunning()) {
                animator.pause();
            }
            img_play.setImageResource(R.mipmap.play);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ll_score = findViewById(R.id.ll_score);
        img_replay = findViewById(R.id.img_replay);
        img_score = findViewById(R.id.img_score);
        img_line = findViewById(R.id.img_line);
        img_bg = findViewById(R.id.img_bg);
        img_circle = findViewById(R.id.img_circle);
        img_play = findViewById(R.id.img_play);
        seekBar = findViewById(R.id.seekBar);
        ll_menu = findViewById(R.id.ll_menu);
        rl = findViewById(R.id.rl);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        // Empty listeners make these panels clickable, so taps on them are consumed and not passed
        // to views behind them.
        ll_menu.setOnClickListener(v -> {
        });
        seekBar.setMax(100);
        rl.setOnClickListener(v -> {
            if (player.isPlaying()) {
                img_play.setImageResource(R.mipmap.pause);
                pauseMusic();
            } else {
                startMusic();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
        // The cover makes one full turn every 16 seconds at constant speed, without end.
        animator = ObjectAnimator.ofFloat(img_circle, "rotation", 0f, 360.0f);
        animator.setDuration(16000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.INFINITE);
        img_replay.setOnClickListener(v -> startMusic());
        ll_score.setOnClickListener(v -> {
        });
        img_score.setOnClickListener(v -> {
            ll_score.setVisibility(GONE);
            showScoreDialog();
        });
    }

    ScoreDialog dialog;

    /**
     * The dialog is built and wired once, then reused. The post button only dismisses it and shows
     * a toast, and star changes are only logged.
     */
    private void showScoreDialog() {
        if (dialog == null) {
            dialog = new ScoreDialog(mContext);
            dialog.tvPost.setOnClickListener(v -> {
                dialog.dismiss();
                DialogUIUtils.showToast(getResources().getString(R.string.string_pfcg));
            });
            dialog.ratingBar.setmOnStarChangeListener((selectedNumber, position) -> {
                LogUtil.d("SDASDASD", selectedNumber + "   " + position);
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        if (isTouch) {
            // Dividing by 100,000 does the percent step and the millisecond-to-second step at
            // once: a 200,000 ms track at 30 shows 60 seconds.
            tv_start_time.setText(DateUtils.getTimeForSecond((player.getDuration() * progress) / 100000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouch = false;
        // A drag released at the end completes the track. Otherwise it seeks to that share and
        // plays, even if the track was paused. Example: 50 on a 180,000 ms track seeks to 90,000
        // ms.
        if (progress < 100) {
            player.seekTo((progress * player.getDuration()) / 100);
            startMusic();
        } else {
            complete();
        }
    }
}
