package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. A camera move made by CameraUpdateFactory: either a centre with a zoom level, or
 * bounds to fit into the view with padding.
 */
public class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this move, from the current one and the view size in pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing);
        }
        // 在墨卡托平面上取中心，缩放级别取能放下整个范围的最大值
        double size = Projection.TILE_SIZE;
        double x1 = Projection.worldX(bounds.southwest.longitude, size);
        double x2 = Projection.worldX(bounds.northeast.longitude, size);
        if (x2 < x1) {
            x2 += size;
        }
        double y1 = Projection.worldY(bounds.northeast.latitude, size);
        double y2 = Projection.worldY(bounds.southwest.latitude, size);
        double cx = (x1 + x2) / 2;
        double cy = (y1 + y2) / 2;
        LatLng center = new LatLng(Projection.latitudeOf(cy, size), Projection.longitudeOf(cx, size));
        float newZoom = current.zoom;
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w > 0 && h > 0) {
            double dx = Math.max(x2 - x1, 1e-9);
            double dy = Math.max(y2 - y1, 1e-9);
            newZoom = (float) (Math.log(Math.min(w / dx, h / dy)) / Math.log(2));
        }
        return new CameraPosition(center, clampZoom(newZoom), current.tilt, current.bearing);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
