/*
 * Supplies a reusable Flowable transformer for ResponseEntity streams. It subscribes on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：io 线程请求，主线程回调
 */
public class RxScheduler {

    /**
     * Apply it with compose before subscribing.
     */
    public static <T> FlowableTransformer<ResponseEntity<T>, ResponseEntity<T>> Flo_io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
