/*
 * Holds one CommentEntity, passed in at construction and replaceable through setBean; the class
 * adds no logic of its own.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;

public class AddPicTalkBean {
    CommentEntity bean;

    public AddPicTalkBean(CommentEntity bean) {
        this.bean = bean;
    }

    public CommentEntity getBean() {
        return bean;
    }

    public void setBean(CommentEntity bean) {
        this.bean = bean;
    }
}
