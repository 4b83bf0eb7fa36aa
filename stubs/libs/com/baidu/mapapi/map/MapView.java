/*
 * Draws no map tiles, only a flat background, the markers bottom-centred on their points and a
 * blue my-location dot. onResume and onPause do nothing here, while the SDK's view uses them to
 * resume and pause its map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's map view (not the real library): a plain view with no tiles. It keeps
 * a centre and zoom (first centred on the stand-in device's default point), draws its markers and
 * the "my location" dot where they fall, and a finger drag moves the centre.
 */
public class MapView extends FrameLayout {
    /** The app's resources, for BitmapDescriptorFactory.fromResource. */
    static Resources appResources;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean destroyed;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appResources = context.getApplicationContext().getResources();
        map = new BaiduMap(this, new LatLng(LocationClient.DEFAULT_LATITUDE, LocationClient.DEFAULT_LONGITUDE));
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(233, 229, 220));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    map.notifyStart(map.getMapStatus(), BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                }
                map.dragBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                map.notifyChange(map.getMapStatus());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.notifyFinish(map.getMapStatus());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OverlayOptions overlay : map.overlays) {
            if (overlay instanceof MarkerOptions) {
                MarkerOptions marker = (MarkerOptions) overlay;
                if (marker.position != null && marker.icon != null) {
                    float[] xy = toScreen(marker.position);
                    canvas.drawBitmap(marker.icon.bitmap, xy[0] - marker.icon.bitmap.getWidth() / 2f,
                            xy[1] - marker.icon.bitmap.getHeight(), paint);
                }
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            float[] xy = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            paint.setColor(Color.rgb(30, 120, 230));
            canvas.drawCircle(xy[0], xy[1], 12, paint);
        }
    }

    /** Screen point of a position, for the current centre and zoom. */
    private float[] toScreen(LatLng position) {
        double cos = Math.cos(Math.toRadians(map.target.latitude));
        double metresPerPixel = 156543.03 * cos / Math.pow(2, map.zoom);
        double dx = (position.longitude - map.target.longitude) * 111320d * cos / metresPerPixel;
        double dy = (map.target.latitude - position.latitude) * 111320d / metresPerPixel;
        return new float[]{(float) (getWidth() / 2d + dx), (float) (getHeight() / 2d + dy)};
    }
}
