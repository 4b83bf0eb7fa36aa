package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's forward geocode answer (not the real library); the stand-in never sends one. */
public class GeoCodeResult extends SearchResult {
}
