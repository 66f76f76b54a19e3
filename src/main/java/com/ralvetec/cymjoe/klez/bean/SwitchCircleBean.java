/*
 * Keeps the category id as a String rather than a number, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 切换到圈子分类事件，type 为分类 id。
 */
public class SwitchCircleBean {
    private String type;

    public SwitchCircleBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
