package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's indoor place answer (not the real library); the stand-in never sends one. */
public class PoiIndoorResult extends SearchResult {
}
