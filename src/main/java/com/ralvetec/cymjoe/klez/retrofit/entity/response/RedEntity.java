/*
 * Read-only message text, a long creation time and an int status; no setter or constructor assigns
 * them.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 最新一条消息
 */
public class RedEntity {

    private String messageContent;
    private long createDate;
    private int status;

    public String getMessageContent() {
        return messageContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }
}
