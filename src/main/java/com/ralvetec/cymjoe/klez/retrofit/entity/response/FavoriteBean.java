/*
 * Filled by the caller through two setters for a data id and a type; the class defines no getters
 * or constructor.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 添加收藏
 */
public class FavoriteBean {

    private long dataId;
    private String type;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
