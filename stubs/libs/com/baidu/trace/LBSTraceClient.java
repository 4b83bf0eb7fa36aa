package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.TraceLocation;

/**
 * Stand-in for the rider-tracking SDK's client (not the real library). Tracking needs a rider's device
 * and the tracking service, so this plain stand-in answers a location query with the rider's location
 * given by the system property consumer.rider.location ("latitude,longitude" in degrees), or with
 * (0, 0), no position, when it is not set. The answer reaches the listener on the main thread.
 */
public class LBSTraceClient {
    public static final String LOCATION_PROPERTY = "consumer.rider.location";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        final TraceLocation location = riderLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(location);
            }
        });
    }

    private static TraceLocation riderLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, "");
        String[] parts = setting.split(",");
        if (parts.length != 2) {
            return new TraceLocation(0, 0);
        }
        try {
            return new TraceLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return new TraceLocation(0, 0);
        }
    }
}
