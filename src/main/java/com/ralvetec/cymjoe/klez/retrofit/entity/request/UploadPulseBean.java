/*
 * Holds one int pulse count, 0 until set, with a plain getter and setter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class UploadPulseBean {

    /**
     * countOfPulse : 70
     */

    private int countOfPulse;

    public int getCountOfPulse() {
        return countOfPulse;
    }

    public void setCountOfPulse(int countOfPulse) {
        this.countOfPulse = countOfPulse;
    }
}
