/*
 * Carries an int position, optionally with a ClassListEntity and an isFirst flag, all readable and
 * settable through accessors.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

public class PositionBean {
    private int position;
    private ClassListEntity entity;
    private boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Sets all three fields at once.
     */
    public PositionBean(int position, ClassListEntity entity, boolean isFirst) {
        this.position = position;
        this.entity = entity;
        this.isFirst = isFirst;
    }

    public ClassListEntity getEntity() {
        return entity;
    }

    public void setEntity(ClassListEntity entity) {
        this.entity = entity;
    }

    /**
     * Sets only the position; entity stays null and isFirst stays false, so readers must allow for
     * a missing entity.
     */
    public PositionBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
