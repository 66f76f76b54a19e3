/*
 * Carries one immutable int count, fixed when the event is built.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 视频数量事件。
 */
public class NumVideoBean {
    private int num;

    public NumVideoBean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
