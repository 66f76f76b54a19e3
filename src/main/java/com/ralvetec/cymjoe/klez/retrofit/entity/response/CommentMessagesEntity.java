/*
 * Holds one comment-message record: ids, the commented item's text and cover, a like count and
 * like flag, a reply count, the poster's summary info and a list of child entries. Only the like
 * count, the like flag and the reply count have setters, so those three are the fields callers can
 * update in place after the object exists. The other fields keep whatever was assigned outside
 * this class and read as 0, false or null if never set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 评论消息
 */
public class CommentMessagesEntity {

    private long id;
    private long dataId;
    private long classId;
    private String commentType;
    private String content;
    private long createTime;
    private String dataText;
    private String dataCover;
    private int countOfThumbsUp;
    /**
     * The count and the flag are kept apart, so a caller toggling a like must also call
     * setCountOfThumbsUp to keep them consistent.
     */
    private boolean alreadyThumbsUp;
    private int replyCount;
    private UserSimpleInfoBean userSimpleInfo;
    /**
     * Elements are the ChildBean type nested in CommentEntity. The getter returns this same list
     * reference, which is null if never assigned.
     */
    private List<CommentEntity.ChildBean> child;

    public long getId() {
        return id;
    }

    public long getDataId() {
        return dataId;
    }

    public long getClassId() {
        return classId;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDataText() {
        return dataText;
    }

    public String getDataCover() {
        return dataCover;
    }

    public int getCountOfThumbsUp() {
        return countOfThumbsUp;
    }

    public void setCountOfThumbsUp(int countOfThumbsUp) {
        this.countOfThumbsUp = countOfThumbsUp;
    }

    public boolean isAlreadyThumbsUp() {
        return alreadyThumbsUp;
    }

    public void setAlreadyThumbsUp(boolean alreadyThumbsUp) {
        this.alreadyThumbsUp = alreadyThumbsUp;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public List<CommentEntity.ChildBean> getChild() {
        return child;
    }

    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
