/*
 * Carries one boolean set at construction; the field is declared after its accessors.
 */
package com.ralvetec.cymjoe.klez.bean;

public class ScoreShowBean {
    public boolean isScore() {
        return score;
    }

    public void setScore(boolean score) {
        this.score = score;
    }

    private boolean score;

    public ScoreShowBean(boolean score) {
        this.score = score;
    }
}
