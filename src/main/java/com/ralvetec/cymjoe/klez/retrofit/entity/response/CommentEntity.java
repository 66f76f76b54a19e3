/*
 * Describes one comment with its replies: the comment's id, text, time, like count and whether the
 * viewer already liked it, its images, an author summary and a child list of ChildBean replies.
 * Images come in two forms, a single String imageUrlArray and a List imageList; only the list has
 * a setter, so any conversion between them happens outside and is stored with setImageList. Except
 * for id, content and imageUrlArray, the top-level fields have setters, so a comment or reply can
 * be changed or assembled locally. Each reply carries two user summaries and a replyCommentId that
 * names another comment.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 评论
 */
public class CommentEntity {

    private long id;
    private String content;
    private long createTime;
    /**
     * countOfThumbsUp and alreadyThumbsUp are set separately, so toggling a like should change
     * both. For example, a count of 4 with the flag false becomes 5 and true after a like, and
     * returns to 4 and false when the like is undone.
     */
    private int countOfThumbsUp;
    private boolean alreadyThumbsUp;
    /**
     * imageUrlArray is a single String, not a list, and is returned unparsed; split it outside if
     * individual URLs are needed.
     */
    private String imageUrlArray;
    private List<String> imageList;
    private UserSimpleInfoBean userSimpleInfo;
    /**
     * child holds the direct replies; it is null when none were supplied, so check it before
     * iterating.
     */
    private List<ChildBean> child;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getImageUrlArray() {
        return imageUrlArray;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
        this.userSimpleInfo = userSimpleInfo;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * Author summary for a top-level comment: id, name, avatar, avatar frame and area. The
     * reply-level UserSimpleInfoBean inside ChildBean is a different class without avatarBox and
     * areaName, so the two cannot be swapped.
     */
    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;
        private String avatarBox;
        private String areaName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAvatarBox() {
            return avatarBox;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    /**
     * 回复
     */
    public static class ChildBean {

        private long id;
        private String content;
        private long createTime;
        private int countOfThumbsUp;
        private boolean alreadyThumbsUp;
        /**
         * replyCommentId holds another comment's id; it is stored as given and is not checked
         * against the ids in the child list.
         */
        private long replyCommentId;
        /**
         * Inside ChildBean, the name UserSimpleInfoBean refers to ChildBean's own nested class,
         * not the outer one, because the inner declaration shadows it; replyUserSimpleInfo uses
         * yet another separate type.
         */
        private UserSimpleInfoBean userSimpleInfo;
        private ReplyUserSimpleInfoBean replyUserSimpleInfo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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

        public long getReplyCommentId() {
            return replyCommentId;
        }

        public void setReplyCommentId(long replyCommentId) {
            this.replyCommentId = replyCommentId;
        }

        public UserSimpleInfoBean getUserSimpleInfo() {
            return userSimpleInfo;
        }

        public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
            this.userSimpleInfo = userSimpleInfo;
        }

        public ReplyUserSimpleInfoBean getReplyUserSimpleInfo() {
            return replyUserSimpleInfo;
        }

        public void setReplyUserSimpleInfo(ReplyUserSimpleInfoBean replyUserSimpleInfo) {
            this.replyUserSimpleInfo = replyUserSimpleInfo;
        }

        /**
         * Reply-level user summary with id, name and avatar; every field is settable, so a reply
         * can be built locally.
         */
        public static class UserSimpleInfoBean {

            private long id;
            private String name;
            private String headImg;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }

        /**
         * Has the same fields as the reply-level user summary but is a distinct class, so values
         * have to be copied field by field between them.
         */
        public static class ReplyUserSimpleInfoBean {

            private long id;
            private String name;
            private String headImg;

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}
