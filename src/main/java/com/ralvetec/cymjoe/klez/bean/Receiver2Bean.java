/*
 * Holds the fields of one push payload: two long ids, two int ids and a type string. There is no
 * constructor, so the ids start at 0 and push_type starts null until set.
 */
package com.ralvetec.cymjoe.klez.bean;

public class Receiver2Bean {
    /**
     * dataId and activityId are long, while senderId and tergetId are int; values beyond the int
     * range fit only in the first two.
     */
    private long dataId;
    private long activityId;
    private int senderId;
    private int tergetId;
    /**
     * A free string with no check against any fixed set of values.
     */
    private String push_type;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getTergetId() {
        return tergetId;
    }

    public void setTergetId(int tergetId) {
        this.tergetId = tergetId;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }
}
