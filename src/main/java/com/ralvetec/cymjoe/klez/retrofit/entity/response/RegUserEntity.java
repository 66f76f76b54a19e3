/*
 * Read-only counterpart of MailUserEntity with the same eight fields, and it does have a getter
 * for gender, which MailUserEntity lacks. It has no setters, so its values stay as assigned
 * outside this class.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 已注册的通讯录用户
 */
public class RegUserEntity {

    private long id;
    private String name;
    private String headImg;
    private String gender;
    private String phoneNumber;
    private String stringId;
    private String subscribeStatus;
    private boolean care;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStringId() {
        return stringId;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public boolean isCare() {
        return care;
    }
}
