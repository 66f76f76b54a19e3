/*
 * Callbacks one DownLoadTask makes: a start call, rising percent updates, then a single end
 * outcome.
 */
package com.ralvetec.cymjoe.klez.widget.download;

/**
 * DownLoadTask 的回调。onStartDownLoad 在后台线程上调用，其余在主线程。
 */
public interface DownLoadListener {

    /**
     * 开始下载（后台线程）
     */
    void onStartDownLoad();

    /**
     * 下载进度 0~100
     */
    void onProgress(int progress);

    /**
     * 下载完成，mVideoPath 是本地文件路径
     */
    void onSuccess(String mVideoPath);

    void onFailed();

    void onPaused();

    void onCanceled();
}
