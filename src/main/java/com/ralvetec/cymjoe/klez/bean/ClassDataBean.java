/*
 * Request body for one page of a class list, filled through setters; unset int fields stay 0 and
 * mediaType stays null.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 课堂列表分页请求体。
 */
public class ClassDataBean {
    private int pageNum;
    private int pageSize;
    private int categoryId;
    private String mediaType;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
