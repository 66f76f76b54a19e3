/*
 * Immutable event with the new favorite flag and the related id, both fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 课堂收藏状态事件，id 为收藏 id。
 */
public class CollectionBean {
    private boolean collection;
    private long id;

    public CollectionBean(boolean collection, long id) {
        this.collection = collection;
        this.id = id;
    }

    public boolean isCollection() {
        return collection;
    }

    public long getId() {
        return id;
    }
}
