/*
 * Holds a time value with top and bottom counts, plus two more integer fields named with String.
 * It is built through one of two constructors; setters change fields afterwards, and no value is
 * checked or derived.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class DiscountEntity {

    private long time;
    private int countTop;
    private int countBottom;
    private int countTopString;
    private int countBottomString;

    /**
     * Leaves countTopString and countBottomString at 0, so their getters read 0 until the matching
     * setters run.
     */
    public DiscountEntity(long time, int countTop, int countBottom) {
        this.time = time;
        this.countTop = countTop;
        this.countBottom = countBottom;
    }

    /**
     * Sets all five fields; passing 0 for the last two gives the same state as the three-argument
     * constructor.
     */
    public DiscountEntity(long time, int countTop, int countBottom, int countTopString, int countBottomString) {
        this.time = time;
        this.countTop = countTop;
        this.countBottom = countBottom;
        this.countTopString = countTopString;
        this.countBottomString = countBottomString;
    }

    public int getCountTopString() {
        return countTopString;
    }

    public void setCountTopString(int countTopString) {
        this.countTopString = countTopString;
    }

    public int getCountBottomString() {
        return countBottomString;
    }

    public void setCountBottomString(int countBottomString) {
        this.countBottomString = countBottomString;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCountTop() {
        return countTop;
    }

    public void setCountTop(int countTop) {
        this.countTop = countTop;
    }

    public int getCountBottom() {
        return countBottom;
    }

    public void setCountBottom(int countBottom) {
        this.countBottom = countBottom;
    }
}
