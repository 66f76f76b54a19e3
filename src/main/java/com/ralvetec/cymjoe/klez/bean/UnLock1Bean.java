/*
 * The constructor takes position first and id second. Callers used to the id-first unlock beans in
 * this package must not reverse the arguments.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 分享后解锁课时事件。
 */
public class UnLock1Bean {
    private int position;
    private long id;

    public UnLock1Bean(int position, long id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public long getId() {
        return id;
    }
}
