/*
 * Holds one video record: ids, uploader name and image, counters, the video URL, a cover, a
 * creation time, midiaTime, a publish flag, and thumbs-up and favorite id fields. Some fields are
 * declared after earlier accessors, such as thumbsUpId, flgPublish, favoriteId and totalFavorite,
 * but declaration order has no effect on behaviour. Only getAvatarBox and getSubscribeStatus
 * change what they return; the rest pass values through.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class VideoEntity {

    private long id;
    private String title;
    /**
     * userId is an int while the video's own id is a long, so a user id beyond int range cannot be
     * held here.
     */
    private int userId;
    private String userName;
    private String headImg;
    private int totalComments;
    /**
     * totalComments, totalThumbsups and totalViews are plain counters set from outside; no method
     * here derives or updates them.
     */
    private int totalThumbsups;
    private int totalViews;
    private String videoUrl;
    private long createTime;
    private int midiaTime;
    private int fansCount;
    private String cover;
    private String subscribeStatus;
    private String avatarBox;
    public String getAvatarBox() {
        // Returns "" instead of the stored value whenever ToolsUtil.isEmpty flags it, so callers
        // receive either the stored value or an empty string to pass on.
        if (ToolsUtil.isEmpty(avatarBox)) {
            return "";
        }
        return avatarBox;
    }

    public void setAvatarBox(String avatarBox) {
        this.avatarBox = avatarBox;
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalThumbsups() {
        return totalThumbsups;
    }

    public void setTotalThumbsups(int totalThumbsups) {
        this.totalThumbsups = totalThumbsups;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Reads thumbsUpId, which is declared further down; Java lets methods use fields declared
     * later in the class.
     */
    public long getThumbsUpId() {
        return thumbsUpId;
    }

    public void setThumbsUpId(long thumbsUpId) {
        this.thumbsUpId = thumbsUpId;
    }

    public int getMidiaTime() {
        return midiaTime;
    }

    public void setMidiaTime(int midiaTime) {
        this.midiaTime = midiaTime;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    private long thumbsUpId;

    public String getSubscribeStatus() {
        // Same fallback as getAvatarBox: an empty string replaces any value that ToolsUtil.isEmpty
        // flags.
        if (ToolsUtil.isEmpty(subscribeStatus)) {
            return "";
        }
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }


    private int flgPublish;

    public int getFlgPublish() {
        return flgPublish;
    }

    public void setFlgPublish(int flgPublish) {
        this.flgPublish = flgPublish;
    }

    private long favoriteId;

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * Package-private, so same-package code can assign it without calling setTotalFavorite.
     */
    int totalFavorite;

    public int getTotalFavorite() {
        return totalFavorite;
    }

    public void setTotalFavorite(int totalFavorite) {
        this.totalFavorite = totalFavorite;
    }
}
