package com.hw.photomovie.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * Counts play time on the main thread, about 30 ticks a second, and reports each tick.
 */
public class MovieTimer implements IMovieTimer {
    private static final long TICK = 33;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MovieListener listener;
    private int duration;
    private boolean loop;
    private boolean running;
    private boolean started;
    /** play time when the clock last started, and the uptime of that moment */
    private int baseTime;
    private long resumedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int time = getCurrentPlayTime();
            if (duration > 0 && time >= duration) {
                if (loop) {
                    baseTime = 0;
                    resumedAt = SystemClock.uptimeMillis();
                    time = 0;
                } else {
                    running = false;
                    started = false;
                    baseTime = 0;
                    report(duration);
                    if (listener != null) {
                        listener.onMovieEnd();
                    }
                    return;
                }
            }
            report(time);
            handler.postDelayed(this, TICK);
        }
    };

    /** @param duration movie length in ms */
    public void setDuration(int duration) {
        this.duration = Math.max(0, duration);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isRunning() {
        return running;
    }

    public void setMovieListener(MovieListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        if (listener != null) {
            if (started) {
                listener.onMovieResumed();
            } else {
                listener.onMovieStarted();
            }
        }
        started = true;
        handler.post(tick);
    }

    public void pause() {
        if (!running) {
            return;
        }
        baseTime = getCurrentPlayTime();
        running = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onMoviedPaused();
        }
    }

    /** Moves the clock to time ms and reports it at once. */
    public void seekTo(int time) {
        baseTime = Math.max(0, duration > 0 ? Math.min(time, duration) : time);
        resumedAt = SystemClock.uptimeMillis();
        report(baseTime);
    }

    public void stop() {
        running = false;
        started = false;
        baseTime = 0;
        handler.removeCallbacks(tick);
    }

    public int getCurrentPlayTime() {
        if (!running) {
            return baseTime;
        }
        return baseTime + (int) (SystemClock.uptimeMillis() - resumedAt);
    }

    private void report(int time) {
        if (listener == null) {
            return;
        }
        listener.onMovieUpdate(time);
        int percent = duration > 0 ? (int) (Math.min(time, duration) * 100L / duration) : 0;
        listener.onMovieProgress(percent, duration);
    }
}
