/*
 * Lets the user pick a nearby place: the Baidu LocationClient gets a device fix, and the geocoder
 * reverse-geocodes either that fix or coordinates passed in the launching intent, then lists the
 * returned points of interest. onCreate binds the views, shows the loading GIF panel and starts
 * the location client. Its LocationReceiver callback starts at most one reverse geocode and then
 * stops the client. The geocoder listener refills the poiList shared with the RecyclerView
 * adapter, or shows a failure panel. Tapping a row returns the chosen PoiInfo, and permission or
 * settings results restart location.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityNearAddress extends Activity {


    @BindView(R.id.imgBtn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.imgBtn_back_lay)
    AutoLinearLayout imgBtnBackLay;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.address_list)
    RecyclerView addressList;
    @BindView(R.id.choose_layout)
    AutoLinearLayout chooseLayout;
    @BindView(R.id.address_search)
    TextView addressSearch;
    @BindView(R.id.no_attribute_iv_gif)
    GifImageView noAttributeIvGif;
    @BindView(R.id.no_attribute_tv_gif)
    TextView noAttributeTvGif;
    @BindView(R.id.no_attribute_btn_gif)
    TextView noAttributeBtnGif;
    @BindView(R.id.no_layout_gif)
    AutoRelativeLayout noLayoutGif;
    @BindView(R.id.no_attribute_iv)
    ImageView noAttributeIv;
    @BindView(R.id.no_attribute_tv)
    TextView noAttributeTv;
    @BindView(R.id.no_attribute_btn)
    TextView noAttributeBtn;
    @BindView(R.id.no_layout)
    AutoRelativeLayout noLayout;


    /**
     * Latest device fix as a LatLng, rebuilt on every non-null location callback and used as the
     * reverse-geocode point when the intent carries no coordinates.
     */
    private LatLng currentLatLng;
    /**
     * Request code passed to requestPermissions; nothing in this class assigns it, so it holds the
     * int default of 0.
     */
    private int requestCode;
    /**
     * Replaced by a new instance on every restart of location, so code must read this field each
     * time rather than keep an older reference.
     */
    private LocationClient locationClient;
    private String city;
    /**
     * Shared by reference with the adapter and cleared and refilled in place; assigning a new list
     * object here would leave the adapter showing the old one.
     */
    private ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private AddressSearchAdapter addressAdapter;

    private GeoCoder geoCoder;
    /**
     * Tied to the loading GIF's drawable in initViews and hidden in onDestroy.
     */
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_near);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        initViews();

        geoCoder = GeoCoder.newInstance();

        // The listener is registered and the options applied before start so the first fix reaches
        // LocationReceiver; initLocationOption writes into this field, so the client must exist
        // first.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        initLocationOption();
        locationClient.start();

        // Reverse geocodes are only requested from LocationReceiver, and their results reach the
        // screen through this listener.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
    }

    /**
     * Configures whichever client locationClient refers to at the time, so each restart assigns
     * the new client before calling this: high accuracy, bd09ll coordinates, address, description
     * and nearby POI data, GPS on and simulated GPS rejected.
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A 1000 ms span asks for a fix every second, but LocationReceiver stops the client after
        // one handled callback, so updates continue only while callbacks return early.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Unregisters and stops location, destroys the geocoder and releases the GIF and its
     * controller; each is null-checked first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        if (noAttributeIvGif != null) {
            noAttributeIvGif.setImageDrawable(null);
        }

        if (mediaController != null) {
            mediaController.clearAnimation();
            mediaController.hide();
        }
    }

    private void initViews() {
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The loading panel stays visible until a reverse geocode succeeds; its button is hidden.
        noLayoutGif.setVisibility(View.VISIBLE);
        noAttributeTvGif.setText("正在获取位置...");
        noAttributeBtnGif.setVisibility(View.GONE);
        noAttributeIvGif.setImageResource(R.drawable.load_address);

        mediaController = new MediaController(getApplicationContext());
        // The cast needs load_address to decode as a GifDrawable in the GifImageView; any other
        // drawable type throws ClassCastException here.
        mediaController.setMediaPlayer((GifDrawable) noAttributeIvGif.getDrawable());
        mediaController.show();

        // The adapter keeps the poiList reference that the reverse-geocode callback refills.
        addressAdapter = new AddressSearchAdapter(this, poiList);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);
    }

    //定位回调接口
    public LocationReceiver myListener = new LocationReceiver();

    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        // Forward geocoding is never requested here, and this callback changes no state.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null
                    && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        // Success replaces the POI list with the geocoder's results and hides the loading panel; a
        // null or failed result instead shows the no-network panel with its message and no button.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null
                    && result.error == SearchResult.ERRORNO.NO_ERROR) {
                noLayout.setVisibility(View.GONE);
                // A city that AppUtils.isEmpty reports as empty is stored as an empty string.
                if (AppUtils.isEmpty(result.getAddressDetail().city)) {
                    city = "";
                } else {
                    city = result.getAddressDetail().city;
                }

                // searchLatitude and searchLongitude keep their previous values when the result
                // has no location.
                if (result.getLocation() != null) {
                    searchLatitude = result.getLocation().latitude;
                    searchLongitude = result.getLocation().longitude;
                }

                // Clear and addAll mutate the adapter's own list, and notifyDataSetChanged then
                // redraws every row.
                poiList.clear();
                poiList.addAll(result.getPoiList());
                addressAdapter.notifyDataSetChanged();
                noLayoutGif.setVisibility(View.GONE);
            } else {
                noAttributeIv.setImageResource(R.mipmap.no_net);
                noAttributeTv.setText("获取位置信息失败，请保持网络畅通后重试");
                noAttributeBtn.setVisibility(View.GONE);
                noLayout.setBackgroundColor(ContextCompat.getColor(ActivityNearAddress.this, R.color.fragment_order_left_item_nor_bg));
                noLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Receives fixes from the Baidu client. The first usable one triggers the reverse geocode, and
     * then the client is stopped.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix returns before the stop at the end, so the client keeps scanning for the
            // next one.
            if (location == null) {
                return;
            } else {
                // Coordinates are stored on every non-null callback, error types included, before
                // the type is examined.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                currentLatLng = new LatLng(currentLatitude, currentLongitude);
                int locType = location.getLocType();
                if (locType == BDLocation.TypeGpsLocation) {// GPS定位结果
                    // 单位：公里每小时
                    location.getSpeed();
                    // 获取卫星数
                    location.getSatelliteNumber();
                    // 海拔高度 单位：米
                    location.getAltitude();
                    // 获取方向信息 单位度
                    location.getDirection();

                } else if (locType == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    // 运营商信息
                    location.getOperators();
                } else if (locType == BDLocation.TypeOffLineLocation) {// 离线定位结果，通过requestOfflineLocaiton调用时对应的定位结果
                } else if (locType == BDLocation.TypeServerError) {
                } else if (locType == BDLocation.TypeNetWorkException) {
                } else if (locType == BDLocation.TypeCriteriaException) {
                    // 检查定位服务与权限，满足时重新定位
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // With GPS or network enabled, permissions are requested if missing, otherwise
                    // location restarts; with neither enabled, a toast is shown and the location
                    // settings screen opens with request code 1315.
                    boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    if (gpsProvider || networkProvider) {
                        // Permissions are requested only when fine and coarse are both denied;
                        // either one granted takes the restart path.
                        if (ContextCompat.checkSelfPermission(ActivityNearAddress.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityNearAddress.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivityNearAddress.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
                        } else {
                            // The old client is unregistered and stopped before a new one is
                            // built. The return skips the reverse geocode and the stop at the end,
                            // so the new client stays running.
                            locationClient.unRegisterLocationListener(myListener);
                            locationClient.stop();
                            locationClient = new LocationClient(ActivityNearAddress.this);
                            locationClient.registerLocationListener(myListener);
                            initLocationOption();
                            locationClient.start();
                            return;
                        }
                    } else {
                        ToastUtil.show(ActivityNearAddress.this, "系统检测到未开启GPS定位服务");
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Returning from settings lands in onActivityResult, which restarts
                        // location once a permission is granted.
                        startActivityForResult(intent, 1315);
                    }
                }

                if (isFirstLocate) {
                    locationData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(direction).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();


                    // Intent coordinates take priority over the device fix whatever its type: with
                    // Latitude "31.2" and Longitude "121.5" the geocode runs at LatLng(31.2,
                    // 121.5), latitude first; a non-numeric extra makes parseDouble throw
                    // NumberFormatException.
                    if (!AppUtils.isEmpty(getIntent().getStringExtra("Longitude")) && !AppUtils.isEmpty(getIntent().getStringExtra("Latitude"))) {
                        LatLng latlng = new LatLng(Double.parseDouble(getIntent().getStringExtra("Latitude")), Double.parseDouble(getIntent().getStringExtra("Longitude")));

                        isFirstLocate = false;
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
                    } else if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation) {
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
                        isFirstLocate = false;
                    }

                }

                // Stops the client after each non-null callback that skips the restart path; more
                // fixes need a new start from onRequestPermissionsResult or onActivityResult.
                locationClient.stop();
            }
        }
    }


    private MyLocationData locationData;
    private LocationManager locationManager;
    /**
     * Both stay 0 until the first non-null fix arrives.
     */
    private double currentLatitude = 0, currentLongitude = 0;
    /**
     * Cleared once a reverse geocode is started from a fix, so at most one is started from location updates.
     */
    private boolean isFirstLocate = true;
    /**
     * Passed as the direction of locationData; nothing here changes it from 0.
     */
    private int direction = 0;
    /**
     * Coordinates of the last successful reverse-geocode result.
     */
    private double searchLatitude;
    private double searchLongitude;

    /**
     * Each row holds a TextView with id R.id.id whose text is its index in poiList: text "3"
     * returns poiList.get(3) under the "PoiInfo" extra with result code 2. A view without that
     * TextView does nothing; non-numeric text throws NumberFormatException.
     */
    public void onItemClick(View view) {
        TextView textview = (TextView) view.findViewById(R.id.id);
        if (textview != null) {
            int index = Integer.valueOf(textview.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("PoiInfo", poiList.get(index));

            setResult(2, intent);
            finish();
        }

    }

    /**
     * Closes without setResult, so the caller receives RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    /**
     * The request code and grant array are not read; the current permission state is checked, and
     * if fine or coarse location is granted a new client is built, configured and started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(myListener);
            initLocationOption();
            locationClient.start();
        }
    }

    /**
     * Every result, including the return from the settings screen opened with 1315, is handled
     * alike: permissions are requested again if both are denied, otherwise a new client is
     * started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, this.requestCode);
        } else {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(myListener);
            initLocationOption();
            locationClient.start();
        }
    }
}
