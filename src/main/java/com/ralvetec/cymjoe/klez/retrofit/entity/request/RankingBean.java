/*
 * Paged request body that filters by location. The area code is an int, while latitude and
 * longitude are text.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 排行/附近的人的请求体：areaCode 为地区编码，经纬度为文本。
 */
public class RankingBean {
    private long userId;
    private int areaCode;
    private String latitude;
    private String longitude;
    private int pageNum;
    private int pageSize;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Unlike most request beans, this one also exposes getters for pageNum and pageSize, so code
     * holding it can read the paging state back before changing it.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
