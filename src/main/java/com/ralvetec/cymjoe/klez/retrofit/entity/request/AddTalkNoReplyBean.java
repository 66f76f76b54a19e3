/*
 * Request body for a comment that replies to no one. It has the same dataId, type, content and
 * rootCommentId as AddTalkBean, plus image URLs, but no replyCommentId.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

import java.util.List;

/**
 * 发表评论(不回复某人)的请求体，imageUrlArray 为评论图片。
 */
public class AddTalkNoReplyBean {
    private long dataId;
    private String type;
    private String content;
    private long rootCommentId;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the list show up in this
     * body; null until set.
     */
    private List<String> imageUrlArray;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }
}
