package com.baidu.mapapi.search.poi;

/** Stand-in for the map SDK's place search listener (not the real library). */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
