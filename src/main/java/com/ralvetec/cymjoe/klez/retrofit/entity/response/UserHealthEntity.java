/*
 * Body data as read-only values: height and weight as ints and BMI as a double, each defaulting to
 * 0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 身体数据
 */
public class UserHealthEntity {

    private int bodyHeight;
    private int bodyWeight;
    private double bmi;

    public int getBodyHeight() {
        return bodyHeight;
    }

    public int getBodyWeight() {
        return bodyWeight;
    }

    public double getBmi() {
        return bmi;
    }
}
