/*
 * Mutable holder filled field by field with a picked map location and passed on as an event.
 * Latitude and longitude stay 0.0 and the strings stay null until set.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 地图选点结果事件：经纬度、区域编码、地点名和截图地址。
 */
public class ChooseMapBean {
    private double lat;
    private double lng;
    private String arcode;
    private String title;
    private String url;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getArcode() {
        return arcode;
    }

    public void setArcode(String arcode) {
        this.arcode = arcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
