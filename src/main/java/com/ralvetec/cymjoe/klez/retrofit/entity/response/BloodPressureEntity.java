/*
 * Read-only blood pressure reading: a creation timestamp as a long, plus systolic and diastolic
 * values as ints, with no units or validation applied here.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 血压记录
 */
public class BloodPressureEntity {

    private long createDate;
    private int systolicPressure;
    private int diastolicPressure;

    public long getCreateDate() {
        return createDate;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }
}
