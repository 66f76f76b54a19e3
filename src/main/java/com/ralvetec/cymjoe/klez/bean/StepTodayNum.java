/*
 * Carries an int step count, fixed at construction and read through getStepNum.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 今日步数事件。
 */
public class StepTodayNum {
    private int stepNum;

    public StepTodayNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public int getStepNum() {
        return stepNum;
    }
}
