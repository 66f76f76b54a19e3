/*
 * Carries one title string, set at construction and changeable through setTitle.
 */
package com.ralvetec.cymjoe.klez.bean;

public class HistoryData {

    private String title;

    public String getTitle() {
        return title;
    }

    public HistoryData(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
