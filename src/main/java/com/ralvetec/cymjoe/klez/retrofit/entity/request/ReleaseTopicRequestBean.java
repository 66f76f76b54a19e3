/*
 * Request body for a topic article built from an ordered list of content blocks, each a type
 * string plus its content. The location uses the same String area code and double coordinates as
 * ReleaseAnonymousBean.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

import java.util.List;

/**
 * 发布话题文章的请求体：sbjName 为话题名，postDetailsList 为按顺序的段落。
 */
public class ReleaseTopicRequestBean {
    private String sbjName;
    /**
     * cateId is an int, while most other ids in these beans are long.
     */
    private int cateId;
    private String modelType;
    private String areaCode;
    private String areaName;
    private double latitude;
    private double longitude;
    /**
     * Block order is the list order; the list is held as passed, not copied, so later edits by the
     * caller show up here.
     */
    private List<PostDetailsListBean> postDetailsList;

    public void setSbjName(String sbjName) {
        this.sbjName = sbjName;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPostDetailsList(List<PostDetailsListBean> postDetailsList) {
        this.postDetailsList = postDetailsList;
    }

    /**
     * 一段内容：contentType 为 "TEXT"、"IMAGE" 或 "VIDEO"，content 为文字或地址。
     */
    public static class PostDetailsListBean {
        /**
         * A plain String, so the allowed values are a convention and this class does not check
         * them.
         */
        private String contentType;
        private String content;

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
