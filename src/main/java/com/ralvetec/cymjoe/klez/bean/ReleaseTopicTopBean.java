/*
 * An immutable trio set once by the constructor. id and typeId are separate longs, so a new topic
 * with id 0 can still carry a category.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 选中的话题：name 为话题名，id 为话题 id(0 表示新建)，typeId 为分类 id。
 */
public class ReleaseTopicTopBean {
    private String name;
    private long id;
    private long typeId;

    public ReleaseTopicTopBean(String name, long id, long typeId) {
        this.name = name;
        this.id = id;
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public long getTypeId() {
        return typeId;
    }
}
