/*
 * Bound metronome service: a Runnable posted to a main-thread Handler beeps through a lazily
 * created ToneGenerator and reposts itself every intervalMs while the playing flag is set. The
 * MusicController returned by onBind sets the tempo and starts the chain, stops it, or also frees
 * the generator; onDestroy goes through reset.
 */
package com.ralvetec.cymjoe.klez.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * 健走节拍器：play(每分钟拍数) 后按节拍响一声短促的提示音，直到 pause / stop / reset。
 */
public class StepMusicService extends Service {

    private static final String TAG = "StepMusicService";
    /**
     * 每拍的响声长度（毫秒）
     */
    private static final int BEAT_MS = 60;
    private static final int MIN_BPM = 30;
    private static final int MAX_BPM = 300;

    /**
     * Uses the main looper, so every beat runs on the main thread whichever thread called play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToneGenerator toneGenerator;
    private long intervalMs;
    private boolean playing;
    private final MusicController controller = new MusicController();

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            ToneGenerator tone = tone();
            if (tone != null) {
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEAT_MS);
            }
            // Reschedules itself; the chain ends once pause clears playing and removes the pending
            // post.
            handler.postDelayed(this, intervalMs);
        }
    };

    private ToneGenerator tone() {
        if (toneGenerator == null) {
            // Creation can throw; the field then stays null, this beat is silent, and the next
            // beat tries again.
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                Log.e(TAG, "ToneGenerator unavailable", e);
            }
        }
        return toneGenerator;
    }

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

    public class MusicController extends Binder {

        /**
         * 按每分钟 num 拍开始（或改变节拍）
         */
        public void play(int num) {
            // Clamps to 30..300 before dividing, so zero or negative input cannot divide by zero.
            // For example, 120 gives 500 ms, 0 gives 2000 ms and 1000 gives 200 ms.
            int bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, num));
            intervalMs = 60000L / bpm;
            // Removing the pending beat first stops a second play call from starting a second
            // chain that would double the tempo.
            handler.removeCallbacks(beat);
            playing = true;
            handler.post(beat);
        }

        public void pause() {
            playing = false;
            handler.removeCallbacks(beat);
        }

        public void stop() {
            pause();
            if (toneGenerator != null) {
                // Cuts off a beep that is still sounding, which pause alone does not do.
                toneGenerator.stopTone();
            }
        }

        /**
         * 停止并释放发声器
         */
        public void reset() {
            stop();
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
    }
}
