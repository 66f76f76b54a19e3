/*
 * Holds the content for one display entry: title, image URL, message, hint title, a view height
 * and an optional avatarBox. There is no no-argument constructor, so every instance is built
 * through one of the two constructors. The five-argument constructor leaves avatarBox null, and
 * the six-argument one sets it. Only getAvatarBox rewrites its result, returning "" when
 * ToolsUtil.isEmpty flags the field.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class MineDataEntity {
    private String title;
    private String imgUrl;
    private String message;
    private String hintTitle;

    public String getAvatarBox() {
        if (ToolsUtil.isEmpty(avatarBox))
            return "";
        return avatarBox;
    }

    public void setAvatarBox(String avatarBox) {
        this.avatarBox = avatarBox;
    }

    /**
     * Declared after its accessors, which has no effect in Java. It stays null unless the
     * six-argument constructor or setAvatarBox supplies a value.
     */
    private String avatarBox;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public MineDataEntity(String title, String imgUrl, String message, String hintTitle, int viewHeight) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.message = message;
        this.hintTitle = hintTitle;
        this.viewHeight = viewHeight;
    }

    public MineDataEntity(String title, String imgUrl, String message, String hintTitle, int viewHeight, String avatarBox) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.message = message;
        this.hintTitle = hintTitle;
        this.viewHeight = viewHeight;
        this.avatarBox = avatarBox;
    }

    private int viewHeight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
