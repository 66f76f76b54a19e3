/*
 * Carries one int finishStatus, 0 until set, with a getter and setter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class PlanTodaySignEntity {

    private int finishStatus;

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }
}
