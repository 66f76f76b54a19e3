/*
 * Paged request body for one activity's posts, chosen by activityId; pageNum and pageSize are
 * passed through as set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 活动动态列表的请求体。
 */
public class CircleActiveBean {
    private long activityId;
    private int pageNum;
    private int pageSize;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
