/*
 * Read-only record of one care request: its id, the request message and a nested summary of the
 * sender (id, name, avatar and avatar frame). With no setters and no constructor that takes
 * arguments, the fields keep their defaults of 0 or null unless they are assigned by reflection.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 关心申请
 */
public class ApplyEntity {

    private long id;
    private String content;
    private UserSimpleInfoBean userSimpleInfo;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;
        private String avatarBox;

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
    }
}
