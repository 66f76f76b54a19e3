/*
 * Holds another user's pulse reading, systolic and diastolic pressure, three reminder flags and a
 * nested UserHealthEntity. Each reminder is its own boolean rather than one computed from the
 * readings. All values are exposed only through getters.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 他人的身体数据
 */
public class OtherUserEntity {

    private int todayPulse;
    private int systolicPressure;
    private int diastolicPressure;
    private boolean remindForPulse;
    private boolean remindForBlood;
    private boolean remindForBMI;
    private UserHealthEntity userHealth;

    public int getTodayPulse() {
        return todayPulse;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public boolean isRemindForPulse() {
        return remindForPulse;
    }

    public boolean isRemindForBlood() {
        return remindForBlood;
    }

    public boolean isRemindForBMI() {
        return remindForBMI;
    }

    public UserHealthEntity getUserHealth() {
        return userHealth;
    }
}
