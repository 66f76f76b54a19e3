package com.ralvetec.cymjoe.klez.utils;

/**
 * DownLoadUtils calls these from its background writer thread. onFinish can also come from the
 * thread that started the download, and onFailure from the main thread when the request fails.
 */
public interface DownloadListener {

    void onStarts();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure(String error);
}
