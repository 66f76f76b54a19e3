/*
 * One request body shared by two actions, so each call sets only the fields its action uses.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 特别关心申请的请求体：处理申请用 id 和 pass，发出申请用 specialCareId 或 inviteUserId 和 content。
 */
public class CareApplyBean {
    /**
     * Unused primitives keep their defaults rather than being absent, so an answer still holds
     * specialCareId and inviteUserId as 0.
     */
    private long id;
    private boolean pass;
    private String content;
    private long specialCareId;
    private long inviteUserId;

    public void setId(long id) {
        this.id = id;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpecialCareId(long specialCareId) {
        this.specialCareId = specialCareId;
    }

    public void setInviteUserId(long inviteUserId) {
        this.inviteUserId = inviteUserId;
    }
}
