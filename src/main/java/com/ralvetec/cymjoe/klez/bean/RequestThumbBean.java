/*
 * Holds a long data id and a thumb-up type string. There is no constructor, so they start at 0 and
 * null.
 */
package com.ralvetec.cymjoe.klez.bean;

public class RequestThumbBean {
    private long dataId;
    private String thumpUpType;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getThumpUpType() {
        return thumpUpType;
    }

    public void setThumpUpType(String thumpUpType) {
        this.thumpUpType = thumpUpType;
    }
}
