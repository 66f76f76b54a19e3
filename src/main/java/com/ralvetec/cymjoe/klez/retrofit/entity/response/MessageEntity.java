/*
 * Holds one private-chat session summary: sender and target ids, two name and image pairs, the
 * last chat text, its time and a status code. Only status, check and show have setters, so only
 * they can change after the object exists.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 私信会话
 */
public class MessageEntity {

    private long senderId;
    private long targetId;
    private String name1;
    private String name2;
    private String img1;
    private String img2;
    private String chatContent;
    private long createDate;
    /**
     * A bare int; no values for it are named in this class.
     */
    private int status;
    private boolean check;
    private boolean show;

    public long getSenderId() {
        return senderId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getChatContent() {
        return chatContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
