/*
 * Holds one int step count, 0 until set, with a plain getter and setter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class CountOfStepBean {

    /**
     * countOfStep : 20
     */

    private int countOfStep;

    public int getCountOfStep() {
        return countOfStep;
    }

    public void setCountOfStep(int countOfStep) {
        this.countOfStep = countOfStep;
    }
}
