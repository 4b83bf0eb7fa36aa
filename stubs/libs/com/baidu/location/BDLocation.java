package com.baidu.location;

/**
 * Stand-in for the location SDK's fix (not the real library): the position the stand-in device
 * reports, with its address when the option asked for it.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;

    BDLocation(double latitude, double longitude, String addrStr, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = locType;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** The address of the fix; null unless the option asked for the address. */
    public String getAddrStr() { return addrStr; }

    public int getLocType() { return locType; }

    /** Accuracy radius in metres: a fix from the setting is taken as exact to 10 m. */
    public float getRadius() { return 10f; }

    /** The stand-in device stands still. */
    public float getSpeed() { return 0f; }

    public int getSatelliteNumber() { return 0; }

    public double getAltitude() { return 0d; }

    public float getDirection() { return 0f; }

    /** No carrier on the stand-in device. */
    public int getOperators() { return 0; }
}
