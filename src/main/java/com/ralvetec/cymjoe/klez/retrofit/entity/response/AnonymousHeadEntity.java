/*
 * Pairs an avatar image URL, fixed at construction, with a check flag that code toggles to mark
 * which candidate anonymous avatar is selected.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 匿名头像
 */
public class AnonymousHeadEntity {

    private String url;
    private boolean check;

    public AnonymousHeadEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
