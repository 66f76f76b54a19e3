package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. Where the map camera looks: centre, zoom level, tilt and bearing.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing;
    }
}
