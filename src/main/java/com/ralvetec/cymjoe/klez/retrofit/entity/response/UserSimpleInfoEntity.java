/*
 * Wraps a user's basic profile together with per-entry state: an id, check, pass and show flags,
 * and a free-text apply string. The display fallbacks live in the nested UserSimpleInfoBean. Its
 * getters for motto, avatar box, subscribe status, head image and gender replace values that
 * ToolsUtil.isEmpty flags, and gender is also turned from a code into a label. Setters store raw
 * values, so what is stored and what the getters return can differ.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class UserSimpleInfoEntity {

    private long id;
    private UserSimpleInfoBean userSimpleInfo;
    private boolean isCheck;
    /**
     * Package-private, so code in the same package may change it without calling setPass.
     */
    boolean pass;
    private boolean show;
    private String applyInfo;

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
        this.userSimpleInfo = userSimpleInfo;
    }

    public static class UserSimpleInfoBean {

        private String headImg;
        private int id;

        public String getMotto() {
            if(ToolsUtil.isEmpty(motto)){
                // Returns a fixed placeholder motto whenever ToolsUtil.isEmpty flags the stored
                // one, so the caller gets motto text either way.
                return "江湖隐士，什么都没留下...";
            }
            return motto;
        }

        private String name;
        private String gender;
        private String motto;
        private String subscribeStatus;
        private String avatarBox;

        public String getAvatarBox() {
            // Same empty-string fallback as getSubscribeStatus below, so callers receive either
            // the stored value or "".
            if(ToolsUtil.isEmpty(avatarBox)){
                return "";
            }
            return avatarBox;

        }

        public void setAvatarBox(String avatarBox) {
            this.avatarBox = avatarBox;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public String getSubscribeStatus() {
            if(ToolsUtil.isEmpty(subscribeStatus)){
                return "";
            }
            return subscribeStatus;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public String getGender() {
            // Maps the stored code to a label: "MAN" gives "男", "WOMAN" gives "女", and a
            // flagged-empty value or any other code, including other casing such as "man", gives
            // "保密"; the raw code is never returned. The empty check has to run first because
            // equals is called on gender, which would throw if a null reached it.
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

        public String getHeadImg() {

            if (ToolsUtil.isEmpty(headImg)) {
                return "";
            }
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
    }
}
