/*
 * Request body for an anonymous post tied to a subject and a place. Here areaCode is a String and
 * the coordinates are doubles, while RankingBean and UpdateLatlngBean use an int area code and
 * text coordinates.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 发布匿名帖的请求体，bgColor 为 "#RRGGBB"。
 */
public class ReleaseAnonymousBean {
    private long subjectId;
    private String content;
    private String bgColor;
    private String areaCode;
    private String areaName;
    /**
     * Unset coordinates stay 0.0, which is a real position rather than a missing one.
     */
    private double latitude;
    private double longitude;

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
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
}
