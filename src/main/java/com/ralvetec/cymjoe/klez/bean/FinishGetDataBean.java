package com.ralvetec.cymjoe.klez.bean;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

/**
 * Wraps a ClassListEntity given at construction. The only constructor needs it, though setEntity
 * can replace it later, including with null.
 */
public class FinishGetDataBean {
    private ClassListEntity entity;

    public FinishGetDataBean(ClassListEntity entity) {
        this.entity = entity;
    }

    public ClassListEntity getEntity() {
        return entity;
    }

    public void setEntity(ClassListEntity entity) {
        this.entity = entity;
    }
}
