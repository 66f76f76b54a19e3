/*
 * Carries one PoiEntity; there is no constructor, so the entity is null until setEntity is called.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;

public class FinishChooseLocationBean {
    private PoiEntity entity;

    public PoiEntity getEntity() {
        return entity;
    }

    public void setEntity(PoiEntity entity) {
        this.entity = entity;
    }
}
