/*
 * Changes from setMapStatus and animateMapStatus take effect at once, with no animation, unlike
 * the SDK's animateMapStatus. Start, change and finish are then posted together to the status
 * listener and are dropped once the view is destroyed.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map controller (not the real library). It keeps the centre and zoom
 * of its MapView, the "my location" point and the markers. Every change of the centre or zoom,
 * whether set, animated or dragged, is reported to the status listener; changes made by code are
 * reported on the main thread after the call, in order, as the real map does once it has drawn.
 */
public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    LatLng target;
    float zoom = 12f;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    final List<OverlayOptions> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view, LatLng target) {
        this.view = view;
        this.target = target;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        view.invalidate();
    }

    public void addOverlays(List<OverlayOptions> options) {
        overlays.addAll(options);
        view.invalidate();
    }

    /** Removes every marker. */
    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    private void apply(MapStatusUpdate update, final int reason) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom >= 0) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.invalidate();
        final MapStatus status = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.destroyed) {
                    return;
                }
                notifyStart(status, reason);
                notifyChange(status);
                notifyFinish(status);
            }
        });
    }

    /** Moves the centre by a drag of dx, dy pixels (content follows the finger). */
    void dragBy(float dx, float dy) {
        double metresPerPixel = 156543.03 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, zoom);
        double lat = target.latitude + dy * metresPerPixel / 111320d;
        double lng = target.longitude - dx * metresPerPixel / (111320d * Math.cos(Math.toRadians(target.latitude)));
        target = new LatLng(Math.max(-85, Math.min(85, lat)), lng);
        view.invalidate();
    }

    void notifyStart(MapStatus status, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
    }

    void notifyChange(MapStatus status) {
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void notifyFinish(MapStatus status) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
