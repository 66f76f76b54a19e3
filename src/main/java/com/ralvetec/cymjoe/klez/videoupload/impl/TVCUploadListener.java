/*
 * Callback contract for an upload: a success with file ID and URLs, progress as total and uploaded
 * size, or a failure code with message.
 */
package com.ralvetec.cymjoe.klez.videoupload.impl;

public interface TVCUploadListener {
    public void onSucess(String fileID, String videoUrl, String cover_url);

    public void onProgress(long totalSize, long uploadSize);

    public void onFailed(int code, String msg);
}
