/*
 * Plays one video on this TextureView with the platform MediaPlayer and scales the picture so it
 * fills the view, cropping the overflow evenly around the center. Each setVideoPath releases the
 * previous player and builds a fresh one in newPlayer, which wires the prepared, size, completion
 * and error callbacks. The Surface made from the texture goes to whichever player exists when the
 * texture appears, or to a player created later. The prepared and startWhenPrepared flags let
 * start be called before preparation finishes. Video size and view size both feed updateTransform,
 * which reruns when either changes, and leaving the window stops and releases the player.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * 启动页 / 广告的视频：android.media.MediaPlayer 播到 TextureView 上，画面居中裁剪铺满。
 * 用法：setVideoPath → (setLooping) → prepareAsync → start；准备好之前调 start 会在准备好后开始。
 */
public class SplashVideo extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "SplashVideo";

    /**
     * The current player, or null before the first setVideoPath and after release; every public
     * control method checks it before touching it.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * True only between the prepared callback and the next release; start, pause, isPlaying and
     * getDuration do not touch the player while it is false.
     */
    private boolean prepared;
    /**
     * Records a start request: start sets it, pause and stopPlayback clear it, and the prepared
     * callback reads it, so a start made before preparation finishes takes effect then.
     */
    private boolean startWhenPrepared;
    /**
     * Kept apart from the player so a setLooping made before setVideoPath is copied onto the next
     * player newPlayer builds.
     */
    private boolean looping;
    /**
     * Video size reported by the size-changed callback; it stays 0 until then, which makes
     * updateTransform do nothing.
     */
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public SplashVideo(Context context) {
        super(context);
        init();
    }

    public SplashVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The view listens to its own texture so it can hand a Surface to the player and take it
        // back when the texture goes away.
        setSurfaceTextureListener(this);
    }

    /**
     * 网络地址或本地文件路径
     */
    public void setVideoPath(String path) {
        // newPlayer releases any previous player first, so each call starts from a fresh,
        // unprepared player.
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "setVideoPath " + path, e);
            // On a bad path the new player is released too, leaving mediaPlayer null, so later
            // prepareAsync and start calls do nothing.
            release();
        }
    }

    /**
     * raw 资源；provider 为 null 时不设数据源
     */
    public void setVideoPath(MediaDataSource provider) {
        // The old player is released and a new one built before the null check, so a null provider
        // still discards the previous video.
        MediaPlayer player = newPlayer();
        if (provider == null) {
            return;
        }
        try {
            player.setDataSource(provider);
        } catch (Exception e) {
            Log.e(TAG, "setVideoPath(provider)", e);
        }
    }

    /**
     * release runs first so at most one player is held; the saved looping flag and any existing
     * surface are copied onto the new one.
     */
    private MediaPlayer newPlayer() {
        release();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setLooping(looping);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Without a texture yet, onSurfaceTextureAvailable attaches the surface to this player
        // later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            // prepared is set before the outside listener runs, so that listener can call start
            // and have it play at once.
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                mp.start();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            updateTransform();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // Returning false lets MediaPlayer go on to call the completion callback after an error,
        // so onCompletionListener also fires for failed playback.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + " " + extra);
            return false;
        });
        return mediaPlayer;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void prepareAsync() {
        // Does nothing without a player; a source must have been set by setVideoPath first.
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    public void start() {
        startWhenPrepared = true;
        // Before preparation only the flag is set, and the prepared callback does the start.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // Clearing the flag also cancels a start that was still waiting for preparation.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * 视频时长（毫秒），没准备好时为 0
     */
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 停止并释放播放器；之后要重新 setVideoPath
     */
    public void stopPlayback() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            try {
                // stop is only called on a prepared player; an unprepared one goes straight to
                // release.
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            // After this mediaPlayer is null, so all public methods are no-ops until the next
            // setVideoPath.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * 居中裁剪：按较大的缩放比把视频铺满控件
     */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Any zero size means there is nothing to fit yet; a later size change, video size
        // callback or texture callback calls this again.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1920x1080 video in a 1080x1080 view gives scale = max(0.5625, 1) = 1, so sx =
        // 1920/1080 ≈ 1.78 and sy = 1; the picture is 1920 wide and 420 px are cut on each side
        // around the center pivot.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        // TextureView 默认把视频拉伸到控件大小，这里换算回按比例缩放
        float sx = videoWidth * scale / viewWidth;
        float sy = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture; an existing player starts drawing into it at once,
        // otherwise newPlayer picks it up.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            try {
                // The player is detached before the Surface is released just below, so it stops
                // rendering into it.
                mediaPlayer.setSurface(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A reattached view has no player, so setVideoPath must be called again.
        stopPlayback();
    }
}
