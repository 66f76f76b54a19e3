/*
 * Mutable row model holding a title and a checked flag; the one-argument constructor leaves check
 * false.
 */
package com.ralvetec.cymjoe.klez.adapter;

/**
 * 多选列表的一项：标题和是否选中，CheckBoxAdapter 直接改写 check
 */
public class CheckBoxEntity {
    private String title;
    private boolean check;

    public CheckBoxEntity(String title) {
        this.title = title;
    }

    public CheckBoxEntity(String title, boolean check) {
        this.title = title;
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
