/*
 * Immutable event pairing a watched time with an action id, both set at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 训练视频观看时长事件：time 为秒数，actionId 为动作 id。
 */
public class GetScoreBean {
    private int time;
    private long actionId;

    public GetScoreBean(int time, long actionId) {
        this.time = time;
        this.actionId = actionId;
    }

    public int getTime() {
        return time;
    }

    public long getActionId() {
        return actionId;
    }
}
