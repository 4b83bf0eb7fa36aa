package com.baidu.trace;

/**
 * Stand-in for the rider-tracking SDK's trace (not the real library): the service id and the name of
 * the tracked entity.
 */
public class Trace {
    private final long serviceId;
    private final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
