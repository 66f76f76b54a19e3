/*
 * Immutable event carrying the list position of the post to remove.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 删除匿名帖事件，position 为列表位置。
 */
public class DeleteAnonymousBean {
    private int position;

    public DeleteAnonymousBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
