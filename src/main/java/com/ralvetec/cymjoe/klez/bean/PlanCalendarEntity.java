/*
 * An immutable text and status pair. status is a plain int code, and the code that reads it picks
 * the style.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 计划日历的一格：txt 为文字，status 决定样式。
 */
public class PlanCalendarEntity {
    private String txt;
    private int status;

    public PlanCalendarEntity(String txt, int status) {
        this.txt = txt;
        this.status = status;
    }

    public String getTxt() {
        return txt;
    }

    public int getStatus() {
        return status;
    }
}
