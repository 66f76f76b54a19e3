/*
 * A mutable contact record in which every field has a setter, so callers can fill it field by
 * field. gender is the one field without a getter. It has the same fields as the read-only
 * RegUserEntity, but the two classes share no type, so moving data between them means copying each
 * field.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 通讯录中的用户
 */
public class MailUserEntity {

    private long id;
    private String name;
    private String headImg;
    private String gender;
    private String phoneNumber;
    private String stringId;
    private String subscribeStatus;
    /**
     * care is a separate boolean from subscribeStatus; setting one leaves the other unchanged.
     */
    private boolean care;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }
}
