package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * Stand-in for the map SDK's geocoder (not the real library; its server cannot be had). A reverse
 * geocode names the point after the nearest place of PlaceTable and lists the places within
 * 3 km of it; a point with no place within 50 km is not found. The answer reaches the listener on
 * the main thread.
 */
public class GeoCoder {
    private static final double NEAR_METRES = 3000;
    private static final double CITY_METRES = 50000;
    private static final int MAX_POIS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> around = PlaceTable.near(option.location, CITY_METRES);
        if (around.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo nearest = around.get(0);
            result.address = nearest.address;
            result.sematicDescription = nearest.name + "附近" + Math.round(DistanceUtil.getDistance(option.location, nearest.location)) + "米";
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = PlaceTable.CITY;
            List<PoiInfo> pois = PlaceTable.near(option.location, NEAR_METRES);
            result.poiList = pois.subList(0, Math.min(MAX_POIS, pois.size()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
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
