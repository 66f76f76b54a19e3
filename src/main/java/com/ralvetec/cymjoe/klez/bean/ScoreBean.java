/*
 * Carries one double, set at construction and read through getaDouble.
 */
package com.ralvetec.cymjoe.klez.bean;

public class ScoreBean {
    private double aDouble;

    public ScoreBean(double aDouble) {
        this.aDouble = aDouble;
    }

    public double getaDouble() {
        return aDouble;
    }

    public void setaDouble(double aDouble) {
        this.aDouble = aDouble;
    }
}
