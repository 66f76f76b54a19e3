/*
 * Immutable pair of sender and target ids, set only through the constructor, with no accessors.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 要删除的一条系统消息：发送者和接收者。
 */
public class SystemMessageDelEntity {
    private long senderId;
    private long targetId;

    public SystemMessageDelEntity(long senderId, long targetId) {
        this.senderId = senderId;
        this.targetId = targetId;
    }
}
