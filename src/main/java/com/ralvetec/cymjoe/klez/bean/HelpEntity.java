/*
 * Read-only help entry exposing an id and a title through getters.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 帮助指南条目。
 */
public class HelpEntity {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
