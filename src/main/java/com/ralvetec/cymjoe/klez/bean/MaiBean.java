/*
 * Pairs two strings, mai and status. The one-argument constructor leaves status null, so readers
 * must allow for a missing status.
 */
package com.ralvetec.cymjoe.klez.bean;

public class MaiBean {
    private String mai;
    private String status;

    public MaiBean(String mai, String status) {
        this.mai = mai;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets only mai; getStatus returns null until setStatus is called.
     */
    public MaiBean(String mai) {
        this.mai = mai;
    }

    public String getMai() {
        return mai;
    }

    public void setMai(String mai) {
        this.mai = mai;
    }
}
