/*
 * Carries four int counters, each set and read back unchanged through its own getter and setter,
 * with no checks or shared logic. A field that is never set reads as 0, the Java default for int,
 * so a missing count cannot be told apart from a real zero.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class FourNumberEntity {

    private int actionCount;
    private int fansCount;
    private int specialCareCount;
    private int subscriberCount;

    public int getActionCount() {
        return actionCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getSpecialCareCount() {
        return specialCareCount;
    }

    public void setSpecialCareCount(int specialCareCount) {
        this.specialCareCount = specialCareCount;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }
}
