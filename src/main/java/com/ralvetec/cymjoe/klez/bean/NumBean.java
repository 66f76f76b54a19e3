/*
 * Carries a single immutable int count, set once at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 帖子数量事件。
 */
public class NumBean {
    private int num;

    public NumBean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
