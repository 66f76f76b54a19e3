/*
 * Holds one latitude and longitude pair as doubles. Both start at 0.0 until the setters run, so an
 * unset point reads as 0,0.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 行走轨迹上的一个点。
 */
public class LocationBean {
    private double lat;
    private double lng;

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
}
