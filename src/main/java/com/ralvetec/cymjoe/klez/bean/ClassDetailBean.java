/*
 * Immutable event pairing a class id with its favorite record id, both fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 课程收藏状态事件：favoriteId 为 0 表示未收藏。
 */
public class ClassDetailBean {
    private long id;
    private long favoriteId;

    public ClassDetailBean(long id, long favoriteId) {
        this.id = id;
        this.favoriteId = favoriteId;
    }

    public long getId() {
        return id;
    }

    public long getFavoriteId() {
        return favoriteId;
    }
}
