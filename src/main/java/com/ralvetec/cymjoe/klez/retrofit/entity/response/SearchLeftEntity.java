/*
 * Category entry for search results: the constructor fixes title and type, and afterwards only the
 * checked flag changes, through setCheck.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 搜索结果分类
 */
public class SearchLeftEntity {

    private String title;
    private int type;
    private boolean check;

    public SearchLeftEntity(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
