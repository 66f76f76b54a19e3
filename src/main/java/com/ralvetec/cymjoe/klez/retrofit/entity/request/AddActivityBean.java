/*
 * Setter-only request body for creating or editing an activity; nothing here reads the fields
 * back. Date-times are preformatted text, and the daily window is split into separate hour and
 * minute strings. The location sits in a nested address object.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 发布/修改活动的请求体。时间为 "yyyy-MM-dd HH:mm:ss" 文本，isOnline 区分线上和线下。
 */
public class AddActivityBean {
    /**
     * Primitive, so an id that is never set stays 0 rather than null.
     */
    private long id;
    private String name;
    private String cover;
    private String intro;
    private int activityType;
    /**
     * The setter is setIsOnline, and the field keeps the is prefix, unlike the plain online flag
     * on the response entities.
     */
    private boolean isOnline;
    private boolean audit;
    private boolean asCycle;
    /**
     * A single String here, while ActiveDetailEntity returns weekNums as a List of Integer, so
     * values must be converted between the two forms.
     */
    private String weekNums;
    /**
     * Hours and minutes are text both here and in ActiveDetailEntity, so no number conversion is
     * needed between request and response.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    /**
     * Same text format for all four date-time fields; ActiveDetailEntity returns them as long
     * numbers instead.
     */
    private String startTime;
    private String endTime;
    private String signUpStartTime;
    private String signUpEndTime;
    /**
     * A double here, while both response entities carry price as an int.
     */
    private double price;
    /**
     * Null until set; the nested object is held as passed, not copied.
     */
    private ActivityAddressBean activityAddress;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public void setAsCycle(boolean asCycle) {
        this.asCycle = asCycle;
    }

    public void setWeekNums(String weekNums) {
        this.weekNums = weekNums;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSignUpStartTime(String signUpStartTime) {
        this.signUpStartTime = signUpStartTime;
    }

    public void setSignUpEndTime(String signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setActivityAddress(ActivityAddressBean activityAddress) {
        this.activityAddress = activityAddress;
    }

    /**
     * 活动地址：行政区编码、地址和经纬度(文本)。
     */
    public static class ActivityAddressBean {
        /**
         * Area code is text here, while RankingBean and UpdateLatlngBean carry area codes as int.
         */
        private String adcode;
        private String address;
        /**
         * Coordinates are strings, unlike the doubles in ReleaseAnonymousBean and
         * ReleaseTopicRequestBean.
         */
        private String latitude;
        private String longitude;

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
