/*
 * Walking data item with an int icon, a title and a number kept as text. All three have setters,
 * so a caller can fill it field by field.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 健走数据项
 */
public class WalkMiddleEntity {

    private int icon;
    private String title;
    private String num;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
