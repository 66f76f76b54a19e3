/*
 * List-item model for activities: a slimmer sibling of ActiveDetailEntity with its own nested
 * creator and offline-address types. endTime, signUpEndTime, status, check and show have setters,
 * so callers can overwrite them on a loaded item; every other field stays as parsed.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 活动列表项
 */
public class ActiveEntity {

    private long id;
    private String name;
    private String cover;
    /**
     * The participant count is an int, and meter is a long, so the distance arrives as a whole
     * number.
     */
    private int countOfActivityPerson;
    private long meter;
    private long startTime;
    private long endTime;
    private long signUpStartTime;
    private long signUpEndTime;
    private int status;
    private boolean asCycle;
    private boolean official;
    private boolean online;
    /**
     * Both flags read false when the JSON lacks them, until a setter changes them.
     */
    private boolean check;
    private boolean show;
    private UserSimpleInfoBean userSimpleInfo;
    private NotOnlineActivityInfoVOBean notOnlineActivityInfoVO;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCountOfActivityPerson() {
        return countOfActivityPerson;
    }

    public long getMeter() {
        return meter;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSignUpStartTime() {
        return signUpStartTime;
    }

    public long getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(long signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAsCycle() {
        return asCycle;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public NotOnlineActivityInfoVOBean getNotOnlineActivityInfoVO() {
        return notOnlineActivityInfoVO;
    }

    /**
     * Creator summary holding only a name, unlike the detail entity's fuller type.
     */
    public static class UserSimpleInfoBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The price is an int. activityAddress is null when missing, so a chained
     * getActivityAddress().getAddress() needs a null check first.
     */
    public static class NotOnlineActivityInfoVOBean {

        private int price;
        private ActivityAddressBean activityAddress;

        public int getPrice() {
            return price;
        }

        public ActivityAddressBean getActivityAddress() {
            return activityAddress;
        }

        /**
         * Keeps only the address text, with no coordinates.
         */
        public static class ActivityAddressBean {

            private String address;

            public String getAddress() {
                return address;
            }
        }
    }
}
