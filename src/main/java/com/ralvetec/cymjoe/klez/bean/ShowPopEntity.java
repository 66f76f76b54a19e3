/*
 * The constructor fixes type and title. check starts false and is the only mutable field, changed
 * through setCheck to mark the chosen entry.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 筛选弹窗的一项：type 为筛选值，title 为文字。
 */
public class ShowPopEntity {
    private int type;
    private String title;
    private boolean check;

    public ShowPopEntity(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
