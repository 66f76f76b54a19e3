/*
 * Holds one quiz answer result as three plain values: two rates kept as strings, so no number
 * parsing or formatting happens here, and an integer score. Each has a getter and setter that
 * stores or returns the value with no checks.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class AnswerEntity {
    /**
     * 每类问题答对率
     */
    private String rate;
    /**
     * 获胜率
     */
    private String affterPeopleRate;
    /**
     * 打败群雄获得积分
     */
    private int score;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAffterPeopleRate() {
        return affterPeopleRate;
    }

    public void setAffterPeopleRate(String affterPeopleRate) {
        this.affterPeopleRate = affterPeopleRate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
