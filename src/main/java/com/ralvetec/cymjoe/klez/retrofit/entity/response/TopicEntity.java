/*
 * Holds one topic record: ids, names, text, counters, flags, a creation time and display settings
 * such as a background color. The only constructor takes the summary, so every instance starts
 * with whatever summary was passed, which may be null. Every other field starts at zero, false or
 * null until its setter runs. getRecommendType is the one accessor that shapes its output, and
 * hasSubscriberSubject, though declared after the other accessors, behaves like any other field.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class TopicEntity {

    private long id;
    private long cateId;
    private String sbjName;
    private String title;
    private String summary;
    /**
     * type, flgAnonymity and flgDelete are plain ints; nothing in this class limits them to
     * particular codes.
     */
    private int type;
    private int flgAnonymity;
    /**
     * totalComments and totalRead are stored as given; no method here increments them, so they
     * change only through their setters.
     */
    private int totalComments;
    private int totalRead;
    private long createTime;
    private int flgDelete;
    private String cateName;
    private String bgColor;


    private String recommendType;
    private int talkNum;
    private int redNum;

    public int getTalkNum() {
        return talkNum;
    }

    public void setTalkNum(int talkNum) {
        this.talkNum = talkNum;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public String getRecommendType() {
        // Substitutes an empty string whenever ToolsUtil.isEmpty flags the stored value, so
        // callers receive a string they can use directly instead of the flagged raw value.
        if(ToolsUtil.isEmpty(recommendType)){
            return "";
        }
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }
    /**
     * Declaring this constructor removes the implicit no-argument one, so any code that builds a
     * TopicEntity must supply a summary argument.
     */
    public TopicEntity(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public String getSbjName() {
        return sbjName;
    }

    public void setSbjName(String sbjName) {
        this.sbjName = sbjName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getFlgAnonymity() {
        return flgAnonymity;
    }

    public void setFlgAnonymity(int flgAnonymity) {
        this.flgAnonymity = flgAnonymity;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFlgDelete() {
        return flgDelete;
    }

    public void setFlgDelete(int flgDelete) {
        this.flgDelete = flgDelete;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    private boolean hasSubscriberSubject;

    public boolean isHasSubscriberSubject() {
        return hasSubscriberSubject;
    }

    public void setHasSubscriberSubject(boolean hasSubscriberSubject) {
        this.hasSubscriberSubject = hasSubscriberSubject;
    }
}
