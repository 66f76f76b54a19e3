/*
 * Paged search request. The type is an int category code, and keyword is held as given, with no
 * trimming or check here.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 搜索的请求体，type 为搜索类别。
 */
public class RequestSearchEntity {
    private String keyword;
    private int type;
    private int pageNum;
    private int pageSize;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
