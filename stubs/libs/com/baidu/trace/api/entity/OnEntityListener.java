package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

/**
 * Stand-in for the rider-tracking SDK's entity listener (not the real library): receives the answer
 * of a location query.
 */
public abstract class OnEntityListener {
    public void onReceiveLocation(TraceLocation location) {
    }
}
