/*
 * Holds one workout record: energy as a double, distance in metres, steps and duration in seconds
 * as int, a trail image url, and plan and plan item ids, with plain getters and setters and no
 * checks.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class SportWorkLogBean {
    private double kcal;
    private int metres;
    private int step;
    /**
     * An int here, unlike the long timeOfSecond in RequestUpdateItemBean, so the two cannot be
     * copied across without a cast.
     */
    private int timeOfSecond;
    /**
     * Integer rather than int, so both plan ids can stay null when not set, whereas the primitive
     * fields above read 0.
     */
    private Integer planId;
    private Integer planItemId;
    private String trailImgUrl;

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getPlanItemId() {
        return planItemId;
    }

    public void setPlanItemId(Integer planItemId) {
        this.planItemId = planItemId;
    }

    public String getTrailImgUrl() {
        return trailImgUrl;
    }

    public void setTrailImgUrl(String trailImgUrl) {
        this.trailImgUrl = trailImgUrl;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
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
}
