/*
 * Request body for replying to a comment. It differs from AddTalkNoReplyBean by carrying
 * replyCommentId and no image list.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 回复评论的请求体：type 为评论对象类型，replyCommentId 为被回复的评论，rootCommentId 为所在的一级评论。
 */
public class AddTalkBean {
    private long dataId;
    private String type;
    private String content;
    /**
     * Both ids are primitive longs, so an unset one stays 0 rather than null.
     */
    private long replyCommentId;
    private long rootCommentId;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }
}
