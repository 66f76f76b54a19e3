/*
 * Bound service that plays one audio url at a time through a lazily built MediaPlayer. Clients get
 * a MusicController from onBind and call play, pause, isPlay, reset and setOnListener on it. These
 * methods share the player, the current url and the prepared flag with the listeners set up in
 * player(). Preparation runs asynchronously and playback starts in the prepared callback, while
 * both normal completion and errors end in the client's OnPlayComplete.
 */
package com.ralvetec.cymjoe.klez.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

/**
 * 播放一段音频地址（语音消息等）。同一个地址暂停后再 play 会接着播，换地址从头播；播完回调 OnPlayComplete。
 */
public class ListMusicService extends Service {

    private static final String TAG = "ListMusicService";

    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * Set true only in the prepared callback and cleared on every new url, error or reset, so it
     * tells whether start and pause are allowed on the player.
     */
    private boolean prepared;
    private OnPlayComplete onPlayComplete;
    private final MusicController controller = new MusicController();

    @Override
    public IBinder onBind(Intent intent) {
        return controller;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        controller.reset();
        super.onDestroy();
    }

    private MediaPlayer player() {
        // Built on first use, and again after reset has set the field back to null.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (onPlayComplete != null) {
                    onPlayComplete.onComplete();
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; this listener calls onComplete itself so the client is still
            // told the clip ended.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "play error " + what + " " + extra + " " + currentUrl);
                prepared = false;
                currentUrl = null;
                mp.reset();
                if (onPlayComplete != null) {
                    onPlayComplete.onComplete();
                }
                return true;
            });
        }
        return mediaPlayer;
    }

    public class MusicController extends Binder {

        public void play(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            MediaPlayer player = player();
            // If the same url is still preparing, prepared is false, so this check falls through
            // and preparation restarts from the beginning.
            if (url.equals(currentUrl) && prepared) {
                // 同一段：暂停后继续
                if (!player.isPlaying()) {
                    player.start();
                }
                return;
            }
            currentUrl = url;
            prepared = false;
            try {
                // reset returns the player to idle from any state, which setDataSource needs
                // before it accepts a new source.
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "play " + url, e);
                // Clearing the url leaves no url recorded for a player that failed to load.
                currentUrl = null;
            }
        }

        public void pause() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public boolean isPlay() {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        }

        /**
         * 停止并释放播放器
         */
        public void reset() {
            // reset comes before release so playback stops, then the native player is freed and
            // the null field lets player() build a fresh one.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            prepared = false;
            currentUrl = null;
        }

        public void setOnListener(OnPlayComplete listener) {
            onPlayComplete = listener;
        }
    }

    /**
     * 一段播完（或播放出错）
     */
    public interface OnPlayComplete {
        void onComplete();
    }
}
