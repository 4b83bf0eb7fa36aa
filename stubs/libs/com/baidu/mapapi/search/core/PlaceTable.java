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
    public static final String CITY = "杭州市";

    private static final Object[][] PLACES = {
            {"武林广场", "杭州市拱墅区武林广场1号", 30.2782, 120.1705},
            {"杭州大厦", "杭州市拱墅区武林广场21号", 30.2775, 120.1733},
            {"西湖文化广场", "杭州市拱墅区中山北路575号", 30.2835, 120.1725},
            {"凤起路地铁站", "杭州市上城区凤起路与延安路交叉口", 30.2735, 120.1718},
            {"武林路时尚街", "杭州市上城区武林路100号", 30.2752, 120.1652},
            {"龙翔桥地铁站", "杭州市上城区延安路与庆春路交叉口", 30.2683, 120.1713},
            {"湖滨步行街", "杭州市上城区东坡路与平海路交叉口", 30.2643, 120.1690},
            {"南宋御街", "杭州市上城区中山中路", 30.2465, 120.1745},
            {"城站火车站", "杭州市上城区环城东路1号", 30.2510, 120.1893},
            {"庆春广场", "杭州市上城区庆春路与新塘路交叉口", 30.2640, 120.2110},
            {"钱江新城市民中心", "杭州市上城区解放东路18号", 30.2505, 120.2180},
            {"杭州东站", "杭州市上城区天城路1号", 30.2975, 120.2190},
            {"黄龙体育中心", "杭州市西湖区黄龙路1号", 30.2740, 120.1355},
            {"浙江大学玉泉校区", "杭州市西湖区浙大路38号", 30.2700, 120.1295},
            {"西溪湿地", "杭州市西湖区天目山路518号", 30.2735, 120.0700},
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

    /** Whether a city name given by a caller ("杭州" or "杭州市") names the table's city. */
    public static boolean isCity(String city) {
        if (city == null || city.trim().isEmpty()) {
            return false;
        }
        String bare = city.trim().endsWith("市") ? city.trim().substring(0, city.trim().length() - 1) : city.trim();
        return !bare.isEmpty() && CITY.startsWith(bare);
    }
}
