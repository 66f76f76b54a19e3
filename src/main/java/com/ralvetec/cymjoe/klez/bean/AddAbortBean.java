/*
 * Holds the class id and title to send; it is filled only through setters.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 放弃训练的请求体。
 */
public class AddAbortBean {
    private long classId;
    private String title;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
