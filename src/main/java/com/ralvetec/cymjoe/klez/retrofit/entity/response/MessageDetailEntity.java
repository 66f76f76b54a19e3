/*
 * Holds one message's details: ids, a system type code, name, cover, text and creation time. It
 * also carries activity and class fields such as start, end and sign-up times, counts and a
 * completion flag, plus a voice clip with its size. Only status, musicStatus, check and show have
 * setters, so those are the fields callers can change in place. Fields never assigned read as 0,
 * false or null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 消息详情
 */
public class MessageDetailEntity {

    private long id;
    private int systemType;
    private String name;
    private String cover;
    private String messageContent;
    private long createDate;
    private int status;
    private long dataId;
    private long activityId;
    private String activityName;
    private long startTime;
    private long endTime;
    private long signUpEndTime;
    private boolean asCycle;
    private int countOfPart;
    private int countOfLearnPerson;
    private boolean classComplete;
    private int studyUserNumber;
    private String careVoice;
    /**
     * A double, so a fractional size is kept as delivered; no unit is fixed in this class.
     */
    private double voiceSize;
    private int musicStatus;
    private boolean check;
    /**
     * show and check are independent booleans; setting one does not change the other.
     */
    private boolean show;

    public long getId() {
        return id;
    }

    public int getSystemType() {
        return systemType;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDataId() {
        return dataId;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSignUpEndTime() {
        return signUpEndTime;
    }

    public boolean isAsCycle() {
        return asCycle;
    }

    public int getCountOfPart() {
        return countOfPart;
    }

    public int getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public boolean isClassComplete() {
        return classComplete;
    }

    public int getStudyUserNumber() {
        return studyUserNumber;
    }

    public String getCareVoice() {
        return careVoice;
    }

    public double getVoiceSize() {
        return voiceSize;
    }

    public int getMusicStatus() {
        return musicStatus;
    }

    public void setMusicStatus(int musicStatus) {
        this.musicStatus = musicStatus;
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
