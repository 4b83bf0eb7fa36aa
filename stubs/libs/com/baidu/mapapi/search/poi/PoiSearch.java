package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place search (not the real library; its server cannot be had). A city
 * search answers, page by page, the places of PlaceTable in that city whose name or address holds
 * the keyword. The answer reaches the listener on the main thread, whichever thread asked.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase();
        List<PoiInfo> matches = new ArrayList<>();
        if (!keyword.isEmpty() && PlaceTable.isCity(option.city)) {
            for (PoiInfo info : PlaceTable.all()) {
                if (info.name.toLowerCase().contains(keyword) || info.address.toLowerCase().contains(keyword)) {
                    matches.add(info);
                }
            }
        }
        int capacity = Math.max(1, option.pageCapacity);
        int from = option.pageNum * capacity;
        final PoiResult result = new PoiResult();
        result.currentPageNum = option.pageNum;
        result.totalPageNum = (matches.size() + capacity - 1) / capacity;
        if (from >= 0 && from < matches.size()) {
            result.allPoi = new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + capacity)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** No more answers are delivered after this. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
