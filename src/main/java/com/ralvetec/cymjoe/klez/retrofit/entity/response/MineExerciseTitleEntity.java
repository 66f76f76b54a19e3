/*
 * A read-only pair of a long id and a name, with no setters or constructor.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 我的锻炼分类
 */
public class MineExerciseTitleEntity {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
