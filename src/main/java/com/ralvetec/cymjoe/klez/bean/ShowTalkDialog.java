/*
 * An immutable flag and long id, fixed at construction and read back through isShow and getId.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 打开评论框事件，id 为课程 id。
 */
public class ShowTalkDialog {
    private boolean show;
    private long id;

    public ShowTalkDialog(boolean show, long id) {
        this.show = show;
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public long getId() {
        return id;
    }
}
