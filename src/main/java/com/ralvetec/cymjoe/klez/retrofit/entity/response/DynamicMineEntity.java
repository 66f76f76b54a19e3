/*
 * The outer class declares no fields or methods and only encloses DataBean. DataBean carries one
 * post: its text, publish time, address, an optional video URL, image and thumbnail lists, a
 * linked activity, counters, and a nested summary of the poster that includes a subscription
 * status. Every DataBean member is a getter with no setter or constructor behind it, so unset
 * fields read as 0 or null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 我的动态
 */
public class DynamicMineEntity {


    public static class DataBean {

        private long id;
        private String category;
        private String content;
        /**
         * publishTime is a String, unlike the long time fields elsewhere in this package, so any
         * ordering or arithmetic needs parsing first.
         */
        private String publishTime;
        private String address;
        private String videoUrl;
        private List<String> imageUrlArray;
        /**
         * Nothing here ties this list to imageUrlArray by length or order, so check both sizes
         * before indexing one by the other.
         */
        private List<String> thumbnailImageUrlArray;
        private long activityId;
        private String activityName;
        private int countOfComment;
        private int countOfThumbsUp;
        private int thumbsUpId;
        private UserSimpleInfoBean userSimpleInfo;

        public long getId() {
            return id;
        }

        public String getCategory() {
            return category;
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

        public int getCountOfThumbsUp() {
            return countOfThumbsUp;
        }

        public int getThumbsUpId() {
            return thumbsUpId;
        }

        public UserSimpleInfoBean getUserSimpleInfo() {
            return userSimpleInfo;
        }

        public static class UserSimpleInfoBean {

            private long id;
            private String name;
            private String headImg;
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
        }
    }
}
