/*
 * Describes one recommended user entry: distance, nearness and collection flags, a step count, and
 * a nested holder of the user's basic profile. The nested UserSimpleInfoBean is static and stored
 * by reference, so it may be null until set and is shared with whoever passed it in. Only
 * getSubscribeStatus shapes its output; all other accessors pass values straight through.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class SubscriberRecommendEntity {

    private long meter;
    private UserSimpleInfoBean userSimpleInfo;
    /**
     * Package-private rather than private, so classes in this package can read or write it
     * directly without going through isNear and setNear.
     */
    boolean isNear;
    private boolean isCollection;
    private int sportStep;

    public boolean isNear() {
        return isNear;
    }

    public void setNear(boolean near) {
        isNear = near;
    }

    public long getMeter() {
        return meter;
    }

    public void setMeter(long meter) {
        this.meter = meter;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
        this.userSimpleInfo = userSimpleInfo;
    }

    public int getSportStep() {
        return sportStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public static class UserSimpleInfoBean {

        private String headImg;
        private int id;
        private String name;
        private boolean gender;
        private String subscribeStatus;
        private String avatarBox;

        public String getAvatarBox() {
            return avatarBox;
        }

        public void setAvatarBox(String avatarBox) {
            this.avatarBox = avatarBox;
        }

        public String getSubscribeStatus() {
            // When ToolsUtil.isEmpty flags the stored value, the method returns an empty string
            // literal in its place; otherwise it returns the stored value unchanged, so callers
            // always get the raw value or "".
            if(ToolsUtil.isEmpty(subscribeStatus)){
                return "";
            }
            return subscribeStatus;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isGender() {
            return gender;
        }

        public void setGender(boolean gender) {
            this.gender = gender;
        }

    }
}
