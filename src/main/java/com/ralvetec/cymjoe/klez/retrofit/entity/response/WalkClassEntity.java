/*
 * Walking category item with an int image value and a title, both read-only.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 健走分类
 */
public class WalkClassEntity {

    private int imgUrl;
    private String title;

    public int getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
