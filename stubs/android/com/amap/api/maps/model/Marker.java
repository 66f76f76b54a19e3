package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. A marker on the map, made by AMap.addMarker from its options.
 */
public class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean removed;
    private final Runnable onRemove;

    /**
     * @param onRemove run once when the marker is removed, so the map drops it
     */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (onRemove != null) {
                onRemove.run();
            }
        }
    }
}
