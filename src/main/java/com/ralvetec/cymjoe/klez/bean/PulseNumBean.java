/*
 * Carries one immutable int count, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 晨脉数事件。
 */
public class PulseNumBean {
    private int num;

    public PulseNumBean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
