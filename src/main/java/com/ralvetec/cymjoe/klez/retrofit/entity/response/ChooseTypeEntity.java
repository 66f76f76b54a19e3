/*
 * Read-only id and name pair for one publish-type option.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 发布类型
 */
public class ChooseTypeEntity {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
