package com.hw.photomovie.record;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * Records a movie into an MP4: every frame of the renderer is drawn on the input Surface of an
 * H.264 MediaCodec encoder (hardware Canvas, API 23+), and the music's AAC track, if it has one, is
 * copied in beside it. The work runs on its own thread; listener calls arrive on the main thread.
 */
public class GLMovieRecorder {
    private static final String VIDEO_MIME = "video/avc";
    private static final long TIMEOUT_US = 10000;

    public interface OnRecordListener {
        void onRecordFinish(boolean success);

        /** both in ms of movie time */
        void onRecordProgress(int recordedDuration, int totalDuration);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private int bitRate;
    private int frameRate;
    private int iFrameInterval;
    private String outputPath;
    private String musicPath;
    private GLSurfaceMovieRenderer renderer;
    private volatile Exception audioRecordException;
    private volatile boolean recording;

    public GLMovieRecorder(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * @param bitRate        bit/s
     * @param frameRate      frames per second
     * @param iFrameInterval seconds between key frames
     */
    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        // 编码器要求宽高为偶数
        this.width = width / 2 * 2;
        this.height = height / 2 * 2;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
        this.outputPath = outputPath;
    }

    /** path of the music to put under the video; only an AAC track can be copied in */
    public void setMusic(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
    }

    /** why the music could not be added to the last recording, or null */
    public Exception getAudioRecordException() {
        return audioRecordException;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord(final OnRecordListener listener) {
        if (recording) {
            return;
        }
        recording = true;
        audioRecordException = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecordFinish(result);
                        }
                    }
                });
            }
        }, "PhotoMovie-record").start();
    }

    private void record(final OnRecordListener listener) throws Exception {
        if (renderer == null || renderer.getPhotoMovie() == null || outputPath == null) {
            throw new IllegalStateException("configOutput and setDataSource first");
        }
        if (Build.VERSION.SDK_INT < 23) {
            throw new UnsupportedOperationException("recording needs API 23");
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
        long frameUs = 1000000L / frameRate;

        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        MediaExtractor audio = openMusic();
        MediaCodec encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
        MediaMuxer muxer = null;
        Surface surface = null;
        Muxing state = new Muxing();
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            state.muxer = muxer;
            state.audio = audio;
            state.frameUs = frameUs;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastReported = -1;
            for (int i = 0; i < frames; i++) {
                renderer.setMovieTime((int) (i * 1000L / frameRate));
                Canvas canvas = surface.lockHardwareCanvas();
                try {
                    renderer.drawFrame(canvas, width, height);
                } finally {
                    surface.unlockCanvasAndPost(canvas);
                }
                drain(encoder, info, state, false);
                final int recorded = (int) (i * 1000L / frameRate);
                if (recorded - lastReported >= 100 || i == frames - 1) {
                    lastReported = recorded;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRecordProgress(recorded, total);
                            }
                        }
                    });
                }
            }
            encoder.signalEndOfInputStream();
            drain(encoder, info, state, true);
            if (!state.started) {
                throw new IllegalStateException("encoder gave no output");
            }
            if (audio != null && state.audioTrack >= 0) {
                copyAudio(audio, muxer, state.audioTrack, (long) frames * frameUs);
            }
            muxer.stop();
        } finally {
            if (surface != null) {
                surface.release();
            }
            try {
                encoder.stop();
            } catch (RuntimeException ignored) {
                // 编码器未启动
            }
            encoder.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // 未正常 stop
                }
            }
            if (audio != null) {
                audio.release();
            }
        }
    }

    /** What drain() needs to carry between calls. */
    private static class Muxing {
        MediaMuxer muxer;
        MediaExtractor audio;
        long frameUs;
        boolean started;
        int videoTrack = -1;
        int audioTrack = -1;
        long written;
    }

    /**
     * Moves encoded frames to the muxer. Frames get their time from their order (the Surface
     * stamps them with the wall clock, which runs faster than the movie here).
     */
    private void drain(MediaCodec encoder, MediaCodec.BufferInfo info, Muxing state, boolean endOfStream) {
        int idle = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                // 等待结束标志最多约 5 秒
                if (++idle > 500) {
                    throw new IllegalStateException("encoder did not finish");
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                state.videoTrack = state.muxer.addTrack(encoder.getOutputFormat());
                if (state.audio != null) {
                    state.audioTrack = state.muxer.addTrack(state.audio.getTrackFormat(state.audio.getSampleTrackIndex()));
                }
                state.muxer.start();
                state.started = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && state.started && data != null) {
                    info.presentationTimeUs = state.written * state.frameUs;
                    state.written++;
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    state.muxer.writeSampleData(state.videoTrack, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Opens the music with its AAC track selected, or returns null and keeps the reason in
     * audioRecordException.
     */
    private MediaExtractor openMusic() {
        if (musicPath == null || musicPath.length() == 0) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (musicPath.startsWith("/") || context == null) {
                extractor.setDataSource(musicPath);
            } else {
                extractor.setDataSource(context, android.net.Uri.parse(musicPath), null);
            }
            String found = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    found = mime;
                    if ("audio/mp4a-latm".equals(mime)) {
                        extractor.selectTrack(i);
                        return extractor;
                    }
                }
            }
            // 没有 AAC 音轨：不做转码，视频不带声音
            throw new IllegalArgumentException(found == null
                    ? "no audio track in " + musicPath
                    : "music is " + found + ", only AAC can be added without re-encoding");
        } catch (Exception e) {
            audioRecordException = e;
            extractor.release();
            return null;
        }
    }

    /** Copies music samples up to the video length, looping the music when it is shorter. */
    private void copyAudio(MediaExtractor audio, MediaMuxer muxer, int track, long lengthUs) {
        try {
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offset = 0;
            long last = 0;
            while (true) {
                int size = audio.readSampleData(buffer, 0);
                if (size < 0) {
                    if (last <= 0) {
                        break;
                    }
                    // 音乐比视频短：从头再来
                    offset += last + 1;
                    last = 0;
                    audio.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    continue;
                }
                long time = offset + audio.getSampleTime();
                if (time >= lengthUs) {
                    break;
                }
                last = audio.getSampleTime();
                info.set(0, size, time, 0);
                muxer.writeSampleData(track, buffer, info);
                audio.advance();
            }
        } catch (RuntimeException e) {
            audioRecordException = e;
        }
    }
}
