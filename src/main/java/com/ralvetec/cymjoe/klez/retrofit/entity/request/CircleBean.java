/*
 * Paged request body for circle posts filtered by a category string, with pageNum and pageSize as
 * the caller sets them.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 圈子动态列表的请求体，category 为分类。
 */
public class CircleBean {
    private String category;
    private int pageNum;
    private int pageSize;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
