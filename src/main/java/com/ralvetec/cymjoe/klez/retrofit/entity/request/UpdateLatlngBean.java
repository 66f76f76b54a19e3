/*
 * Request body reporting the user's position together with place names. Coordinates are strings
 * named lat and lon, while areaCode and citycode are ints, so each code must fit in an int.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 上报用户位置的请求体，经纬度为文本。
 */
public class UpdateLatlngBean {
    private String lat;
    private String lon;
    private int areaCode;
    private int citycode;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Free text alongside the structured province, city and district names; null until set.
     */
    private String desc;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setCitycode(int citycode) {
        this.citycode = citycode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
