package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. How the map shows the user's own location: the update interval and whether the
 * camera moves to it (the type).
 */
public class MyLocationStyle {
    private long interval = 2000;
    private int myLocationType;

    /** location refresh interval in ms */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    /** The stand-in always shows the user's location. */
    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
