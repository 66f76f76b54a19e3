/*
 * Holds a class's basic detail together with its teacher, where TeacherBean and its nested
 * BaseInfoBean carry profile data. Getters for the nested objects create and keep an empty object
 * when none is set. A chain such as getTeacher().getBaseInfo().getName() therefore never meets a
 * null object, though the final string can still be null. Several string getters return "" for
 * empty values, and the gender getter turns a stored code into display text.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class ClassBaseDetailEntity {

    private boolean classComplete;
    private int favoriteId;
    private TeacherBean teacher;
    private String name;
    private String intro;
    private int countOfPart;
    private int countOfLearnPerson;
    private String introImg;

    public boolean isClassComplete() {
        return classComplete;
    }

    public void setClassComplete(boolean classComplete) {
        this.classComplete = classComplete;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * Creates and stores an empty TeacherBean the first time teacher is null, so callers never get
     * null and later calls return that same instance. Changes made through it stay on this entity.
     */
    public TeacherBean getTeacher() {
        if (teacher == null) {
            teacher = new TeacherBean();
        }
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getCountOfPart() {
        return countOfPart;
    }

    public void setCountOfPart(int countOfPart) {
        this.countOfPart = countOfPart;
    }

    public int getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public void setCountOfLearnPerson(int countOfLearnPerson) {
        this.countOfLearnPerson = countOfLearnPerson;
    }

    public String getIntroImg() {
        return introImg;
    }

    public void setIntroImg(String introImg) {
        this.introImg = introImg;
    }

    /**
     * Teacher data with its own intro and fan count plus a nested BaseInfoBean. avatarBox and
     * subscribeStatus exist both here and in BaseInfoBean and are stored and read independently;
     * setting one does not touch the other.
     */
    public static class TeacherBean {

        private String avatarBox;
        private BaseInfoBean baseInfo;
        private String intro;
        private int fansCount;
        private String subscribeStatus;

        /**
         * Returns "" instead of the stored value whenever ToolsUtil.isEmpty reports avatarBox
         * empty, so callers can use the result without a null check. The field itself keeps
         * whatever was set.
         */
        public String getAvatarBox() {
            if (ToolsUtil.isEmpty(avatarBox)) {
                return "";
            }
            return avatarBox;
        }

        public void setAvatarBox(String avatarBox) {
            this.avatarBox = avatarBox;
        }

        /**
         * Same lazy rule as getTeacher: a missing baseInfo is replaced by a new BaseInfoBean that
         * is stored, so repeated calls share one object.
         */
        public BaseInfoBean getBaseInfo() {
            if (baseInfo == null) {
                baseInfo = new BaseInfoBean();
            }
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        /**
         * Empty subscribeStatus reads back as "", never as the raw empty value, so comparisons
         * against a status string can skip the null case.
         */
        public String getSubscribeStatus() {
            if (ToolsUtil.isEmpty(subscribeStatus)) {
                return "";
            }
            return subscribeStatus;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        /**
         * Teacher identity and profile fields; the getters for avatarBox, subscribeStatus and
         * gender apply defaults, while id, headImg and name are returned as stored.
         */
        public static class BaseInfoBean {
            private String avatarBox;
            private int id;
            private String headImg;
            private String name;
            private String gender;
            private String subscribeStatus;


            public String getAvatarBox() {
                if (ToolsUtil.isEmpty(avatarBox)) {
                    return "";
                }
                return avatarBox;
            }

            public void setAvatarBox(String avatarBox) {
                this.avatarBox = avatarBox;
            }

            public String getSubscribeStatus() {
                if (ToolsUtil.isEmpty(subscribeStatus)) {
                    return "";
                }
                return subscribeStatus;
            }

            public void setSubscribeStatus(String subscribeStatus) {
                this.subscribeStatus = subscribeStatus;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Maps the stored code to display text. Exactly "MAN" gives "男", exactly "WOMAN" gives
             * "女", and an empty value or any other code, including lower-case "man", gives "保密".
             * setGender stores the raw code, so the value read back differs from the one stored.
             */
            public String getGender() {
                if (ToolsUtil.isEmpty(gender)) {
                    return "保密";
                }
                if (gender.equals("MAN")) {
                    return "男";
                } else if (gender.equals("WOMAN")) {
                    return "女";
                } else {
                    return "保密";
                }
            }

            public void setGender(String gender) {
                this.gender = gender;
            }
        }

    }
}
