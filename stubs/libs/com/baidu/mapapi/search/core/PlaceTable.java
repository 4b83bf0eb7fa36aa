package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the map SDK's search service (not the real library): the small table of
 * places in one city that the stand-in geocoder and place search answer from.
 */
public final class PlaceTable {
    public static final String CITY = "上海市";

    private static final Object[][] PLACES = {
            {"人民广场", "上海市黄浦区人民大道120号", 31.2304, 121.4737},
            {"上海大剧院", "上海市黄浦区人民大道300号", 31.2310, 121.4698},
            {"上海博物馆", "上海市黄浦区人民大道201号", 31.2283, 121.4755},
            {"来福士广场", "上海市黄浦区西藏中路268号", 31.2337, 121.4772},
            {"大世界", "上海市黄浦区西藏南路1号", 31.2289, 121.4806},
            {"福州路书城", "上海市黄浦区福州路465号", 31.2353, 121.4771},
            {"南京东路步行街", "上海市黄浦区南京东路300号", 31.2369, 121.4800},
            {"淮海中路", "上海市黄浦区淮海中路300号", 31.2222, 121.4735},
            {"新天地", "上海市黄浦区太仓路181号", 31.2197, 121.4748},
            {"豫园", "上海市黄浦区安仁街137号", 31.2272, 121.4921},
            {"外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900},
            {"陆家嘴", "上海市浦东新区陆家嘴环路", 31.2397, 121.4998},
            {"静安寺", "上海市静安区南京西路1686号", 31.2235, 121.4454},
            {"上海火车站", "上海市静安区秣陵路303号", 31.2497, 121.4559},
            {"徐家汇", "上海市徐汇区虹桥路1号", 31.1955, 121.4373},
    };

    private PlaceTable() {
    }

    /** Every place of the table, in table order. */
    public static List<PoiInfo> all() {
        List<PoiInfo> places = new ArrayList<>();
        for (Object[] row : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = (String) row[0];
            info.address = (String) row[1];
            info.location = new LatLng((Double) row[2], (Double) row[3]);
            places.add(info);
        }
        return places;
    }

    /** The places within maxMetres of the point, nearest first. */
    public static List<PoiInfo> near(final LatLng point, double maxMetres) {
        List<PoiInfo> places = new ArrayList<>();
        for (PoiInfo info : all()) {
            if (DistanceUtil.getDistance(point, info.location) <= maxMetres) {
                places.add(info);
            }
        }
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return places;
    }

    /** Whether a city name given by a caller ("上海" or "上海市") names the table's city. */
    public static boolean isCity(String city) {
        if (city == null || city.trim().isEmpty()) {
            return false;
        }
        String bare = city.trim().endsWith("市") ? city.trim().substring(0, city.trim().length() - 1) : city.trim();
        return !bare.isEmpty() && CITY.startsWith(bare);
    }
}
