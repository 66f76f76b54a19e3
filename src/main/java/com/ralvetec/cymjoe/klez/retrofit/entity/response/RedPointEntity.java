/*
 * Holds five int values, system, chat, comment, apply and invite, each defaulting to 0 with a
 * plain getter and setter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 查看是否有红点
 */

public class RedPointEntity {

    /**
     * Each value is stored as given; no code here sums them or tests for nonzero.
     */
    private int system;
    private int chat;
    private int comment;
    private int apply;
    private int invite;

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }
}
