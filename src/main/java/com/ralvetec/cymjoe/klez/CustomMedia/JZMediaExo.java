/*
 * Adapts ExoPlayer to the Jzvd media interface. prepare releases any previous player, builds a new
 * one with HTTP headers and looping taken from jzvd.jzDataSource, attaches the saved
 * SurfaceTexture, and prepares without playing; start and pause only toggle playWhenReady. The
 * Player.Listener callbacks turn ExoPlayer states into jzvd calls, and the prepared and buffering
 * flags make the first READY report onPrepared while later BUFFERING/READY pairs report buffering
 * start and end. bufferTicker polls the buffered percentage on the main-thread handler until it
 * reaches 100. SAVED_SURFACE keeps the texture across TextureView changes and is freed only in
 * release.
 */
package com.ralvetec.cymjoe.klez.CustomMedia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * 饺子播放器（Jzvd）的 ExoPlayer 内核：jzvd.setUp(url, title, screen, JZMediaExo.class)。
 * 播放器在主线程上创建和操作；状态通过 jzvd 的 onPrepared / onInfo / onCompletion / onError 等报告。
 * onInfo 用 MediaPlayer 的编号：3 开始出画面，701 开始缓冲，702 缓冲结束。
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    private static final String TAG = "JZMediaExo";
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * 缓冲进度的刷新间隔（毫秒）
     */
    private static final long BUFFER_INTERVAL = 300;

    /**
     * Null outside the prepare-to-release window; the control and query methods check it before
     * use.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Surface wrapping SAVED_SURFACE, owned by this instance and released together with the
     * player.
     */
    private Surface surface;
    /**
     * Set on the first STATE_READY; tells the first load apart from rebuffering later on.
     */
    private boolean prepared;
    /**
     * True only between a post-prepare BUFFERING and the next READY, so buffering end is reported
     * only after buffering start was.
     */
    private boolean buffering;

    /**
     * Reposts itself every BUFFER_INTERVAL until the percentage reaches 100, e.g. 40 reposts and
     * 100 stops. It also stops once the player is released and the field is null.
     */
    private final Runnable bufferTicker = new Runnable() {
        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                int percent = simpleExoPlayer.getBufferedPercentage();
                jzvd.setBufferProgress(percent);
                if (percent < 100) {
                    handler.postDelayed(this, BUFFER_INTERVAL);
                }
            }
        }
    };

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        Log.d(TAG, "prepare " + this.hashCode());
        // Calling prepare again replaces the old player and its listener and ticker instead of
        // leaving them running.
        releasePlayer();
        // handler is inherited from JZMediaInterface; the main looper keeps the ticker on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // The application context keeps the player from holding on to the Activity behind the
        // view.
        Context context = jzvd.getContext().getApplicationContext();

        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        // Caller-supplied headers are sent on every HTTP request this player makes.
        if (jzvd.jzDataSource.headerMap != null && !jzvd.jzDataSource.headerMap.isEmpty()) {
            httpFactory.setDefaultRequestProperties(jzvd.jzDataSource.headerMap);
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, httpFactory);
        simpleExoPlayer = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .build();
        simpleExoPlayer.addListener(this);
        // With REPEAT_MODE_ONE the player restarts at the end instead of entering STATE_ENDED, so
        // onAutoCompletion does not fire while looping.
        simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);

        Object url = jzvd.jzDataSource.getCurrentUrl();
        // A null URL is passed on as an empty string instead of raising a NullPointerException
        // here.
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(url == null ? "" : url.toString()));
        // If no texture exists yet, onSurfaceTextureAvailable saves one later and calls prepare
        // again.
        if (SAVED_SURFACE != null) {
            surface = new Surface(SAVED_SURFACE);
            simpleExoPlayer.setVideoSurface(surface);
        }
        prepared = false;
        buffering = false;
        // Prepares paused; playback begins only when start is called.
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.prepare();
        // Starts the first round of buffer-progress polling.
        handler.post(bufferTicker);
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        // playWhenReady stays true after the end, so STATE_ENDED is ruled out; a player that is
        // buffering with playWhenReady set still counts as playing.
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()
                && simpleExoPlayer.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer == null) {
            return;
        }
        simpleExoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        // Unlike releasePlayer, this also frees SAVED_SURFACE, so the next prepare has no texture
        // until a new one arrives.
        releasePlayer();
        if (SAVED_SURFACE != null) {
            SAVED_SURFACE.release();
        }
        SAVED_SURFACE = null;
    }

    private void releasePlayer() {
        if (handler != null) {
            // Stops polling before the player field turns null.
            handler.removeCallbacks(bufferTicker);
        }
        if (simpleExoPlayer != null) {
            // Removing the listener first means no state callbacks arrive during or after release.
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // buffering is not reset here; prepare resets it.
        prepared = false;
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        if (simpleExoPlayer == null) {
            return 0;
        }
        long duration = simpleExoPlayer.getDuration();
        // ExoPlayer reports a negative value while the duration is unknown; it is clamped to 0.
        return duration < 0 ? 0 : duration;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) {
            // ExoPlayer has a single volume, so the two channels are averaged, e.g. 1.0 and 0.0
            // give 0.5.
            simpleExoPlayer.setVolume((leftVolume + rightVolume) / 2f);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (simpleExoPlayer != null) {
            // Only the speed changes; pitch stays at 1.0.
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            // Ignored when no player exists.
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    // ---- Player.Listener ----

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                // BUFFERING before the first READY is the initial load and is not reported as
                // buffering.
                if (prepared) {
                    buffering = true;
                    jzvd.onInfo(MEDIA_INFO_BUFFERING_START, 0);
                }
                // Remove first, then post, so only one ticker chain runs at a time.
                handler.removeCallbacks(bufferTicker);
                handler.post(bufferTicker);
                break;
            case Player.STATE_READY:
                // First READY after prepare.
                if (!prepared) {
                    prepared = true;
                    jzvd.onPrepared();
                } else if (buffering) {
                    buffering = false;
                    jzvd.onInfo(MEDIA_INFO_BUFFERING_END, 0);
                }
                break;
            case Player.STATE_ENDED:
                // Only reached when not looping.
                jzvd.onAutoCompletion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        jzvd.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Corrects for non-square pixels, e.g. width 720 with ratio 1.5 gives a display width of
        // 1080.
        int width = (int) (videoSize.width * videoSize.pixelWidthHeightRatio);
        jzvd.onVideoSizeChanged(width, videoSize.height);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "onPlayerError", error);
        // Error details go only to the log; jzvd receives a fixed pair of codes.
        jzvd.onError(1000, 1000);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seek discontinuities complete a seek; automatic transitions such as looping are
        // ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            jzvd.onSeekComplete();
        }
    }

    // ---- TextureView.SurfaceTextureListener ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // First texture: it is saved, and prepare builds the player on it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            // Later TextureViews, such as the fullscreen one, are given the saved texture so the
            // video continues without a new player.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Returning false stops the TextureView from releasing the texture; it stays owned through
     * SAVED_SURFACE until release.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // 纹理由 SAVED_SURFACE 保留，切换全屏时继续使用
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
