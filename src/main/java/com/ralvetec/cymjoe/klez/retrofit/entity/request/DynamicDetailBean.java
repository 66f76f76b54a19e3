/*
 * Paged request body for the comments on one item, addressed by dataId together with commentType.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 评论列表的请求体：dataId 为被评论对象，commentType 为其类型。
 */
public class DynamicDetailBean {
    private long dataId;
    /**
     * A String, matching the type field of AddTalkBean and AddTalkNoReplyBean.
     */
    private String commentType;
    private int pageNum;
    private int pageSize;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
