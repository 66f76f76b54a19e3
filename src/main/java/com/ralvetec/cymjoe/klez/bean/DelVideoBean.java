/*
 * Immutable event carrying a list position fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 删除视频事件，position 为列表位置。
 */
public class DelVideoBean {
    private int position;

    public DelVideoBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
