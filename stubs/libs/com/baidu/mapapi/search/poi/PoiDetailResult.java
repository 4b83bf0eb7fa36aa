package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's place detail answer (not the real library); the stand-in never sends one. */
public class PoiDetailResult extends SearchResult {
}
