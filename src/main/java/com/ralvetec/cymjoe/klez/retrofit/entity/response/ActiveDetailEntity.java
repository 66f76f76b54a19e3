/*
 * Read model for one activity's detail response. It is filled from JSON, with nested types for the
 * creator, members, photo album and offline details. Times come back as long numbers rather than
 * the text sent in AddActivityBean, and weekNums is a list of integers rather than a string. Only
 * statusNum and usedPassword have setters, so those two can be changed after parsing while every
 * other field stays as received. When the JSON lacks a nested object, its getter returns null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 活动详情
 */
public class ActiveDetailEntity {

    /**
     * An int here, while ActiveEntity and the request body use long ids, so an id beyond the int
     * range would not fit.
     */
    private int id;
    private int type;
    private String name;
    private String cover;
    private String intro;
    /**
     * Long values, unlike the formatted strings in AddActivityBean; this class does not fix their
     * unit.
     */
    private long startTime;
    private long endTime;
    private long signUpStartTime;
    private long signUpEndTime;
    /**
     * The daily window stays as hour and minute strings, the same form the request body sends.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    /**
     * status and statusNum are separate values; only statusNum can be overwritten after parsing.
     */
    private int status;
    private int statusNum;
    /**
     * Primitive, so a missing favoriteId reads as 0.
     */
    private long favoriteId;
    private boolean owner;
    private boolean asCycle;
    private boolean audit;
    private boolean online;
    private boolean usedPassword;
    /**
     * Null when the JSON has no weekNums, so callers must check before iterating.
     */
    private List<Integer> weekNums;
    /**
     * Null when absent; each element carries only an avatar.
     */
    private List<MemberListBean> memberList;
    private UserSimpleInfoBean userSimpleInfo;
    private ActivityPhotoAalbumBean activityPhotoAalbum;
    private NotOnlineActivityInfoBean notOnlineActivityInfo;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSignUpStartTime() {
        return signUpStartTime;
    }

    public long getSignUpEndTime() {
        return signUpEndTime;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isAsCycle() {
        return asCycle;
    }

    public boolean isAudit() {
        return audit;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isUsedPassword() {
        return usedPassword;
    }

    public void setUsedPassword(boolean usedPassword) {
        this.usedPassword = usedPassword;
    }

    public List<Integer> getWeekNums() {
        return weekNums;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public ActivityPhotoAalbumBean getActivityPhotoAalbum() {
        return activityPhotoAalbum;
    }

    public NotOnlineActivityInfoBean getNotOnlineActivityInfo() {
        return notOnlineActivityInfo;
    }

    /**
     * Creator summary. Its name, avatar, avatarBox and phone strings are passed through as
     * received, and a missing id reads as 0.
     */
    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;
        private String avatarBox;
        private String phone;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getAvatarBox() {
            return avatarBox;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Holds only headImg, so any other member fields in the JSON are ignored.
     */
    public static class MemberListBean {

        private String headImg;

        public String getHeadImg() {
            return headImg;
        }
    }

    /**
     * 活动相册
     */
    public static class ActivityPhotoAalbumBean {

        /**
         * pics and thumbnails are each a single String, not a list, so any split into several
         * images happens outside this class. A missing endDate reads as 0.
         */
        private long endDate;
        private String password;
        private String pics;
        private String thumbnails;

        public long getEndDate() {
            return endDate;
        }

        public String getPassword() {
            return password;
        }

        public String getPics() {
            return pics;
        }

        public String getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * 线下活动信息
     */
    public static class NotOnlineActivityInfoBean {

        /**
         * An int price here, while AddActivityBean sends price as a double.
         */
        private int price;
        private ActivityAddressBean activityAddress;

        public int getPrice() {
            return price;
        }

        public ActivityAddressBean getActivityAddress() {
            return activityAddress;
        }

        /**
         * A separate type from AddActivityBean.ActivityAddressBean. It reads the address and both
         * coordinates as strings and has no adcode.
         */
        public static class ActivityAddressBean {

            private String address;
            private String latitude;
            private String longitude;

            public String getAddress() {
                return address;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
