/*
 * Holds the figures of one walk record: a creation time as a long, integer calorie, distance, step
 * and duration values, and an image URL string. Every accessor reads or writes its field directly,
 * with no conversion or checking, so a field that was never set stays zero or null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class SportWalkEntity {

    private long createTime;
    private int calorie;
    private int metres;
    private int step;
    private int timeOfSecond;
    private String trailImgUrl;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getMetres() {
        return metres;
    }

    public void setMetres(int metres) {
        this.metres = metres;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTimeOfSecond() {
        return timeOfSecond;
    }

    public void setTimeOfSecond(int timeOfSecond) {
        this.timeOfSecond = timeOfSecond;
    }

    public String getTrailImgUrl() {
        return trailImgUrl;
    }

    public void setTrailImgUrl(String trailImgUrl) {
        this.trailImgUrl = trailImgUrl;
    }
}
