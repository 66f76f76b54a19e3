/*
 * Request body that selects a user's records by a count of recent days rather than by page.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 查询用户最近 days 天测量记录的请求体。
 */
public class PageDayBean {
    private long userId;
    private int days;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
