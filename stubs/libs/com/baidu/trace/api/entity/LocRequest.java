package com.baidu.trace.api.entity;

/**
 * Stand-in for the rider-tracking SDK's location request (not the real library): a request of the
 * current location within a tracking service.
 */
public class LocRequest {
    private final long serviceId;

    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }
}
