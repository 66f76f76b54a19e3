package com.buihha.audiorecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Mp3Recorder (com.buihha.audiorecorder), which no registry serves: only what the
 * app calls. Plain: there is no microphone here. The file the caller names is made when recording
 * starts and, when it stops, holds silence of the recorded length (16-bit mono PCM at 8 kHz in a
 * WAV container; MediaPlayer plays it by its content). Listener calls arrive on the main thread.
 */
public class Mp3Recorder {
    private static final int RATE = 8000;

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
    private OnRecordListener listener;
    private boolean recording;
    private File file;
    private long startedAt;

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts recording into dir/name, creating dir when missing.
     *
     * @throws IOException when the file cannot be made
     */
    public void startRecording(String dir, String name) throws IOException {
        if (recording) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        file = new File(folder, name);
        write(0);
        startedAt = SystemClock.uptimeMillis();
        recording = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onStart();
            }
        });
    }

    /**
     * Stops and closes the file; onStop follows on the main thread.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            write(SystemClock.uptimeMillis() - startedAt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onStop();
            }
        });
    }

    /** The file as a WAV of ms of silence. */
    private void write(long ms) throws IOException {
        int data = (int) (ms * RATE / 1000) * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
    }
}
