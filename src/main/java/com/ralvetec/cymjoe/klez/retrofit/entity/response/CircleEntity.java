/*
 * Models one circle feed post: its text, publish time, location, an optional video URL, two lists
 * of full and thumbnail image URLs, a linked activity, counts, the viewer's like and favourite
 * ids, and a nested author summary. Only the two counts, the like and favourite ids and the
 * author's subscribe status have setters. Those are the parts code can change in place after the
 * user acts; everything else stays as delivered.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 圈子动态
 */
public class CircleEntity {

    private long id;
    private String content;
    /**
     * publishTime is a String, not a long like the timestamps in other classes of this package, so
     * it is shown or parsed as given.
     */
    private String publishTime;
    private String address;
    private String videoUrl;
    /**
     * The full and thumbnail lists are separate fields, and nothing here checks that they match in
     * length or order. Code that pairs a thumbnail with its full image by index relies on the
     * source keeping them aligned, and either list may be null when it is not supplied.
     */
    private List<String> imageUrlArray;
    private List<String> thumbnailImageUrlArray;
    private long activityId;
    private String activityName;
    /**
     * Setters store whatever count they are given; keeping a count in step with a like or comment
     * action is the caller's job.
     */
    private int countOfComment;
    private int countOfThumbsUp;
    private int thumbsUpId;
    private long favoriteId;
    private boolean addConcern;
    private UserSimpleInfoBean userSimpleInfo;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getAddress() {
        return address;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public List<String> getThumbnailImageUrlArray() {
        return thumbnailImageUrlArray;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getCountOfComment() {
        return countOfComment;
    }

    public void setCountOfComment(int countOfComment) {
        this.countOfComment = countOfComment;
    }

    public int getCountOfThumbsUp() {
        return countOfThumbsUp;
    }

    public void setCountOfThumbsUp(int countOfThumbsUp) {
        this.countOfThumbsUp = countOfThumbsUp;
    }

    public int getThumbsUpId() {
        return thumbsUpId;
    }

    public void setThumbsUpId(int thumbsUpId) {
        this.thumbsUpId = thumbsUpId;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isAddConcern() {
        return addConcern;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;
        /**
         * subscribeStatus is a String rather than a boolean, so callers compare it against
         * whatever values the source uses; its setter lets the follow state change in place.
         */
        private String subscribeStatus;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSubscribeStatus() {
            return subscribeStatus;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }
    }
}
