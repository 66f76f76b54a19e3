/*
 * Topic category with a read-only id and name, plus a checked flag that only setCheck changes.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 话题分类
 */
public class TopicTypeEntity {

    private int id;
    private String cateName;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
