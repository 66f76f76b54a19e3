/*
 * Paged request body for the user's exercise list, narrowed by categoryId, which stays 0 if never
 * set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 我的锻炼列表的请求体。
 */
public class MineExerciseBean {
    private long categoryId;
    private int pageNum;
    private int pageSize;

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
