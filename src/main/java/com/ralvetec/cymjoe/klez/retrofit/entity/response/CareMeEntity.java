/*
 * Read-only summary of a person who cares about the user: a numeric id, a separate string id, a
 * name, an avatar URL and an avatar frame. Both ids are kept exactly as given, and nothing here
 * links one to the other.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 关心我的人
 */
public class CareMeEntity {

    private long id;
    private String name;
    private String headImg;
    private String avatarBox;
    private String stringId;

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

    public String getStringId() {
        return stringId;
    }
}
