/*
 * Carries one immutable int unread count, set when the event is built.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 未读消息数事件。
 */
public class RedPointBean {
    private int point;

    public RedPointBean(int point) {
        this.point = point;
    }

    public int getPoint() {
        return point;
    }
}
