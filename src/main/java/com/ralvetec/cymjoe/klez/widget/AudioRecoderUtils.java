/*
 * Wraps one MediaRecorder for press-to-talk voice notes. startRecord opens a new .amr file and
 * starts a main-Handler loop that reports the level and elapsed time every SPACE ms. stopRecord
 * ends the take and reports the file, or deletes it and reports an error if stopping fails.
 * cancelRecord discards the take. mMediaRecorder and filePath describe the single take in progress
 * and are reset to null when it ends.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话的录音：MediaRecorder 录 AMR 到 klez/record/ 下，录音中每 100ms 报告一次音量（分贝）和时长，
 * 停止时报告文件路径；取消则删掉文件。
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    /**
     * 音量刷新间隔（毫秒）
     */
    private static final int SPACE = 100;

    private final String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    public AudioRecoderUtils() {
        this(Environment.getExternalStorageDirectory().getAbsolutePath() + "/klez/record/");
    }

    public AudioRecoderUtils(String folderPath) {
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Normalises the trailing slash so file names can be appended directly.
        this.folderPath = folderPath.endsWith("/") ? folderPath : folderPath + "/";
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音；正在录时先丢掉上一段
     */
    public void startRecord() {
        // Starting while a take is open discards that take's file rather than keeping it.
        if (mMediaRecorder != null) {
            cancelRecord();
        }
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start. A different order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            // Caps one take at 1000 × 60 × 10 = 600000 ms, which is ten minutes.
            mMediaRecorder.setMaxDuration(1000 * 60 * 10);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            // Sends the first level report at once with a time near zero; it then repeats every
            // SPACE ms.
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            releaseRecorder();
            deleteFile(filePath);
            filePath = null;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError();
            }
        }
    }

    /**
     * 停止录音，返回录音时长（毫秒）；没有在录返回 0
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        // Measured from the successful start. A take started at t and stopped at t+2500 returns
        // 2500 even if it then turns out invalid.
        long time = System.currentTimeMillis() - startTime;
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        boolean ok = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时 stop 会抛异常，这段录音无效
            ok = false;
        }
        // The recorder is released on both paths, so the microphone is freed either way.
        releaseRecorder();
        if (ok) {
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
        } else {
            deleteFile(filePath);
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError();
            }
        }
        // Cleared after the listener has the path, so a later cancelRecord cannot delete the kept
        // file.
        filePath = null;
        return time;
    }

    /**
     * 取消录音并删除文件
     */
    public void cancelRecord() {
        // Polling stops even when no recorder exists.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 没录到内容，忽略
            }
            releaseRecorder();
        }
        // deleteFile ignores null, so cancelling while idle deletes nothing.
        deleteFile(filePath);
        filePath = null;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // Nulling the field after release is what stopRecord, cancelRecord and updateMicStatus
            // check to detect an idle state.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 取当前振幅换算成分贝，报告给监听，然后排下一次
     */
    private void updateMicStatus() {
        // Ends the polling loop once the recorder has been released.
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude returns the peak since the previous call, from 0 to 32767, so each
        // report covers the last interval.
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = 0;
        if (ratio > 1) {
            // Amplitude relative to 1: 1000 gives 20 × 3 = 60 dB and 32767 gives about 90.3 dB,
            // while 0 or 1 report 0.
            db = 20 * Math.log10(ratio);
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // Reposts the same Runnable instance so removeCallbacks in stopRecord and cancelRecord can
        // cancel it.
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中
         *
         * @param db   当前音量（分贝）
         * @param time 已录时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * 录音完成，filePath 是录音文件
         */
        void onStop(String filePath);

        /**
         * 录音失败（没有权限、录音太短等）
         */
        void onError();
    }
}
