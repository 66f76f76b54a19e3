/*
 * Describes one points task by id, int type and title, with a score per completion, current and
 * total scores, and a complete flag. complete is its own field, not computed from currentScore and
 * totalScore, so it is read as delivered.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 积分任务
 */
public class IntegralEntity {

    private long id;
    private int type;
    private String title;
    private int scoreNum;
    private int currentScore;
    private int totalScore;
    private boolean complete;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public boolean isComplete() {
        return complete;
    }
}
