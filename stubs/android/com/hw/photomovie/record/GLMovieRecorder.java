package com.hw.photomovie.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * Plain: there is no video encoder here. Every frame of the renderer is drawn on a bitmap and
 * the frames are written one after another as JPEGs (a Motion-JPEG stream) into the file the
 * caller names; the music is not mixed in. The work runs on its own thread; listener
 * calls arrive on the main thread.
 */
public class GLMovieRecorder {

    public interface OnRecordListener {
        void onRecordFinish(boolean success);

        /** both in ms of movie time */
        void onRecordProgress(int recordedDuration, int totalDuration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private int frameRate;
    private String outputPath;
    private GLSurfaceMovieRenderer renderer;
    private volatile boolean recording;

    public GLMovieRecorder(Context context) {
    }

    /**
     * @param bitRate        bit/s (not used: nothing is encoded)
     * @param frameRate      frames per second
     * @param iFrameInterval seconds between key frames (not used)
     */
    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    /** the music to put under the video: not mixed in */
    public void setMusic(String musicPath) {
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
    }

    /** why the music could not be added to the last recording, or null */
    public Exception getAudioRecordException() {
        return null;
    }

    public void startRecord(final OnRecordListener listener) {
        if (recording) {
            return;
        }
        recording = true;
        new Thread(() -> {
            boolean success = false;
            try {
                record(listener);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (outputPath != null) {
                    new File(outputPath).delete();
                }
            }
            recording = false;
            final boolean result = success;
            handler.post(() -> {
                if (listener != null) {
                    listener.onRecordFinish(result);
                }
            });
        }, "PhotoMovie-record").start();
    }

    private void record(final OnRecordListener listener) throws Exception {
        if (renderer == null || renderer.getPhotoMovie() == null || outputPath == null) {
            throw new IllegalStateException("configOutput and setDataSource first");
        }
        if (width <= 0 || height <= 0 || frameRate <= 0) {
            throw new IllegalArgumentException("bad output size or frame rate");
        }
        PhotoMovie movie = renderer.getPhotoMovie();
        if (movie.getPhotoSource() == null || movie.getPhotoSource().loadAll() == 0) {
            throw new IllegalStateException("no photo could be loaded");
        }
        final int total = movie.getDuration();
        int frames = Math.max(1, (int) ((long) total * frameRate / 1000));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            int lastReported = -1;
            for (int i = 0; i < frames; i++) {
                final int recorded = (int) (i * 1000L / frameRate);
                renderer.setMovieTime(recorded);
                renderer.drawFrame(canvas, width, height);
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                if (recorded - lastReported >= 100 || i == frames - 1) {
                    lastReported = recorded;
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onRecordProgress(recorded, total);
                        }
                    });
                }
            }
        } finally {
            frame.recycle();
        }
    }
}
