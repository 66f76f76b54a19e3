package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. The native renderer is not here: the map keeps what it is given (camera, markers,
 * lines, listeners), MapView draws it plainly, and camera moves end with the usual callbacks.
 * The user's own location comes from the platform's GPS provider (under Robolectric:
 * ShadowLocationManager.simulateLocation) once my-location is enabled.
 */
public class AMap {
    /** 默认镜头：北京，缩放 10 */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private static final long DEFAULT_ANIMATION_MS = 250;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /**
         * @param status 0 when the map was not fully drawn, otherwise drawn
         */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private MyLocationStyle myLocationStyle;
    private LocationListener myLocationSource;
    private Location myLocation;

    /** the pending end of an animated camera move */
    private Runnable pendingFinish;
    private CancelableCallback pendingCallback;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        mapView.invalidate();
    }

    List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * The camera is set at once; the move ends after durationMs with onCameraChangeFinish and
     * callback.onFinish. A newer move cancels the one still running (callback.onCancel).
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelPending();
        setCamera(update.apply(camera, mapView.getWidth(), mapView.getHeight()));
        pendingCallback = callback;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                pendingCallback = null;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(camera);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingFinish, Math.max(0, durationMs));
    }

    private void cancelPending() {
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
            CancelableCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        mapView.invalidate();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    /** The plain map opens no info windows: the listener is never called. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /** The plain map opens no info windows: the adapter is never asked. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.onMapTouchListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /**
     * Starts or stops the location updates (the style's interval). Each fix is reported to the
     * OnMyLocationChangeListener; the camera moves to it as the style's type says: LOCATE (1) the
     * first fix only, FOLLOW (2), MAP_ROTATE (3) and LOCATION_ROTATE (4) every fix, the others
     * never. Without the location permission nothing comes, as on a device.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (myLocationSource != null) {
            manager.removeUpdates(myLocationSource);
            myLocationSource = null;
        }
        if (!enabled) {
            return;
        }
        myLocationSource = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onMyLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    myLocationStyle == null ? 2000 : myLocationStyle.getInterval(), 0, myLocationSource, Looper.getMainLooper());
        } catch (SecurityException e) {
            myLocationSource = null;
        }
    }

    private void onMyLocation(Location location) {
        boolean first = myLocation == null;
        myLocation = location;
        int type = myLocationStyle == null ? 0 : myLocationStyle.getMyLocationType();
        if ((type == 1 && first) || (type >= 2 && type <= 4)) {
            cancelPending();
            setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    camera.zoom, camera.tilt, camera.bearing));
        }
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    /**
     * Draws the map view into a bitmap. Without a size there is nothing to draw: null, status 0.
     */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = null;
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
        }
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** The map got its size: like a loaded map, it reports where its camera stands. */
    void onMapLoaded() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Touch from MapView: a drag pans the camera, lifting the finger ends the move. */
    void onTouch(MotionEvent event, float dx, float dy, boolean moved) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && (dx != 0 || dy != 0)) {
            cancelPending();
            double size = Projection.worldSize(camera.zoom);
            double x = Projection.worldX(camera.target.longitude, size) - dx;
            double y = Projection.worldY(camera.target.latitude, size) - dy;
            setCamera(new CameraPosition(new LatLng(Projection.latitudeOf(y, size), Projection.longitudeOf(x, size)),
                    camera.zoom, camera.tilt, camera.bearing));
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moved) {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        cancelPending();
        handler.removeCallbacksAndMessages(null);
    }
}
