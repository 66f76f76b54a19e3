/*
 * Immutable event carrying a list position fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 删除帖子事件，position 为列表位置。
 */
public class DeleteBean {
    private int position;

    public DeleteBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
