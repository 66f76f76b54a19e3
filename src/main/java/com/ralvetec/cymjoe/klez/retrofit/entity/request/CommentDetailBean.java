/*
 * Groups the filters and paging for a comment lookup: a comment type as text, a page number and
 * size, and the data, root comment and user ids. Fields are plain with no checks, so an unset page
 * number or size reads 0 rather than the 1 and 10 shown in the sample.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class CommentDetailBean {

    /**
     * commentType : 帖子
     * pageNum : 1
     * pageSize : 10
     * dataId : 123456
     * rootCommentId : 123456
     * userId : 123456
     */

    private String commentType;
    private int pageNum;
    private int pageSize;
    private long dataId;
    /**
     * Like the other ids it reads 0 when not set, so nothing here tells a missing root comment
     * from id 0.
     */
    private long rootCommentId;
    private long userId;

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
