package com.hw.videoprocessor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for VideoProcessor (com.hw.videoprocessor), which no registry serves: only what the
 * app calls. The re-encoder is not here: process() copies the video and audio tracks of the input
 * into a new MP4 with MediaExtractor and MediaMuxer, keeping the rotation. The requested bitrate
 * is not applied, as nothing is re-encoded. Failures are thrown.
 */
public class VideoProcessor {

    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        Processor() {
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** target bitrate in bit/s; not applied, see the class comment */
        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Runs on the calling thread. Progress goes from 0 up to below 1 while copying and is
         * exactly 1 once the output is written.
         */
        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output must be set");
            }
            if (!new File(input).isFile()) {
                throw new IOException("no such file: " + input);
            }
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            boolean done = false;
            try {
                extractor.setDataSource(input);
                muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int trackCount = extractor.getTrackCount();
                int[] outTracks = new int[trackCount];
                long durationUs = 0;
                int maxInput = 1024 * 1024;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    outTracks[i] = -1;
                    if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                        extractor.selectTrack(i);
                        outTracks[i] = muxer.addTrack(format);
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                        }
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                        }
                    }
                }
                muxer.setOrientationHint(readRotation());
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(maxInput);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int lastPercent = -1;
                while (true) {
                    int track = extractor.getSampleTrackIndex();
                    if (track < 0) {
                        break;
                    }
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) {
                        break;
                    }
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    if (outTracks[track] >= 0) {
                        muxer.writeSampleData(outTracks[track], buffer, info);
                    }
                    if (durationUs > 0 && listener != null) {
                        // 复制过程中最多报到 0.99，写完后才报 1
                        int percent = (int) Math.min(99, info.presentationTimeUs * 100 / durationUs);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent / 100f);
                        }
                    }
                    extractor.advance();
                }
                muxer.stop();
                done = true;
            } finally {
                extractor.release();
                if (muxer != null) {
                    try {
                        muxer.release();
                    } catch (RuntimeException ignored) {
                        // 未正常 stop 时 release 可能抛异常
                    }
                }
                if (!done) {
                    new File(output).delete();
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }

        private int readRotation() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(input);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                return rotation == null ? 0 : Integer.parseInt(rotation);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // release 在部分版本声明 IOException
                }
            }
        }
    }
}
