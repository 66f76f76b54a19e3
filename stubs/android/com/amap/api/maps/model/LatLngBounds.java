package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. A rectangle given by its south-west and north-east corners.
 */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point == null) {
            return false;
        }
        boolean latIn = point.latitude >= southwest.latitude && point.latitude <= northeast.latitude;
        boolean lngIn;
        if (southwest.longitude <= northeast.longitude) {
            lngIn = point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
        } else {
            // 跨越 180 度经线
            lngIn = point.longitude >= southwest.longitude || point.longitude <= northeast.longitude;
        }
        return latIn && lngIn;
    }

    @Override
    public String toString() {
        return "southwest=" + southwest + ", northeast=" + northeast;
    }
}
