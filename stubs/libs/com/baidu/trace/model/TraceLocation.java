package com.baidu.trace.model;

/**
 * Stand-in for the rider-tracking SDK's location (not the real library): latitude and longitude in
 * degrees; (0, 0) when no position is known.
 */
public class TraceLocation {
    private final double latitude;
    private final double longitude;

    public TraceLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
