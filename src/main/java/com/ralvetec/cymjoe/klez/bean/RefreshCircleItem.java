/*
 * Only category is required by the constructor. Every other field keeps its Java default (false, 0
 * or null) until a setter runs, so a receiver cannot tell an unset count from a real zero. All
 * fields, category included, remain mutable after construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 动态详情页关闭时发出，刷新列表中那一条的点赞、收藏、评论和关注状态。
 */
public class RefreshCircleItem {
    private String category;
    private boolean collection;
    private long favoriteId;
    /**
     * The like count is kept as a String, unlike talkNum, which is an int. It stays null until
     * setZanNum is called.
     */
    private String zanNum;
    private boolean zanStatus;
    /**
     * The index of the entry in the list being refreshed. It defaults to 0, which is also a valid
     * first index, so callers should always set it.
     */
    private int position;
    private int talkNum;
    private String subscribeStatus;

    public RefreshCircleItem(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public boolean isZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTalkNum() {
        return talkNum;
    }

    public void setTalkNum(int talkNum) {
        this.talkNum = talkNum;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
