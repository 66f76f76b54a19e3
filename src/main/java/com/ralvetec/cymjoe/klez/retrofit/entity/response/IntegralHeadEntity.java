/*
 * Holds three int totals for a score summary, each stored and returned as given through its getter
 * and setter. There is no validation, and an unset total reads as 0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class IntegralHeadEntity {

    private int scoreTotal;
    private int todayScoreTotal;
    private int dateTotal;

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public int getTodayScoreTotal() {
        return todayScoreTotal;
    }

    public void setTodayScoreTotal(int todayScoreTotal) {
        this.todayScoreTotal = todayScoreTotal;
    }

    public int getDateTotal() {
        return dateTotal;
    }

    public void setDateTotal(int dateTotal) {
        this.dateTotal = dateTotal;
    }
}
