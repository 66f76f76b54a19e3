/*
 * An immutable id and position. The constructor takes the long id first and the int position
 * second.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 分享后解锁课时事件。
 */
public class UnLock2Bean {
    private long id;
    private int position;

    public UnLock2Bean(long id, int position) {
        this.id = id;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
