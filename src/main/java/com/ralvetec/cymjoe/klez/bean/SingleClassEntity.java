/*
 * Holds one long id, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 选中课时事件。
 */
public class SingleClassEntity {
    private long id;

    public SingleClassEntity(long id) {
        this.id = id;
    }
}
