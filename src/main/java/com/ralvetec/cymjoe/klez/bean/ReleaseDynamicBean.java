/*
 * A mutable holder filled field by field through setters. Only imageUrlArray, videoUrl and video
 * can also be read back through getters in this class. Nothing here checks that the fields agree
 * with each other or are non-null, and activityId stays 0 unless it is set.
 */
package com.ralvetec.cymjoe.klez.bean;

import java.util.List;

/**
 * 发布动态的请求体。video 为 true 时 videoUrl 为视频，否则 imageUrlArray 为图片。
 */
public class ReleaseDynamicBean {
    private String content;
    private String address;
    /**
     * Coordinates are stored as strings, so whoever calls the setters decides their text format
     * and precision.
     */
    private String latitude;
    private String longitude;
    private String category;
    private String type;
    private List<String> imageUrlArray;
    private String videoUrl;
    private String cosPath;
    /**
     * setVideo changes only this flag. It does not clear imageUrlArray or videoUrl, so keeping the
     * other one empty is up to the caller.
     */
    private boolean video;
    private long activityId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
