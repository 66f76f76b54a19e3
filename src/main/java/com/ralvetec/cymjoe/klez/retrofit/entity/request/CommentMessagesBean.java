/*
 * Paged request body for one user's comment messages; userId, pageNum and pageSize all stay 0
 * until set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 评论消息列表的请求体。
 */
public class CommentMessagesBean {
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
