package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. How the map shows the user's own location: the update interval and whether the
 * camera moves to it (the type).
 */
public class MyLocationStyle {
    private long interval = 2000;
    private int myLocationType;
    private boolean showMyLocation = true;

    /** location refresh interval in ms */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
