/*
 * Read-only counts and status. There are no constructor arguments or setters, so every value stays
 * 0 until something outside this class fills it.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 点赞/踩之后的计数和状态：thumbsUpStatus 0 无，1 赞，2 踩。
 */
public class ThumbEntity {
    private int totalThumbsUp;
    private int totalThumbsDown;
    private int thumbsUpStatus;

    public int getTotalThumbsUp() {
        return totalThumbsUp;
    }

    public int getTotalThumbsDown() {
        return totalThumbsDown;
    }

    public int getThumbsUpStatus() {
        return thumbsUpStatus;
    }
}
