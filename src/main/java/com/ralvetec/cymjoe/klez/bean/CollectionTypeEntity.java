/*
 * Immutable tab entry for the favorites filter; the id is a String so that an empty value can
 * select every type.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 我的收藏的分类：id 为分类值("" 表示全部)，type 为标签文字。
 */
public class CollectionTypeEntity {
    private String id;
    private String type;

    public CollectionTypeEntity(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
