package com.ralvetec.cymjoe.klez.bean;

/**
 * 课堂列表分页请求体。
 */
public class ClassDataBean {
    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
