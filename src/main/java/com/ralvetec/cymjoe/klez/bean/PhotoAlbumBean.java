/*
 * Holds an activity id and a pics string. Several pictures must be encoded into that one string by
 * the writer.
 */
package com.ralvetec.cymjoe.klez.bean;

public class PhotoAlbumBean {
    /**
     * A long, matching the activityId width used in Receiver2Bean.
     */
    private long activityId;
    private String pics;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
