/*
 * Request payload for forwarding. A caller fills the post, comment, forward and forwarding-user
 * ids, plus content, cover image and type, through setters. The class has no getters, so nothing
 * here reads the values back.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 转发
 */
public class RequestForwardBean {

    private int postId;
    private int commentId;
    /**
     * Boxed, so it stays null until set, while the int ids default to 0.
     */
    private Integer transmitId;
    private int transmitUserId;
    private String content;
    private String coverImg;
    private String type;

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setTransmitId(Integer transmitId) {
        this.transmitId = transmitId;
    }

    public void setTransmitUserId(int transmitUserId) {
        this.transmitUserId = transmitUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
