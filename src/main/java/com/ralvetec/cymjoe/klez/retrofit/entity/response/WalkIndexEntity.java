/*
 * Holds three integers for a walk summary: a step count, a total time value and a rank number.
 * Each is read and written directly with no checks, so any field not yet set reads as zero.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class WalkIndexEntity {

    private int sportStep;
    private int totalSecond;
    private int rankNumber;

    public int getSportStep() {
        return sportStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }
}
