/*
 * Lets the user pick a location on a Baidu map and returns it to the calling screen. Once location
 * permission is granted, a LocationClient delivers one fix to MyLocationListener, and the map is
 * centered on either the caller's coordinates or the device position. Each recentering, including
 * pans, zooms, the my-location button and a picked search result, starts a reverse geocode.
 * geoCoderListener then rebuilds poiList, the nearby list and city. city gates the search screen.
 * onItemClick returns the chosen entry from poiList with result code 7.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AddressSearchAdapter;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class ActivityAddressMap extends Activity implements View.OnClickListener {

    @BindView(R.id.iv_order_searcher)
    ImageView ivOrderSearcher;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.current_location)
    ImageView currentLocation;
    @BindView(R.id.near_list)
    RecyclerView nearList;

    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;

    @BindView(R.id.iv_selected_point)
    ImageView ivSelectedPoint;
    /**
     * A new adapter is created on every reverse geocode result, so this always holds the one built
     * for the latest poiList.
     */
    private AddressSearchAdapter nearAdapter;
    /**
     * Stays null until the first reverse geocode succeeds, and holds an empty string when that
     * result has no city. Either way, the search button is blocked.
     */
    private String city;

    private GeoCoder geoCoder;
    private com.baidu.mapapi.map.BaiduMap baiduMap;
    /**
     * This single listener is registered on every LocationClient the activity creates, both in
     * onCreate and after the permission is granted.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private LocationClient locationClient;
    /**
     * Both stay 0 until the first fix arrives. currentLatLng stays null until then, and code that
     * centers the map checks that instead.
     */
    private double currentLat = 0, currentLng = 0;
    /**
     * Written by each reverse geocode result and overwritten by onItemClick before being returned.
     */
    private double latitude, longitude;
    /**
     * True until the map is first centered. moveToLocation reads it to decide whether to set a
     * zoom level.
     */
    private boolean firstLocate = true;
    private MapStatus mapStatus;
    private LatLng currentLatLng;
    /**
     * Shared between geoCoderListener, which rebuilds it, and onItemClick, which reads it by
     * position. Position 0 is always the geocoded point itself.
     */
    private ArrayList<PoiInfo> poiList = new ArrayList<>();
    private Point targetScreenPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_map);
        // Must come before any bound view is used. It assigns mMapView, nearList and the other
        // fields through ActivityAddressMap_ViewBinding.
        ButterKnife.bind(this);

        baiduMap = mMapView.getMap();
        geoCoder = GeoCoder.newInstance();
        ivOrderSearcher.setOnClickListener(this);

        //动态请求定位-----------------------------开始---------------------------------
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough for this path. Without one, no client or
            // listeners are set up until onRequestPermissionsResult.
            baiduMap.setMyLocationEnabled(true);
            // The client has to exist before initLocationOption, which applies its options to this
            // field.
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(myListener);
            // 定位初始化
            initLocationOption();
            locationClient.start();
            //设置地图地理编码的监听
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
            //设置BaiduMap的状态改变监听接口
            baiduMap.setOnMapStatusChangeListener(mapStatusListener);

            // 隐藏缩放控件
            View zoomChile = mMapView.getChildAt(1);
            // The type check keeps any other second child of the map visible.
            if (zoomChile != null && (zoomChile instanceof ImageView || zoomChile instanceof ZoomControls)) {
                zoomChile.setVisibility(View.INVISIBLE);
            }
            // 隐藏比例尺
            mMapView.showScaleControl(false);


        } else {
            // Request code 8 is what onRequestPermissionsResult matches. Zoom and scale controls
            // are only hidden in the granted branch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 8);
        }
        //动态请求定位-----------------------------结束---------------------------------
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first fix there is nowhere to move to, so the tap does nothing.
                if (currentLatLng == null) {
                    return;
                }
                //标记到达我的位置
                moveToLocation(currentLatLng);
                //移动到我的位置
                MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(mapUpdate);
                //地理反编码
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
                //更改标志为false
                firstLocate = false;

            }
        });
    }

    /**
     * 地图上的定位点变化的回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // onDestroy sets mMapView to null, so a fix that arrives after destruction is dropped
            // here.
            if (bdLocation == null || mMapView == null) {
                return;
            }
            currentLat = bdLocation.getLatitude();
            currentLng = bdLocation.getLongitude();
            currentLatLng = new LatLng(currentLat, currentLng);
            targetScreenPoint = baiduMap.getMapStatus().targetScreen;

            // Only the first fix positions the map. Later fixes just refresh currentLat,
            // currentLng and currentLatLng.
            if (firstLocate) {
                locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(direction)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);

                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null, 0xAAFFFFFF, 0xAAFFFFFF));

                // Coordinates passed in by the caller take priority over the device position, and
                // both extras must be non-empty. Example: Latitude "39.9" and Longitude "116.4"
                // give LatLng(39.9, 116.4). Text that is not numeric makes parseDouble throw
                // NumberFormatException.
                if (!AppUtils.isEmpty(getIntent().getStringExtra("Longitude"))&&!AppUtils.isEmpty(getIntent().getStringExtra("Latitude"))) {

                    // moveToLocation runs while firstLocate is still true, so it applies the zoom.
                    // The animate call that follows pans to latLng, and the reverse geocode fills
                    // the list for that point.
                    LatLng latLng = new LatLng(Double
                            .parseDouble(getIntent().getStringExtra("Latitude")),Double
                            .parseDouble(getIntent().getStringExtra("Longitude")));

                    //标记到达我的位置
                    moveToLocation(latLng);
                    //更改标志为false
                    firstLocate = false;
                    //移动到我的位置
                    MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(mapUpdate);
                    //地理反编码
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                }else {
                    //标记到达我的位置
                    moveToLocation(currentLatLng);
                    //更改标志为false
                    firstLocate = false;
                    //移动到我的位置
                    MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    baiduMap.animateMapStatus(mapUpdate);
                    //地理反编码
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));

                }

            }
            // The client stops after every callback, so each start() yields a single fix with no
            // ongoing tracking.
            locationClient.stop();
        }
    }

    /**
     * Always 0, so the location marker is given no heading.
     */
    private int direction = 0;
    private MyLocationData locationData;

    /**
     * Called only from onCreate, after locationClient is assigned. bd09ll coordinates match what
     * the map and geocoder use here.
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位模式：高精度

        option.setCoorType("bd09ll");
//设置返回经纬度坐标类型：百度经纬度坐标

        option.setScanSpan(1000);

//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);
//设置是否使用gps
        option.setOpenGps(true);

        option.setLocationNotify(true);
//设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(true);

//设置stop的时候不杀死定位进程

        option.setEnableSimulateGps(false);
//设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * Reads the list position stored in the item's id TextView and returns that poiList entry to
     * the caller.
     */
    public void onItemClick(View view) {
        TextView tv_id = (TextView) view.findViewById(R.id.id);

        if (tv_id != null) {
            // Example: text "2" picks the second nearby POI, because position 0 is the geocoded
            // point. Non-numeric text throws NumberFormatException, and a position beyond poiList
            // throws IndexOutOfBoundsException.
            int id = Integer.valueOf(tv_id.getText().toString());

            Intent intent = new Intent();
            //搜索到的经纬度值
            latitude=poiList.get(id).location.latitude;
            longitude=poiList.get(id).location.longitude;

            // The coordinates are sent as strings built by concatenation. For example, 31.23
            // becomes "31.23", so the receiver has to parse them.
            intent.putExtra("mLantitude",""+latitude);
            intent.putExtra("mLongtitude",""+longitude);
            intent.putExtra("addressLong",poiList.get(id).name);
            // 7 is also the result code onActivityResult expects back from the search screen.
            setResult(7, intent);

            //关闭输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
            }
            finish();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order_searcher:

                //判断城市是否为空
                if (!AppUtils.isEmpty(city)) {
                    Intent intent = new Intent(this, ActivityAddressSearch.class);
                    intent.putExtra("searchCity", city);
                    // Request code 1 matches the check in onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.show(ActivityAddressMap.this,"请先允许定位权限");
                }

                break;
        }

    }

    //Map生命周期管理
    @Override
    protected void onPause() {
        // The map view needs the activity's pause and resume forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位

        if (locationClient != null) {
            locationClient.stop();
            baiduMap.setMyLocationEnabled(false);

        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // Setting the field to null is what makes late location callbacks return early.
            mMapView=null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }

    }

    OnGetGeoCoderResultListener  geoCoderListener = new OnGetGeoCoderResultListener () {

        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 反地理编码查询结果回调函数
            if (result != null
                    && result.error == SearchResult.ERRORNO.NO_ERROR) {
                {

                    // An empty city is stored as "" rather than null, so the search button still
                    // treats it as missing.
                    if (AppUtils.isEmpty(result.getAddressDetail().city)) {
                        city="";
                    }else {
                        city = result.getAddressDetail().city;
                    }

                    if(result.getLocation()!=null) {
                        // 地点经纬度
                        latitude = result.getLocation().latitude;
                        longitude = result.getLocation().longitude;
                    }
                    // The list is rebuilt on every result. Example: a result with 3 POIs gives 4
                    // entries, and entry 0 is the described center point.
                    poiList.clear();
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.name = result.getSematicDescription();
                    poiInfo.address = result.getAddress();
                    poiInfo.location = result.getLocation();
                    poiList.add(poiInfo);
                    poiList.addAll(result.getPoiList());

                    // A fresh layout manager and adapter are attached each time instead of
                    // updating the existing adapter.
                    nearList.setLayoutManager(new LinearLayoutManager(ActivityAddressMap.this));
                    nearAdapter = new AddressSearchAdapter(ActivityAddressMap.this, poiList);
                    nearList.setAdapter(nearAdapter);
                    nearAdapter.notifyDataSetChanged();
                }

            }
        }

        // 地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null
                    && result.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }
    };

    /**
     * Each finished pan or zoom reverse geocodes the new map center. That refreshes city,
     * latitude, longitude and the nearby list.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener () {
        /**
         * 手势操作地图，设置地图状态等操作导致地图状态开始变化。
         * @param mapStatus 地图状态改变开始时的地图状态
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        /**
         * 地图状态变化中
         * @param mapStatus 当前地图状态
         */
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        /**
         * 地图状态改变结束
         * @param mapStatus 地图状态改变结束后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //当地图状态发生改变的时候调用的方法,地图放大，缩放，平移等,就会触发该方法或者接口

            //地理反编码
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));

        }

        /**
         * 地图状态变化开始
         * @param mapStatus 当前地图状态
         * @param reason 地图状态改变的原因
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

        }
    };

    //    返回键响应
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Hides the keyboard tied to the tapped view's window, then closes without calling setResult,
     * so the caller gets the default cancelled result.
     */
    public void back(View view) {
        //关闭输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
        finish();
    }

    /**
     * 定位权限授权结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 8 is the code passed to requestPermissions in onCreate.
        if (requestCode == 8) {

            // Only the first entry, fine location, decides the outcome.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                baiduMap.setMyLocationEnabled(true);
                locationClient = new LocationClient(this);
                locationClient = new LocationClient(this);
                locationClient.registerLocationListener(myListener);
                // Sets a subset of the options initLocationOption uses. setLocationNotify,
                // setIgnoreKillProcess and setEnableSimulateGps keep their library defaults on
                // this path.
                LocationClientOption clientOption = new LocationClientOption();
                clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                clientOption.setCoorType("bd09ll");
                clientOption.setScanSpan(1000);
                clientOption.setIsNeedAddress(true);
                clientOption.setOpenGps(true);
                clientOption.setIsNeedLocationDescribe(true);
                //设置是否需要地址描述
                clientOption.setIsNeedLocationPoiList(true);
                locationClient.setLocOption(clientOption);
                locationClient.start();
                //得到地理编码
                if (geoCoder != null) {
                    // The geocoder created in onCreate is destroyed first, so only one instance
                    // remains and only it receives geoCoderListener.
                    geoCoder.destroy();
                }
                geoCoder =GeoCoder.newInstance();
                //设置地图地理编码的监听
                geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
                //设置BaiduMap的状态改变监听接口
                baiduMap.setOnMapStatusChangeListener(mapStatusListener);


            } else { // 权限被用户忽略

                // After a denial no location client runs, city stays null, and the my-location
                // button stays inert.
                ToastUtil.show(ActivityAddressMap.this, getResources().getString(R.string.permission_location_tip));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //以当前位置为地图中心设置地图状态（参数未使用）
    protected void moveToLocation(LatLng mapCenterLatLng) {
        // A zoom level is set only while firstLocate is true. Once the flag is cleared, the
        // builder gets no zoom value.
        if (firstLocate) {
            //首次定位时放大地图
            mapStatus = new MapStatus.Builder().target(currentLatLng).zoom(20).build();

        } else {
            mapStatus = new MapStatus.Builder().target(currentLatLng).build();
        }

        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 7 from the search screen (request 1) is handled. Its "location"
        // extra is read for each of the three steps below.
        if (requestCode == 1 && resultCode == 7) {
            // 将选中的结果经纬度作为参数传入
            moveToLocation((LatLng) data.getParcelableExtra("location"));
            //更改标志为false
            firstLocate = false;
            //移动到选中位置
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng((LatLng) data.getParcelableExtra("location"));
            baiduMap.animateMapStatus(mapUpdate);
            //地理反编码
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location((LatLng) data.getParcelableExtra("location")));
        }

    }


}
