/*
 * Tencent Cloud upload callbacks; success reports both the resulting URL and a name.
 */
package com.ralvetec.cymjoe.klez.interests;

/**
 * description: 腾讯云上传回调
 *
 */
public interface TencentUpload2Listener {
    void onSuccess(String url, String name);

    void onFail(String msg);

    void onProgress(float progress);

    void onStateChanged(String state);
}
