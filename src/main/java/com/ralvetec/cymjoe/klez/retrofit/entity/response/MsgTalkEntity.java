/*
 * Holds one chat message with ids, nicknames and head images for the target and the sender, a long
 * creation date, the text and an int status. Every accessor stores or returns its field unchanged,
 * with no fallback for empty text. Unset Strings read as null and unset numbers as 0. showProgress
 * differs from the rest: it is package-private, so classes in this package can read and write it
 * without the accessors.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class MsgTalkEntity {

    private long id;
    private long targetId;
    /**
     * This field and both its accessors use the "tergat" spelling, unlike targetId, so a search
     * for "target" will not find them.
     */
    private String tergatHeadImg;
    private String tergatNickName;
    private long senderId;
    private String senderHeadImg;
    private String senderNickName;
    private long createDate;
    private String chatContent;
    private int status;
    /**
     * The only field not declared private. Its default is false until setShowProgress or
     * same-package code changes it.
     */
    boolean showProgress;

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderHeadImg() {
        return senderHeadImg;
    }

    public void setSenderHeadImg(String senderHeadImg) {
        this.senderHeadImg = senderHeadImg;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTergatHeadImg() {
        return tergatHeadImg;
    }

    public void setTergatHeadImg(String tergatHeadImg) {
        this.tergatHeadImg = tergatHeadImg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public String getTergatNickName() {
        return tergatNickName;
    }

    public void setTergatNickName(String tergatNickName) {
        this.tergatNickName = tergatNickName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
