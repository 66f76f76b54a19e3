/*
 * Describes one avatar-frame option by id, image URL, title, an int pic and a check flag. Title,
 * pic and check have setters, so a caller can fill an entry by hand or mark it selected.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 头像框
 */
public class HeadEntity {

    private long id;
    private String title;
    private String imgUrl;
    private int pic;
    private boolean check;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
