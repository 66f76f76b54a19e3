/*
 * Immutable event describing a status change to one activity in a list; the constructor sets all
 * four fields, and only getters follow.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 活动状态变化事件：type 为 "STOP_BM"(停止报名) 或 "CANCEL_ACTIVE"(取消活动)，
 * position 是列表中的位置，time 是生效时间(毫秒)，onLine 区分线上/线下列表。
 */
public class ActiveStatusBean {
    private String type;
    private int position;
    private long time;
    private boolean onLine;

    public ActiveStatusBean(String type, int position, long time, boolean onLine) {
        this.type = type;
        this.position = position;
        this.time = time;
        this.onLine = onLine;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
