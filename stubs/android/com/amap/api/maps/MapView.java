/*
 * Creates its AMap lazily on the first onCreate or getMap call and keeps that one instance. After
 * the first layout that has a size, it posts a single onMapLoaded to the map. Each touch goes to
 * the map first, with the pixel movement since the previous event, and then to the children.
 * onDraw projects the map's lines and markers to screen points.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: only what the
 * app calls. A plain FrameLayout in place of the native map: it draws a flat background with the
 * markers and lines of its AMap, and turns drags into camera moves.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private float lastX, lastY;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * onResume, onPause and onSaveInstanceState do nothing in this stub, unlike the SDK's MapView,
     * which pauses and resumes its map rendering and saves its state in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && map != null && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            // 布局完成后再回调，避免在布局过程中修改界面
            post(new Runnable() {
                @Override
                public void run() {
                    map.onMapLoaded();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map != null) {
            float dx = 0, dy = 0;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dx = event.getX() - lastX;
                    dy = event.getY() - lastY;
                    if (dx != 0 || dy != 0) {
                        moved = true;
                    }
                    break;
                default:
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            map.onTouch(event, dx, dy, moved);
            super.dispatchTouchEvent(event);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                // 图标底边中点对准坐标
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }
}
