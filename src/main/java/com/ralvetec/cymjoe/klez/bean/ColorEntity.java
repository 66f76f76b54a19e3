/*
 * Background colour choice whose string is fixed at construction; only the check flag changes,
 * starting false, to mark the selected swatch.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 匿名帖背景色，color 为 "#RRGGBB"。
 */
public class ColorEntity {
    private String color;
    private boolean check;

    public ColorEntity(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
