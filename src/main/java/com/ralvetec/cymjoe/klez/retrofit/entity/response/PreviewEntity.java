/*
 * Filled by the caller through three setters for a category id, a name and an int anonymity flag;
 * the class has no getters.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 话题预览
 */
public class PreviewEntity {

    private long cateId;
    private String sbjName;
    private int flgAnonymity;

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public void setSbjName(String sbjName) {
        this.sbjName = sbjName;
    }

    public void setFlgAnonymity(int flgAnonymity) {
        this.flgAnonymity = flgAnonymity;
    }
}
