/*
 * Holds a learning time in seconds and the ids of an interest class and one of its parts, all as
 * long, with plain getters and setters and no validation; an unset field reads 0, so a caller
 * cannot tell a missing value from a real zero.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * interestClassId : 4
 * interestClassPartId : 81
 * learnSeconds : 200
 */
public class AddLearnLogBean {

    private long learnSeconds;
    private long interestClassId;
    private long interestClassPartId;

    public long getLearnSeconds() {
        return learnSeconds;
    }

    public void setLearnSeconds(long learnSeconds) {
        this.learnSeconds = learnSeconds;
    }

    public long getInterestClassId() {
        return interestClassId;
    }

    public void setInterestClassId(long interestClassId) {
        this.interestClassId = interestClassId;
    }

    public long getInterestClassPartId() {
        return interestClassPartId;
    }

    public void setInterestClassPartId(long interestClassPartId) {
        this.interestClassPartId = interestClassPartId;
    }
}
