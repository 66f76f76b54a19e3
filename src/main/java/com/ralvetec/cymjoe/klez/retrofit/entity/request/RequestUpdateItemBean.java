/*
 * Holds a plan id and a plan item id as Integer objects, so either can stay null when not set,
 * beside a long time in seconds that reads 0 when unset.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class RequestUpdateItemBean {
    /**
     * planId : 123
     * planItemId : 234
     */

    private Integer planId;
    private Integer planItemId;
    private long timeOfSecond;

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

    public long getTimeOfSecond() {
        return timeOfSecond;
    }

    public void setTimeOfSecond(long timeOfSecond) {
        this.timeOfSecond = timeOfSecond;
    }
}
