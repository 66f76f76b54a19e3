/*
 * Carries one int catalog position, fixed at construction and read back through getPosition.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 课程解锁事件，position 为目录位置。
 */
public class RefreshClassDetailBean {
    private int position;

    public RefreshClassDetailBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
