/*
 * Paged counterpart of PageDayBean: it selects one user's records by page number and size instead
 * of by a day count.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 按页查询用户测量记录的请求体。
 */
public class Page2DayBean {
    private long userId;
    private int pageNum;
    private int pageSize;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
