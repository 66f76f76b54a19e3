/*
 * There are no constructor arguments or setters, so every field reads 0 or null unless something
 * outside this class fills it.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 网页发来的分享/跳转参数：type 为 1 时分享给好友，否则分享到朋友圈。
 */
public class ShareToFriendBean {
    private long id;
    private String cover;
    private int type;
    private String msg;

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
