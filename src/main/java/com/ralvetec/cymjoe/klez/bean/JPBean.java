/*
 * Holds three string values with plain accessors. There is no constructor, so every field stays
 * null until its setter is called.
 */
package com.ralvetec.cymjoe.klez.bean;

public class JPBean {
    private String jpNum;
    private String mbNum;
    private String mbDW;

    public String getJpNum() {
        return jpNum;
    }

    public void setJpNum(String jpNum) {
        this.jpNum = jpNum;
    }

    public String getMbNum() {
        return mbNum;
    }

    public void setMbNum(String mbNum) {
        this.mbNum = mbNum;
    }

    public String getMbDW() {
        return mbDW;
    }

    public void setMbDW(String mbDW) {
        this.mbDW = mbDW;
    }
}
