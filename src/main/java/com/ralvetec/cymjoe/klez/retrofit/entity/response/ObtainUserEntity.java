/*
 * Carries four int counts, three of which share names with FourNumberEntity's fields. Each is
 * stored and returned as given, with no logic, and a count that is never set reads as 0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class ObtainUserEntity {
    private int fansCount;
    private int specialCareCount;
    private int subscriberCount;
    /**
     * thumbsUpCount is the one field FourNumberEntity lacks, and this class has no actionCount.
     */
    private int thumbsUpCount;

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

    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(int thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }
}
