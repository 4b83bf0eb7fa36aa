package com.baidu.location;

/** Stand-in for the location SDK's listener (not the real library): receives each location fix. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
