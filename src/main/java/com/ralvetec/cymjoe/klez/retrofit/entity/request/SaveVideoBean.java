/*
 * Request body for publishing a video: a title, the video URL and the storage path, all plain
 * strings set independently.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 发布视频的请求体：cosPath 为存储路径，videoUrl 为视频地址。
 */
public class SaveVideoBean {
    private String title;
    private String videoUrl;
    private String cosPath;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }
}
