package com.baidu.mapapi.map;

/** Stand-in for the map SDK's overlay description (not the real library). */
public abstract class OverlayOptions {
}
