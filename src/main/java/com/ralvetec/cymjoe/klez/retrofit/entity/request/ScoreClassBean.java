/*
 * Request body rating one part of a class. The score is an int with no range check here, and both
 * ids stay 0 until set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 课程评分的请求体。
 */
public class ScoreClassBean {
    private long interestClassId;
    private long interestClassPartId;
    private int score;

    public void setInterestClassId(long interestClassId) {
        this.interestClassId = interestClassId;
    }

    public void setInterestClassPartId(long interestClassPartId) {
        this.interestClassPartId = interestClassPartId;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
