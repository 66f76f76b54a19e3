/*
 * Pairs a step count, given at construction, with a formatted accumulated-time string. toString
 * prints both values.
 */
package com.ralvetec.cymjoe.klez.bean;

public class StepNum {

    public StepNum(int mStepSum) {
        this.mStepSum = mStepSum;
    }

    private int mStepSum;//步数

    /**
     * Stays null until setFormatHMS is called, and toString then prints it as null.
     */
    private String formatHMS;//累计时间

    @Override
    public String toString() {
        return "StepNum{" +
                "mStepSum=" + mStepSum +
                ", formatHMS='" + formatHMS + '\'' +
                '}';
    }

    public String getFormatHMS() {
        return formatHMS;
    }

    public void setFormatHMS(String formatHMS) {
        this.formatHMS = formatHMS;
    }


    public int getmStepSum() {
        return mStepSum;
    }

    public void setmStepSum(int mStepSum) {
        this.mStepSum = mStepSum;
    }
}
