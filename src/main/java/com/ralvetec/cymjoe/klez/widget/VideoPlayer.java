/*
 * Plays course videos with IjkMediaPlayer onto a TextureView child that onMeasure sizes to the
 * video's aspect ratio. One player is created in init and reused; setVideoPath resets it with a
 * new source, and prepareAsync sets startWhenPrepared so the prepared callback starts playback.
 * From preparation on, progressTicker reposts itself on the main looper every PROGRESS_INTERVAL ms
 * and reports position over duration while playing; completion, errors, a new path, stopPlayback
 * and detaching remove it. Detaching releases the player, and getMediaPlayer builds a new one if
 * asked later.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课程视频播放控件：TextureView 显示画面（按比例居中），IjkMediaPlayer 播放。
 * setVideoPath → prepareAsync 后准备好就自动播放；start / pause 控制播放；stopPlayback 停止（播放器可再 setVideoPath 复用）。
 * 播放中每 500ms 回调 OnVideoProgressListener（进度为 0~1 的小数），播完回调一次进度 1。
 * getMediaPlayer 拿到的播放器在控件的整个生命里是同一个，设在上面的 OnInfoListener 一直有效。
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoPlayer";
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Set to null only on detach; getMediaPlayer recreates it after that.
     */
    private IjkMediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    /**
     * Only used in log messages.
     */
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int videoWidth;
    private int videoHeight;

    private OnVideoProgressListener onVideoProgressListener;
    private OnBufferUpdateListener onBufferUpdateListener;
    /**
     * Main-looper handler, so the ticker and its progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run reposts itself, so every post is preceded by removeCallbacks to keep a single
     * ticking chain. Example: position 30000 of 120000 ms reports 0.25.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Once prepared is false (new path, stop, detach) the chain ends here without
            // reposting; a zero duration or a paused player only skips the report and keeps
            // ticking.
            if (mediaPlayer != null && prepared) {
                long duration = mediaPlayer.getDuration();
                long position = mediaPlayer.getCurrentPosition();
                if (duration > 0 && onVideoProgressListener != null && mediaPlayer.isPlaying()) {
                    onVideoProgressListener.onProgress((double) position / duration, position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture fills the frame until the video size is known; CENTER gravity keeps it
        // centered once onMeasure makes it smaller.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        // surface is still null during init; this covers a player rebuilt by getMediaPlayer after
        // the texture exists.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        // The ticker starts even without auto-start; it reports nothing until the player is
        // playing.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startWhenPrepared) {
                mp.start();
            }
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // The ticker is removed first so no later tick follows the final value of 1.
            handler.removeCallbacks(progressTicker);
            long duration = mp.getDuration();
            if (onVideoProgressListener != null) {
                onVideoProgressListener.onProgress(1.0, duration, duration);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferUpdateListener != null) {
                onBufferUpdateListener.onBuffer(mp, percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            // Applies the sample aspect ratio to the width: 720x576 with sar 16/15 becomes
            // 768x576; a sarDen of 0 keeps the raw width.
            videoWidth = sarDen > 0 ? width * sarNum / sarDen : width;
            videoHeight = height;
            // requestLayout reruns onMeasure with the new size.
            requestLayout();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + " " + extra + " " + path);
            // Stops progress reports for the failed video.
            handler.removeCallbacks(progressTicker);
            return true;
        });
    }

    /**
     * 当前的播放器（用来设 OnInfoListener、seekTo 等）
     */
    public IMediaPlayer getMediaPlayer() {
        // After a detach released the player, a new one is built with the same callbacks.
        if (mediaPlayer == null) {
            createPlayer();
        }
        return mediaPlayer;
    }

    public void setVideoPath(String path) {
        this.path = path;
        IMediaPlayer player = getMediaPlayer();
        // Ticker, prepared flag and size are cleared before the source changes, so no stale
        // progress or aspect ratio carries over to the new video.
        handler.removeCallbacks(progressTicker);
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
        try {
            // reset returns the reused player to its idle state so setDataSource is allowed again.
            player.reset();
            player.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "setVideoPath " + path, e);
        }
    }

    /**
     * 异步准备，准备好后自动开始播放
     */
    public void prepareAsync() {
        startWhenPrepared = true;
        try {
            getMediaPlayer().prepareAsync();
        } catch (IllegalStateException e) {
            Log.e(TAG, "prepareAsync " + path, e);
        }
    }

    public void start() {
        startWhenPrepared = true;
        // Before preparation only the flag is set; the prepared callback then starts both playback
        // and the ticker.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // The chain may have ended after completion, so it is restarted here; removing first
            // keeps only one chain.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    public void pause() {
        // The ticker keeps running while paused but skips reports until playback resumes.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * 停止播放，要再播需重新 setVideoPath
     */
    public void stopPlayback() {
        handler.removeCallbacks(progressTicker);
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            try {
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // reset rather than release keeps the same player object for the next setVideoPath.
            mediaPlayer.reset();
        }
        // Clearing prepared also ends a ticker run that was already posted.
        prepared = false;
    }

    /**
     * 回到未设置视频的状态
     */
    public void reset() {
        stopPlayback();
    }

    public void setOnVideoProgressUpdateListener(OnVideoProgressListener listener) {
        this.onVideoProgressListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        this.onBufferUpdateListener = listener;
    }

    /**
     * 画面按视频比例缩放到控件里，居中
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            int w = width;
            // Fits by width first, then by height: a 1920x1080 video in a 1080x1920 frame gives h
            // = 1080*1080/1920 = 607, so 1080x607; a 1080x1920 video in a 1080x600 frame gives h =
            // 1920 > 600, so h = 600 and w = 600*1080/1920 = 337. The long cast keeps the product
            // from overflowing.
            int h = (int) ((long) width * videoHeight / videoWidth);
            if (h > height) {
                h = height;
                w = (int) ((long) height * videoWidth / videoHeight);
            }
            // Only the child is re-measured; the frame keeps its own size and lays the smaller
            // child out by its CENTER gravity.
            textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture and goes straight to the current player.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            try {
                // The player is detached before the Surface is released below.
                mediaPlayer.setSurface(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 控件移出窗口时释放播放器
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null) {
            // Released rather than reset; getMediaPlayer creates a fresh player if the view is
            // used again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public interface OnVideoProgressListener {
        /**
         * @param percent     播放进度 0~1
         * @param currentTime 当前位置（毫秒）
         * @param duration    总时长（毫秒）
         */
        void onProgress(double percent, long currentTime, long duration);
    }

    public interface OnBufferUpdateListener {
        /**
         * @param percent 已缓冲的百分比 0~100
         */
        void onBuffer(IMediaPlayer mp, int percent);
    }
}
