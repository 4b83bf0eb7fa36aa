package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's place search answer (not the real library): one page of places. */
public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    int currentPageNum;
    int totalPageNum;

    /** The places of this page; null when none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** The page number, from 0. */
    public int getCurrentPageNum() {
        return currentPageNum;
    }

    /** How many pages the search has. */
    public int getTotalPageNum() {
        return totalPageNum;
    }

    @Override
    public String toString() {
        return "PoiResult{error=" + error + ", page=" + currentPageNum + "/" + totalPageNum
                + ", count=" + (allPoi == null ? 0 : allPoi.size()) + "}";
    }
}
