/*
 * Bridges video-processing progress to an RxJava stream: each progress value reported to this
 * listener is pushed, boxed as a Float, to the emitter given at construction.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import com.hw.videoprocessor.util.VideoProgressListener;

import io.reactivex.ObservableEmitter;

public final class ProgressEmitterListener implements VideoProgressListener {
    private final ObservableEmitter emitter;

    public ProgressEmitterListener(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onProgress(float progress) {
        emitter.onNext(progress);
    }
}
