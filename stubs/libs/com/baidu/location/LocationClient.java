package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (not the real library): a device whose position is a
 * setting. The system properties consumer.location.lat, consumer.location.lng and
 * consumer.location.address give the fix (default: People's Square in Shanghai; without an
 * address setting, the address of the nearest place of the stand-in place table). After start()
 * the fix is delivered to every registered listener on the main thread, again every scan span of
 * 1000 ms or more until stop(). A listener gets no fix once unregistered.
 */
public class LocationClient {
    public static final double DEFAULT_LATITUDE = 31.2304;
    public static final double DEFAULT_LONGITUDE = 121.4737;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation currentFix() {
        double lat = readDouble("consumer.location.lat", DEFAULT_LATITUDE);
        double lng = readDouble("consumer.location.lng", DEFAULT_LONGITUDE);
        String address = null;
        if (option.isNeedAddress) {
            address = System.getProperty("consumer.location.address");
            List<PoiInfo> near = PlaceTable.near(new LatLng(lat, lng), 50000);
            if (address == null && !near.isEmpty()) {
                address = near.get(0).address;
            }
        }
        return new BDLocation(lat, lng, address, BDLocation.TypeGpsLocation);
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return Double.parseDouble(value.trim());
    }
}
