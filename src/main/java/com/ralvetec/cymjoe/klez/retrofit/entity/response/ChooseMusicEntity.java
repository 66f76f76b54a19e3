/*
 * One row in a background-music picker: title, author and URL, plus two flags. titles has only a
 * getter, so it stays as delivered. check has a setter, so selection can be toggled per row;
 * keeping the choice to a single row across the list is up to the caller.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 背景音乐
 */
public class ChooseMusicEntity {

    private String title;
    private String author;
    private String url;
    private boolean titles;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTitles() {
        return titles;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
