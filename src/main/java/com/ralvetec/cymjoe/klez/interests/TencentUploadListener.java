/*
 * Tencent Cloud upload callbacks: success URL, failure message, progress value and state changes.
 */
package com.ralvetec.cymjoe.klez.interests;

/**
 * description: 腾讯云上传回调
 *
 */
public interface TencentUploadListener {
    void onSuccess(String url);

    void onFail(String msg);

    void onProgress(float progress);

    void onStateChanged(String state);
}
