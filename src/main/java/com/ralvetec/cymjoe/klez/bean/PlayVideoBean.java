/*
 * Carries a ClassListEntity together with a play flag and a time. The only constructor sets just
 * the entity, so canPlay starts false and currentTime starts at 0.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

public class PlayVideoBean {
    private boolean canPlay;
    /**
     * A long with no unit enforced here; writer and reader must agree on the unit.
     */
    private long currentTime;

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Despite its name, this holds a ClassListEntity object, not an index.
     */
    ClassListEntity position;

    public PlayVideoBean(ClassListEntity position) {
        this.position = position;
    }

    public ClassListEntity getPosition() {
        return position;
    }

    public void setPosition(ClassListEntity position) {
        this.position = position;
    }
}
