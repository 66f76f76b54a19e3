/*
 * User profile: identity, avatar, personal details, account bindings, membership, health readings,
 * follow state and a nested area. Id, string id, name, avatar, motto, phone, the wx ids and follow
 * state have setters, so a caller can update a local copy; the rest is read-only. The area nests
 * three levels, province, city and area, and each level holds only a name.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 用户信息
 */
public class UserEntity {

    private long id;
    /**
     * A second, string form of the id kept beside the numeric one; nothing in the class ties the
     * two together.
     */
    private String stringId;
    private String name;
    private String headImg;
    private String avatarBox;
    private String gender;
    private String birthDay;
    private String motto;
    private String phoneNumber;
    private String wxOpenId;
    /**
     * Has a setter but no getter, so once set it cannot be read back through this class.
     */
    private String wxUnionId;
    private boolean hasPassword;
    private boolean asBind;
    private int score;
    private boolean flgVip;
    private long vipEndTime;
    private int todayPulse;
    /**
     * Kept as a String, while the pulse and the two pressure readings are ints.
     */
    private String pulseStatus;
    private int systolicPressure;
    private int diastolicPressure;
    /**
     * A text value, not a boolean, and the only status field here that has a setter.
     */
    private String subscribeStatus;
    private boolean collection;
    /**
     * May be null, and so may each of its three levels. Reading a name therefore needs a null
     * check at every step, for example getUserArea, then getProvince, then getAreaName.
     */
    private UserAreaBean userArea;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAvatarBox() {
        return avatarBox;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isAsBind() {
        return asBind;
    }

    public int getScore() {
        return score;
    }

    public boolean isFlgVip() {
        return flgVip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public int getTodayPulse() {
        return todayPulse;
    }

    public String getPulseStatus() {
        return pulseStatus;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public boolean isCollection() {
        return collection;
    }

    public UserAreaBean getUserArea() {
        return userArea;
    }

    /**
     * Groups three separate classes that each hold just an areaName; they share no base type, so
     * code cannot treat them as one.
     */
    public static class UserAreaBean {

        private ProvinceBean province;
        private CityBean city;
        private AreaBean area;

        public ProvinceBean getProvince() {
            return province;
        }

        public CityBean getCity() {
            return city;
        }

        public AreaBean getArea() {
            return area;
        }

        public static class ProvinceBean {

            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }

        public static class CityBean {

            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }

        public static class AreaBean {

            private String areaName;

            public String getAreaName() {
                return areaName;
            }
        }
    }
}
