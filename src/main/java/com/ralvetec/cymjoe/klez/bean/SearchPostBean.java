/*
 * Filled only through setters. lat and lon are floats, so coordinates keep only about seven
 * significant digits and lose some precision past that. pageNum, pageSize and type stay 0 if never
 * set.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 搜索帖子的请求体。
 */
public class SearchPostBean {
    private long userId;
    private String keyword;
    private float lat;
    private float lon;
    private int pageNum;
    private int pageSize;
    private int type;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
