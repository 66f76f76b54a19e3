/*
 * Request body for paged blood pressure queries; unset fields stay 0.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 血压记录查询的请求体。
 */
public class BloodBean {
    private int type;
    private int userId;
    private int pageNum;
    private int pageSize;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
