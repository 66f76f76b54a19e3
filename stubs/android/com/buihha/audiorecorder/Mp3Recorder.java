package com.buihha.audiorecorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Mp3Recorder (com.buihha.audiorecorder), which no registry serves: only what the
 * app calls. The LAME MP3 encoder is not here: the microphone is recorded with MediaRecorder as
 * an AAC (ADTS) stream into the file the caller names; MediaPlayer plays it by its content.
 * Listener calls arrive on the main thread.
 */
public class Mp3Recorder {
    /** how often onRecording reports the volume, in ms */
    private static final long VOLUME_INTERVAL = 100;

    public interface OnRecordListener {
        void onStart();

        void onStop();

        /**
         * @param volume the peak amplitude since the last call, 0..32767
         * @param db     that peak in decibels, 0 for silence
         */
        void onRecording(int volume, double db);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private OnRecordListener listener;
    private boolean recording;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!recording || recorder == null) {
                return;
            }
            int volume = 0;
            try {
                volume = recorder.getMaxAmplitude();
            } catch (RuntimeException ignored) {
                // 录音器不在录音状态
            }
            double db = volume > 0 ? 20 * Math.log10(volume) : 0;
            if (listener != null) {
                listener.onRecording(volume, db);
            }
            handler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts recording into dir/name, creating dir when missing.
     *
     * @throws IOException when the file cannot be made or the recorder cannot start
     */
    public void startRecording(String dir, String name) throws IOException {
        if (recording) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, name);
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioEncodingBitRate(96000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException e) {
            r.release();
            throw e;
        } catch (RuntimeException e) {
            r.release();
            throw new IOException("cannot start recording: " + e.getMessage(), e);
        }
        recorder = r;
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        handler.postDelayed(volumeTask, VOLUME_INTERVAL);
    }

    /**
     * Stops and closes the file; onStop follows on the main thread.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(volumeTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop 紧跟 start 时没有数据，文件无效
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }
}
