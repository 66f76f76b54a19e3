package top.zibin.luban;

/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves: only what the app calls.
 */

import java.io.File;

/**
 * 压缩回调，都在主线程调用
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
