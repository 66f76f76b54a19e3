/*
 * Pairs two strings, both set by the only constructor. The setters can change either value later.
 */
package com.ralvetec.cymjoe.klez.bean;

public class Mai2Bean {
    private String mai;
    private String status;

    public String getMai() {
        return mai;
    }

    public void setMai(String mai) {
        this.mai = mai;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Mai2Bean(String mai, String status) {
        this.mai = mai;
        this.status = status;
    }
}
