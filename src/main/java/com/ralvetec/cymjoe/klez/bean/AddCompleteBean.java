/*
 * Carries the class id and title set by the caller before the request is sent.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 完成训练的请求体。
 */
public class AddCompleteBean {
    private long classId;
    private String title;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
