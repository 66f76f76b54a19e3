/*
 * Holds one anonymous topic as a plain data object: its ids, the poster's avatar and area, the
 * subject name, text and background colour, plus the viewer's vote state and running counts.
 * Identity and display fields have only getters, so nothing outside can reassign them through this
 * class. The vote and count fields have setters, so an object can be updated in place after a vote
 * or a new comment instead of being fetched again.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 匿名话题
 */
public class AnonymousEntity {

    private long id;
    private long userId;
    private String headImg;
    private String sbjName;
    private String content;
    private String areaName;
    private String bgColor;
    /**
     * thumbsUpStatus is an int, while hasThumbsUp is a separate boolean; this class does not tie
     * the two together, so code changing one must change the other itself.
     */
    private int thumbsUpStatus;
    private boolean hasThumbsUp;
    /**
     * The three totals are independent ints, and their setters store any value given; for example,
     * a decrement from 0 is not clamped and would leave -1.
     */
    private int totalComments;
    private int totalThumbsUp;
    private int totalThumbsDown;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSbjName() {
        return sbjName;
    }

    public String getContent() {
        return content;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getThumbsUpStatus() {
        return thumbsUpStatus;
    }

    public void setThumbsUpStatus(int thumbsUpStatus) {
        this.thumbsUpStatus = thumbsUpStatus;
    }

    public void setHasThumbsUp(boolean hasThumbsUp) {
        this.hasThumbsUp = hasThumbsUp;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalThumbsUp() {
        return totalThumbsUp;
    }

    public void setTotalThumbsUp(int totalThumbsUp) {
        this.totalThumbsUp = totalThumbsUp;
    }

    public int getTotalThumbsDown() {
        return totalThumbsDown;
    }

    public void setTotalThumbsDown(int totalThumbsDown) {
        this.totalThumbsDown = totalThumbsDown;
    }
}
