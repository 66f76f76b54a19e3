/*
 * Wraps one weekly exercise count as a read-only int that defaults to 0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 每周运动数据
 */
public class SportWeekEntity {

    private int count;

    public int getCount() {
        return count;
    }
}
