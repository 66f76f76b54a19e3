/*
 * The step count arrives as ready-made text rather than a number, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 步数事件，num 为显示的文字。
 */
public class WalkNum {
    private String num;

    public WalkNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
