/*
 * The constructor fixes text. check starts false and is the only mutable field, changed through
 * setCheck.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 重复周期的一项：文字和选中状态。
 */
public class WeekEntity {
    private String text;
    private boolean check;

    public WeekEntity(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
