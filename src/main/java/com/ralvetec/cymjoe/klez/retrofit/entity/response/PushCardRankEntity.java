/*
 * Describes a ranking entry: a rank, a sign count, the user's registration details and a nested
 * entry for the current user. The nested MySlefBean repeats rank and signCount and holds its own
 * user details in UserRegInfoBeanX, whose fields match UserRegInfoBean one for one, though the two
 * types share no parent and cannot be passed for each other. Many user fields are typed Object, so
 * readers must test the runtime type before using them. No method computes anything; every getter
 * returns exactly what was last set, or the Java default.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 话题排名信息
 */

public class PushCardRankEntity {

    /**
     * Both ints default to 0, so an entry that was never filled reads as rank 0 with 0 signs.
     */
    private int rank;
    private int signCount;
    /**
     * Null until set; callers reading name or headImg through it must check for null first.
     */
    private UserRegInfoBean userRegInfo;
    /**
     * Separate from the outer rank and signCount: the outer pair and the pair inside this bean are
     * stored independently and nothing keeps them in step.
     */
    private MySlefBean mySlef;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public UserRegInfoBean getUserRegInfo() {
        return userRegInfo;
    }

    public void setUserRegInfo(UserRegInfoBean userRegInfo) {
        this.userRegInfo = userRegInfo;
    }

    public MySlefBean getMySlef() {
        return mySlef;
    }

    public void setMySlef(MySlefBean mySlef) {
        this.mySlef = mySlef;
    }

    /**
     * User details for the outer entry; only name, avatarBox, headImg, id, score and enableStatus
     * have concrete types, the rest are Object.
     */
    public static class UserRegInfoBean {

        private String name;
        private String avatarBox;
        /**
         * An int id, 0 when unset, and the MySlefBean side also uses int, so ids from both sides
         * compare directly.
         */
        private int id;
        private String headImg;
        /**
         * Typed Object, like the fields below it that are not String, int or boolean: the getter
         * returns whatever object was set, or null, and a caller must cast or test with instanceof
         * before use.
         */
        private Object gender;
        private Object cityId;
        private Object description;
        private Object wxOpenId;
        private Object wxUnionId;
        private Object createTime;
        private Object updateTime;
        private Object phoneNumber;
        private Object stringId;
        private Object areaId;
        private Object birthDay;
        private Object motto;
        /**
         * Defaults to 0; no range check is applied, so negative scores are kept as given.
         */
        private int score;
        private Object role;
        private Object teacherIntro;
        /**
         * A primitive boolean, so an unset value reads as false, not null.
         */
        private boolean enableStatus;
        private Object pushToken;
        private Object password;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarBox() {
            return avatarBox;
        }

        public void setAvatarBox(String avatarBox) {
            this.avatarBox = avatarBox;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * Returns the raw Object; a cast to the wrong type throws ClassCastException at the
         * caller, not here.
         */
        public Object getGender() {
            return gender;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        public Object getCityId() {
            return cityId;
        }

        public void setCityId(Object cityId) {
            this.cityId = cityId;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getWxOpenId() {
            return wxOpenId;
        }

        public void setWxOpenId(Object wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public Object getWxUnionId() {
            return wxUnionId;
        }

        public void setWxUnionId(Object wxUnionId) {
            this.wxUnionId = wxUnionId;
        }

        /**
         * Times are kept as Object with no conversion, so any formatting or parsing belongs to the
         * caller.
         */
        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(Object phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Object getStringId() {
            return stringId;
        }

        public void setStringId(Object stringId) {
            this.stringId = stringId;
        }

        public Object getAreaId() {
            return areaId;
        }

        public void setAreaId(Object areaId) {
            this.areaId = areaId;
        }

        public Object getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(Object birthDay) {
            this.birthDay = birthDay;
        }

        public Object getMotto() {
            return motto;
        }

        public void setMotto(Object motto) {
            this.motto = motto;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public Object getRole() {
            return role;
        }

        public void setRole(Object role) {
            this.role = role;
        }

        public Object getTeacherIntro() {
            return teacherIntro;
        }

        public void setTeacherIntro(Object teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        /**
         * Named isEnableStatus per the JavaBean rule for boolean getters, with setEnableStatus as
         * its pair.
         */
        public boolean isEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(boolean enableStatus) {
            this.enableStatus = enableStatus;
        }

        public Object getPushToken() {
            return pushToken;
        }

        public void setPushToken(Object pushToken) {
            this.pushToken = pushToken;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }
    }

    /**
     * The current user's own entry, mirroring the outer fields; its mySlef field is a plain Object
     * rather than another MySlefBean, so the nesting stops at one level in the type.
     */
    public static class MySlefBean {

        private int rank;
        private int signCount;
        private UserRegInfoBeanX userRegInfo;
        /**
         * Typed Object, not MySlefBean; whatever is stored is returned as is and is not turned
         * into a nested entry.
         */
        private Object mySlef;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        /**
         * Returns UserRegInfoBeanX, so code written for UserRegInfoBean cannot take this value
         * without copying its fields over.
         */
        public UserRegInfoBeanX getUserRegInfo() {
            return userRegInfo;
        }

        public void setUserRegInfo(UserRegInfoBeanX userRegInfo) {
            this.userRegInfo = userRegInfo;
        }

        public Object getMySlef() {
            return mySlef;
        }

        public void setMySlef(Object mySlef) {
            this.mySlef = mySlef;
        }

        /**
         * Field for field the same as UserRegInfoBean but a distinct class; a change to one, such
         * as adding a field, has to be made to the other as well for the two entries to stay
         * alike.
         */
        public static class UserRegInfoBeanX {

            private String name;
            private String avatarBox;
            /**
             * Same int type as UserRegInfoBean.id, so both sides default to 0 and compare with ==.
             */
            private int id;
            private String headImg;
            /**
             * Object-typed like its twin in UserRegInfoBean; cast after an instanceof check.
             */
            private Object gender;
            private Object cityId;
            private Object description;
            private Object wxOpenId;
            private Object wxUnionId;
            private Object createTime;
            private Object updateTime;
            private Object phoneNumber;
            private Object stringId;
            private Object areaId;
            private Object birthDay;
            private Object motto;
            /**
             * An int score, 0 when unset, with no range check.
             */
            private int score;
            private Object role;
            private Object teacherIntro;
            /**
             * Primitive boolean, false until set.
             */
            private boolean enableStatus;
            private Object pushToken;
            private Object password;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatarBox() {
                return avatarBox;
            }

            public void setAvatarBox(String avatarBox) {
                this.avatarBox = avatarBox;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            /**
             * Returns the raw Object or null with no conversion.
             */
            public Object getGender() {
                return gender;
            }

            public void setGender(Object gender) {
                this.gender = gender;
            }

            public Object getCityId() {
                return cityId;
            }

            public void setCityId(Object cityId) {
                this.cityId = cityId;
            }

            public Object getDescription() {
                return description;
            }

            public void setDescription(Object description) {
                this.description = description;
            }

            public Object getWxOpenId() {
                return wxOpenId;
            }

            public void setWxOpenId(Object wxOpenId) {
                this.wxOpenId = wxOpenId;
            }

            public Object getWxUnionId() {
                return wxUnionId;
            }

            public void setWxUnionId(Object wxUnionId) {
                this.wxUnionId = wxUnionId;
            }

            /**
             * Time held as Object with no parsing here.
             */
            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(Object phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public Object getStringId() {
                return stringId;
            }

            public void setStringId(Object stringId) {
                this.stringId = stringId;
            }

            public Object getAreaId() {
                return areaId;
            }

            public void setAreaId(Object areaId) {
                this.areaId = areaId;
            }

            public Object getBirthDay() {
                return birthDay;
            }

            public void setBirthDay(Object birthDay) {
                this.birthDay = birthDay;
            }

            public Object getMotto() {
                return motto;
            }

            public void setMotto(Object motto) {
                this.motto = motto;
            }

            /**
             * Plain int getter; 0 if score was never set.
             */
            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public Object getRole() {
                return role;
            }

            public void setRole(Object role) {
                this.role = role;
            }

            public Object getTeacherIntro() {
                return teacherIntro;
            }

            public void setTeacherIntro(Object teacherIntro) {
                this.teacherIntro = teacherIntro;
            }

            /**
             * Boolean getter in is-form, paired with setEnableStatus.
             */
            public boolean isEnableStatus() {
                return enableStatus;
            }

            public void setEnableStatus(boolean enableStatus) {
                this.enableStatus = enableStatus;
            }

            public Object getPushToken() {
                return pushToken;
            }

            public void setPushToken(Object pushToken) {
                this.pushToken = pushToken;
            }

            /**
             * Like the other Object getters, returns the stored value unchanged.
             */
            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }
        }
    }
}
