/*
 * Carries one comment on an anonymous topic: its id, text, creation time, the poster's avatar and
 * area, the viewer's vote status, the up and down counts, and a nested poster summary. Every
 * top-level field has a setter, so code can assemble a comment locally as well as receive one
 * filled in. The nested bean exposes its id for reading and writing, but its avatar only for
 * writing.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 匿名话题的评论
 */
public class AnonymousTalkEntity {

    private long id;
    private String content;
    /**
     * createTime is kept as a raw long and is returned unchanged; any formatting into a date is
     * left to callers.
     */
    private long createTime;
    private String headImg;
    private String areaName;
    /**
     * thumbsUpStatus is an int state, unlike countThumbsUp and countThumbsDown, which are tallies;
     * none of the setters checks ranges.
     */
    private int thumbsUpStatus;
    private int countThumbsUp;
    private int countThumbsDown;
    private UserSimpleInfoBean userSimpleInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getThumbsUpStatus() {
        return thumbsUpStatus;
    }

    public void setThumbsUpStatus(int thumbsUpStatus) {
        this.thumbsUpStatus = thumbsUpStatus;
    }

    public int getCountThumbsUp() {
        return countThumbsUp;
    }

    public void setCountThumbsUp(int countThumbsUp) {
        this.countThumbsUp = countThumbsUp;
    }

    public int getCountThumbsDown() {
        return countThumbsDown;
    }

    public void setCountThumbsDown(int countThumbsDown) {
        this.countThumbsDown = countThumbsDown;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
        this.userSimpleInfo = userSimpleInfo;
    }

    /**
     * A static nested class, so it can be created without an outer instance; it holds only the
     * poster's id and avatar.
     */
    public static class UserSimpleInfoBean {

        private long id;
        private String headImg;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
