/*
 * An immutable title and count pair: the constructor sets both fields once and only getters expose
 * them.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 个人主页标签及数量
 */
public class HomePageTitleNumEntity {

    private String title;
    private int num;

    public HomePageTitleNumEntity(String title, int num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }
}
