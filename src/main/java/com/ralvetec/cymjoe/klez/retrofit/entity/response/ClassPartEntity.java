/*
 * One lesson entry in the user's course list: the course and lesson ids, display name, cover,
 * category, media type, learner count and creation time, plus two flags. check and show are the
 * only fields with setters, so they are the per-row state code changes, for example when rows are
 * selected; both start as false on every new instance.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 我的课程（课节）
 */
public class ClassPartEntity {

    /**
     * classId and classPartId are separate longs; code opening a lesson needs both to tell which
     * course and which part within it.
     */
    private long classId;
    private long classPartId;
    private String name;
    private String cover;
    private String categoryName;
    private String mediaType;
    private int countOfLearnPerson;
    private long createTime;
    private boolean check;
    private boolean show;

    public long getClassId() {
        return classId;
    }

    public long getClassPartId() {
        return classPartId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public long getCreateTime() {
        return createTime;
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
}
