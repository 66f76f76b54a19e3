package com.hw.videoprocessor.util;

/**
 * Stand-in for VideoProcessor (com.hw.videoprocessor), which no registry serves: only what the
 * app calls.
 */
public interface VideoProgressListener {

    /**
     * @param progress done share from 0 to 1; exactly 1 once the output file is complete
     */
    void onProgress(float progress);
}
