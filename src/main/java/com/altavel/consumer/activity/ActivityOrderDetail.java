/*
 * Shows one order and lets the customer act on it according to its state: pay, request a refund,
 * send a reminder, call someone, confirm receipt, rate, share, reorder or answer a gift prompt.
 * onResume, and a task that reposts itself every ten seconds, request the order named by the
 * "orderId" extra through ApiClient. Responses come back to onSuccess keyed by request code, and
 * the order response is parsed with Gson and drawn by bindOrderView. The same task queries a live
 * location through the Baidu trace client, and each fix makes addMarker redraw the map around the
 * shop or delivery-address marker chosen by mapMode. The popups share one popupWindow field that
 * dims the window while open, and leaving the page broadcasts the order's state back to the list
 * before finishing.
 */
package com.altavel.consumer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.TraceLocation;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.BuyAgainAdapter;
import com.altavel.consumer.adapter.OrderFoodAdapter2;
import com.altavel.consumer.adapter.RefundReasonAdapter;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AgainBean;
import com.altavel.consumer.model.OrderDetail;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.RefundReason;
import com.altavel.consumer.model.WXPayBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单详情
 */
public class ActivityOrderDetail extends BaseActivity implements View.OnClickListener, ResultCallback {
    /**
     * Holds the whole page. initMap's touch listener switches this view's touch interception off
     * and on, so a drag on the embedded map does not scroll the page.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.orange_lay)
    AutoRelativeLayout orangeLay;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.status_lay)
    AutoRelativeLayout statusLay;
    /**
     * Visible only for transaction status 30 with delivery status 54, 55 or 56. Every other branch
     * of bindOrderView hides it, and those three branches are the only ones that call initMap.
     */
    @BindView(R.id.map)
    MapView map;
    /**
     * Shown for transaction status 30 except delivery status 57. bindReminderListener attaches the
     * click that sends the reminder request, whose 250 response only shows a toast.
     */
    @BindView(R.id.reminders)
    TextView reminders;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.call_rider)
    TextView callRider;
    @BindView(R.id.call_mine)
    TextView callMine;
    @BindView(R.id.btn_lay)
    AutoLinearLayout btnLay;
    /**
     * Shown only in the transaction-status-44 branch, where its click starts the WeChat payment
     * request answered under code 232.
     */
    @BindView(R.id.gotopay)
    TextView gotopay;
    @BindView(R.id.reason_tv)
    TextView reasonTv;
    /**
     * Serves two actions. In delivery status 56 it is the confirm-receipt button; in 57 it opens
     * the rating screen when isIsComment is true. Each branch replaces both its text and its
     * listener.
     */
    @BindView(R.id.shop_comment)
    TextView shopComment;
    @BindView(R.id.shop_img)
    CircleImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.similar_businesses)
    TextView similarBusinesses;
    @BindView(R.id.buy_again)
    TextView buyAgain;
    /**
     * Shown while isGiveGiftslog is true. A successful 274 response clears that flag and hides it
     * without waiting for a reload.
     */
    @BindView(R.id.shop_receiving)
    TextView shopReceiving;
    @BindView(R.id.food_list)
    RecyclerView foodList;
    @BindView(R.id.line)
    View line;
    /**
     * Expand/collapse toggle for the item list. It is visible only when the order has more than
     * three items.
     */
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.delivery_fee_tv)
    TextView deliveryFeeTv;
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.use_number)
    TextView useNumber;
    @BindView(R.id.use_number_lay)
    AutoRelativeLayout useNumberLay;
    @BindView(R.id.delivery_fee_lay)
    AutoRelativeLayout deliveryFeeLay;
    @BindView(R.id.packing_fee)
    TextView packingFee;
    @BindView(R.id.packing_fee_lay)
    AutoRelativeLayout packingFeeLay;
    @BindView(R.id.red_fee)
    TextView redFee;
    @BindView(R.id.red_fee_lay)
    AutoRelativeLayout redFeeLay;
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.mealticket_fee_lay)
    AutoRelativeLayout mealticketFeeLay;
    @BindView(R.id.shop_offer)
    TextView shopOffer;
    @BindView(R.id.all_need)
    TextView allNeed;
    @BindView(R.id.all_need_lay)
    AutoRelativeLayout allNeedLay;
    @BindView(R.id.shop_price_tv)
    TextView shopPriceTv;
    @BindView(R.id.shop_price)
    TextView shopPrice;
    @BindView(R.id.order_detail_lay)
    AutoLinearLayout orderDetailLay;
    @BindView(R.id.shop_number)
    TextView shopNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.money_lay)
    AutoRelativeLayout moneyLay;
    @BindView(R.id.takeout_rider)
    TextView takeoutRider;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.address)
    TextView address;
    /**
     * Offered only for transaction status 30 with delivery status 58 or 53, where it opens
     * showRefundDialog.
     */
    @BindView(R.id.refund)
    TextView refund;
    /**
     * Share button, visible when isCanShared is true. Its click needs the WeChat app and opens
     * showSharePopup.
     */
    @BindView(R.id.share_red_img)
    ImageView share_red_img;
    @BindView(R.id.refund_price)
    TextView refundPrice;
    @BindView(R.id.refund_price_tv)
    TextView refundPriceTv;
    @BindView(R.id.refund_reason)
    AutoLinearLayout refundReasonLayout;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    @BindView(R.id.discount_lay)
    AutoRelativeLayout discountLay;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.discount_txt)
    TextView discountTxt;
    /**
     * Taken from the MapView once in onCreate. initMap, addMarker and setMapStatus all use it, so
     * they must not run before onCreate.
     */
    private BaiduMap baiduMap = null;
    private MapStatus mapStatus = null;
    /**
     * Created by init in onCreate and registered with addCallback; onDestroy removes that
     * registration. Every server call on this page goes through it, and results arrive in
     * onSuccess or onFaile.
     */
    private ApiClient presenter;
    @BindView(R.id.call_shop)
    TextView callShop;
    /**
     * Recreated on every bindOrderView call and always bound to visibleItems, so the expand toggle
     * must call notifyDataSetChanged after editing that list.
     */
    private OrderFoodAdapter2 foodAdapter;
    /**
     * Full item list of the latest order response. The 244 branch clears and refills it before
     * bindOrderView reads it.
     */
    private List<OrderSure.OrderInfoListBean> orderItems = new ArrayList<>();
    /**
     * The subset actually shown: the first three items while collapsed, or every item while
     * expanded. It is cleared on each reload, so a reload always starts collapsed when there are
     * more than three items.
     */
    private List<OrderSure.OrderInfoListBean> visibleItems = new ArrayList<>();
    /**
     * True on a new instance, so onCreate fetches the map and starts the repeating task before
     * setting it false.
     */
    private boolean firstLoad = true;
    /**
     * Trace client used by RealTimeLocTask to query the live location that entityListener
     * receives.
     */
    public LBSTraceClient mClient = null;
    public Trace mTrace = null;
    // 百度鹰眼轨迹服务 ID
    public long serviceId = 0L;
    /**
     * Request object built once from serviceId and reused for every queryRealTimeLoc call.
     */
    private LocRequest locRequest = null;
    /**
     * Kept so that onDestroy can remove this exact runnable from the handler and stop the
     * ten-second cycle.
     */
    private RealTimeLocTask realTimeTask = null;
    /**
     * Posts RealTimeLocTask. It is created with the activity, so its runnables run on the thread
     * that built the activity.
     */
    private UiHandler handler = new UiHandler();
    /**
     * Gate checked by entityListener. The shown code only ever assigns it true, so every fix that
     * arrives is handled.
     */
    private boolean tracking = true;
    /**
     * Receives the answers to queryRealTimeLoc. A usable fix closes the loading dialog and redraws
     * the markers through addMarker.
     */
    OnEntityListener entityListener = new OnEntityListener() {

        @Override
        public void onReceiveLocation(TraceLocation location) {
            super.onReceiveLocation(location);
            if (tracking) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                // A fix counts only if either coordinate is positive. For example, 0 and 0 is
                // skipped, while 31.2 and 121.5 passes.
                if (latitude > 0 || longitude > 0) {
                    // bindOrderView leaves the loading dialog open for the map stages (delivery
                    // 54, 55 and 56), so the first usable fix is what closes it there.
                    loadDialog.hideLoading();
                    addMarker(latLng);
                }
            }
        }
    };
    /**
     * Overlay list shared by initMap and addMarker. Both clear it and the map before adding, so
     * the map holds only the markers of the latest draw.
     */
    List<OverlayOptions> markerOptions = new ArrayList<>();
    /**
     * bindOrderView sets this before calling initMap. It keeps the value 3 until a map stage is
     * seen, and with 3 addMarker only recenters on the fix without drawing a marker.
     */
    int mapMode = 3;//0-收货地址,1-商家,3-无
    /**
     * Null until the first 244 response. Click listeners read this field when clicked rather than
     * when attached, so they act on whichever reload came last.
     */
    private OrderDetail orderDetail;
    /**
     * One field shared by the share, refund, buy-again and gift popups. dismissReceiver and the
     * 247 and 274 branches dismiss whichever popup was created most recently.
     */
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Tracks registration so that repeated share taps register the receiver only once, and so that
     * onDestroy unregisters only a receiver that is registered. Unregistering an unknown receiver
     * throws IllegalArgumentException.
     */
    private boolean dismissReceiverRegistered = false;
    /**
     * Closes the current popup when the "success.broadcast.action" broadcast arrives. The share
     * button registers it.
     */
    BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            popupWindow.dismiss();
        }
    };
    private RefundReasonAdapter refundAdapter;
    private List<RefundReason> refundReasons = new ArrayList<>();
    /**
     * Text of the refund reason currently selected in the refund popup. It is sent as "refundInfo"
     * when the user confirms.
     */
    private String refundReason;
    private BuyAgainAdapter buyAgainAdapter;
    /**
     * Reorder entries from the 246 response, refilled before each showBuyAgainDialog.
     */
    private List<String> buyAgainItems = new ArrayList<>();
    /**
     * Same guard as dismissReceiverRegistered, here for shopListReceiver, which the 232 payment
     * branch registers.
     */
    private boolean shopListReceiverRegistered = false;
    /**
     * Fires on "jason.broadcast.action" after a payment request. It opens ActivityShopList with
     * isOrder set to "order" and the broadcast's "state" (0 if missing), then calls
     * ActivityStack's finishAll.
     */
    BroadcastReceiver shopListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(ActivityOrderDetail.this, ActivityShopList.class);
            intent1.putExtra("isOrder", "order");
            intent1.putExtra("state", intent.getIntExtra("state", 0));
            // With CLEAR_TOP, if an ActivityShopList is already in the task, the activities above
            // it are removed and that instance is brought forward instead of a new one stacking on
            // top.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            ActivityStack.getInstance(ActivityOrderDetail.this).finishAll();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound before anything below touches map, because baiduMap is taken from
        // it.
        ButterKnife.bind(this);
        presenter = init(getContext());
        // Registers this class with the client so that results are routed back to onSuccess and
        // onFaile. onDestroy undoes it.
        presenter.addCallback(ActivityOrderDetail.class);

        // 轨迹服务客户端
        mClient = new LBSTraceClient(getApplicationContext());
        // 订单详情尚未加载时不创建轨迹
        if (orderDetail != null) {
            mTrace = new Trace(serviceId, orderDetail.getDeliveryManPhone());
        }
        // The request depends only on serviceId, so it is built once here rather than on each
        // query.
        locRequest = new LocRequest(serviceId);
        if (firstLoad) {
            baiduMap = map.getMap();
            // Starts the ten-second cycle of reload plus location query. onDestroy is the only
            // place that stops it.
            startRealTimeLoc();
            firstLoad = false;
        }
    }

    /**
     * Every return to the page reloads the order, for example after the rating screen, so that
     * flags such as isIsComment and the status branch are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    /**
     * Reads the "orderId" extra on every call and asks for that order. The response lands in the
     * 244 branch of onSuccess, which rebuilds the page.
     */
    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        presenter.getOrderDetailsByOrderId(params, this);
    }

    /**
     * Straight-line distance in metres, cut to an int by the cast. For example, 350.8 m becomes
     * 350, and addMarker shows it as "350米".
     */
    public int comparedDistance(LatLng p1, LatLng p2) {
        return (int) DistanceUtil.getDistance(p1, p2);
    }

    /**
     * Centres the map on point at the given zoom. Every caller in this class passes 16.
     */
    public void setMapStatus(LatLng point, float level) {
        mapStatus = new MapStatus.Builder().target(point).zoom(level).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * post runs the task on a later pass of the handler's loop, not inside onCreate. The task then
     * reposts itself.
     */
    public void startRealTimeLoc() {
        realTimeTask = new RealTimeLocTask();
        handler.post(realTimeTask);
    }

    // 初始化地图点标记
    public void initMap() {
        // 地图触摸监听事件
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent arg0) {
                // 手指抬起时交还 ScrollView 拦截触摸，否则由地图处理
                if (arg0.getAction() == android.view.MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }

            }
        });
        // Hides the built-in zoom buttons. The zoom is set by setMapStatus.
        map.showZoomControls(false);
        // Each reload of the order pins again, so the earlier markers go first.
        markerOptions.clear();
        baiduMap.clear();
        // Mode 0 pins the delivery address with a custom view, and mode 1 pins the order's
        // coordinates with the shop icon. Any other mode draws nothing here.
        if (mapMode == 0) {
            LatLng latLng = new LatLng(orderDetail.getConsumerAddressOfMeal().getAddressOfLatitude(), orderDetail.getConsumerAddressOfMeal().getAddressOfLongitude());
            // The inflated view is never attached to the screen. BitmapDescriptorFactory.fromView
            // turns it into the marker bitmap, so only its contents and visibility matter.
            View view = View.inflate(this, R.layout.map_scenic_maker, null);
            TextView name = (TextView) view.findViewById(R.id.maker_name);
            TextView dis = (TextView) view.findViewById(R.id.maker_state);
            ImageView user = (ImageView) view.findViewById(R.id.uesr);
            ImageView img = (ImageView) view.findViewById(R.id.marker_img);
            img.setImageResource(R.mipmap.my_marker);
            user.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
            dis.setVisibility(View.GONE);
            // The markers are built draggable. The list is shared with addMarker, which also
            // clears it before each redraw.
            OverlayOptions markerOptions2 = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view)).draggable(true);
            markerOptions.add(markerOptions2);
            setMapStatus(latLng, 16);
            baiduMap.addOverlays(markerOptions);
        } else if (mapMode == 1) {
            LatLng latLng = new LatLng(orderDetail.getLatitude(), orderDetail.getLongitude());
            OverlayOptions markerOptions2 = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.shop_marker)).draggable(true);
            markerOptions.add(markerOptions2);
            setMapStatus(latLng, 16);
            baiduMap.addOverlays(markerOptions);
        }
    }

    // 更新地图点标记
    public void addMarker(LatLng point) {
        markerOptions.clear();
        baiduMap.clear();
        // Mode 0 reads the delivery address coordinates, so in this mode getConsumerAddressOfMeal
        // must be present.
        if (mapMode == 0) {
            LatLng latLng = new LatLng(orderDetail.getConsumerAddressOfMeal().getAddressOfLatitude(), orderDetail.getConsumerAddressOfMeal().getAddressOfLongitude());
            View view = View.inflate(this, R.layout.map_scenic_maker, null);
            TextView name = (TextView) view.findViewById(R.id.maker_name);
            TextView dis = (TextView) view.findViewById(R.id.maker_state);
            ImageView user = (ImageView) view.findViewById(R.id.uesr);
            ImageView img = (ImageView) view.findViewById(R.id.marker_img);
            img.setImageResource(R.mipmap.my_marker);
            user.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
            dis.setVisibility(View.GONE);
            dis.setBackgroundColor(getResources().getColor(R.color.white));
            name.setBackgroundColor(getResources().getColor(R.color.white));
            OverlayOptions markerOptions2 = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view)).draggable(true);
            markerOptions.add(markerOptions2);
            // Second view for the tracked point. maker_state takes the status text and maker_name
            // the distance. Because the fix arrives after bindOrderView has set orderStatus, the
            // label shows the current stage.
            View view1 = View.inflate(this, R.layout.map_scenic_maker, null);
            TextView name1 = (TextView) view1.findViewById(R.id.maker_name);
            TextView dis1 = (TextView) view1.findViewById(R.id.maker_state);
            ImageView user1 = (ImageView) view1.findViewById(R.id.uesr);
            ImageView img1 = (ImageView) view1.findViewById(R.id.marker_img);
            dis1.setText(orderStatus.getText().toString());
            // Example: a fixed marker 1203.6 m from the fix gives a label of 1203米.
            name1.setText(comparedDistance(latLng, point) + "米");
            dis1.setBackgroundColor(getResources().getColor(R.color.white));
            name1.setBackgroundColor(getResources().getColor(R.color.white));
            OverlayOptions markerOptions1 = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view1)).draggable(true);
            markerOptions.add(markerOptions1);
            setMapStatus(point, 16);
        } else if (mapMode == 1) {
            LatLng latLng = new LatLng(orderDetail.getLatitude(), orderDetail.getLongitude());
            OverlayOptions markerOptions2 = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.shop_marker)).draggable(true);
            markerOptions.add(markerOptions2);
            View view = View.inflate(this, R.layout.map_scenic_maker, null);
            ImageView img = (ImageView) view.findViewById(R.id.marker_img);
            TextView name = (TextView) view.findViewById(R.id.maker_name);
            TextView dis = (TextView) view.findViewById(R.id.maker_state);
            dis.setText(orderStatus.getText().toString());
            name.setText(comparedDistance(latLng, point) + "米");
            dis.setBackgroundColor(getResources().getColor(R.color.white));
            name.setBackgroundColor(getResources().getColor(R.color.white));
            OverlayOptions markerOptions1 = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view)).draggable(true);
            markerOptions.add(markerOptions1);
            setMapStatus(point, 16);
        } else {
            setMapStatus(point, 16);
        }
        baiduMap.addOverlays(markerOptions);
    }

    /**
     * Draws the page from orderDetail. It branches first on the transaction status and, for status
     * 30, on the delivery status, setting each button's visibility, text and listener; then it
     * fills the shared price, address and item sections. The caller must fill orderItems and empty
     * visibleItems beforehand, as the 244 branch does, or items would be appended twice.
     */
    private void bindOrderView() {
        scrollView.setBackgroundColor(getResources().getColor(R.color.fragment_order_left_item_nor_bg));
        if (orderDetail.isCanShared()) {
            share_red_img.setVisibility(View.VISIBLE);
        } else {
            share_red_img.setVisibility(View.GONE);
        }
        // The label is hidden and the amount text blanked, so a refund shown by an earlier reload
        // does not linger after a reload without one.
        if (orderDetail.getRefundMoney() > 0) {
            // Printed as the raw number, unlike the fee rows below, which go through
            // trimTrailingZeros.
            refundPrice.setText("¥" + orderDetail.getRefundMoney());
            refundPriceTv.setVisibility(View.VISIBLE);
        } else {
            refundPriceTv.setVisibility(View.GONE);
            refundPrice.setText("");
        }
        share_red_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the WeChat app only a toast appears, and neither the popup nor the
                // receiver is set up.
                if (!AppConfig.wxApi.isWXAppInstalled()) {
                    ToastUtil.show(ActivityOrderDetail.this, "您还未安装微信客户端");
                } else {
                    showSharePopup(orderDetail.getShareUrl());
                    // Opening the share popup registers dismissReceiver for
                    // "success.broadcast.action", so a share-success broadcast closes the popup.
                    IntentFilter intentFilter = new IntentFilter("success.broadcast.action");
                    if (!dismissReceiverRegistered) {
                        registerReceiver(dismissReceiver, intentFilter);
                        dismissReceiverRegistered = true;
                    }
                    // Records "wx_share" under the "state" key of PrefsHelper whenever the share
                    // popup opens.
                    PrefsHelper.getInstance(ActivityOrderDetail.this).putString("state", "wx_share");
                }
            }
        });
        // Transaction status 44: only the pay button acts. The map is hidden and the loading
        // dialog is closed at once, since no location fix will close it.
        if (orderDetail.getTransactionStatusIdByD() == 44) {
            orderStatus.setText("订单未付款");
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.order_money_red));
            gotopay.setVisibility(View.VISIBLE);
            refund.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
            callRider.setVisibility(View.GONE);
            callMine.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
            reasonTv.setVisibility(View.GONE);
            shopComment.setVisibility(View.GONE);
            similarBusinesses.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            callShop.setVisibility(View.GONE);
            AutoRelativeLayout.LayoutParams linearParams =
                    (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
            // The branches that hide the map use a top margin of 60; the three map stages use 50.
            linearParams.setMargins(30, 60, 30, 30);
            statusLay.setLayoutParams(linearParams);
            map.setVisibility(View.GONE);
            gotopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("orderId", orderDetail.getID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The response comes back as code 232, which sends the WeChat pay request.
                    presenter.wxPay(jsonObject, ActivityOrderDetail.this);
                }
            });
            loadDialog.hideLoading();
        } else if (orderDetail.getTransactionStatusIdByD() == 30) {
            // Delivery statuses 58 and 53 share this layout. Refund is offered only here.
            if (orderDetail.getDeliveryStatusIdByD() == 58 || orderDetail.getDeliveryStatusIdByD() == 53) {
                orderStatus.setText("处理中");
                gotopay.setVisibility(View.GONE);
                refund.setVisibility(View.VISIBLE);
                reminders.setVisibility(View.VISIBLE);
                bindReminderListener();
                callRider.setVisibility(View.VISIBLE);
                callMine.setVisibility(View.GONE);
                refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRefundDialog();
                    }
                });
                // The call target depends on the delivery status: 58 dials getServicePhone and 53
                // dials getDeliveryManPhone. Neither path checks for an empty number, unlike the
                // later stages.
                if (orderDetail.getDeliveryStatusIdByD() == 58) {
                    callRider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getServicePhone());
                        }
                    });
                } else {
                    callRider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getDeliveryManPhone());
                        }
                    });
                }
                // The expected delivery time is wrapped into the tip line, for example
                // "(预计12:30送达)" when getWaitingTime returns "12:30".
                tipsTv.setText("(预计" + orderDetail.getWaitingTime() + "送达)");
                reasonTv.setVisibility(View.GONE);
                shopComment.setVisibility(View.GONE);
                similarBusinesses.setVisibility(View.VISIBLE);
                buyAgain.setVisibility(View.VISIBLE);
                callShop.setVisibility(View.GONE);
                AutoRelativeLayout.LayoutParams linearParams =
                        (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
                linearParams.setMargins(30, 60, 30, 30);
                statusLay.setLayoutParams(linearParams);
                map.setVisibility(View.GONE);
                loadDialog.hideLoading();
            } else if (orderDetail.getDeliveryStatusIdByD() == 54) {
                mapMode = 1;
                initMap();
                orderStatus.setText("骑手赶往商家");
                gotopay.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                reminders.setVisibility(View.VISIBLE);
                bindReminderListener();
                callRider.setVisibility(View.VISIBLE);
                callMine.setVisibility(View.GONE);
                callRider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an empty phone number the tap does nothing.
                        if (!AppUtils.isEmpty(orderDetail.getDeliveryManPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getDeliveryManPhone());
                        }
                    }
                });
                tipsTv.setText("(预计" + orderDetail.getWaitingTime() + "送达)");
                reasonTv.setVisibility(View.GONE);
                shopComment.setVisibility(View.GONE);
                similarBusinesses.setVisibility(View.VISIBLE);
                buyAgain.setVisibility(View.VISIBLE);
                callShop.setVisibility(View.VISIBLE);
                callShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getCompanyPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getCompanyPhone());
                        }
                    }
                });
                AutoRelativeLayout.LayoutParams linearParams =
                        (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
                linearParams.setMargins(30, 50, 30, 30);
                statusLay.setLayoutParams(linearParams);
                map.setVisibility(View.VISIBLE);
            } else if (orderDetail.getDeliveryStatusIdByD() == 55) {
                mapMode = 1;
                initMap();
                orderStatus.setText("骑手已到店");
                gotopay.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                reminders.setVisibility(View.VISIBLE);
                bindReminderListener();
                callRider.setVisibility(View.VISIBLE);
                callMine.setVisibility(View.GONE);
                callRider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getDeliveryManPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getDeliveryManPhone());
                        }
                    }
                });
                tipsTv.setText("(预计" + orderDetail.getWaitingTime() + "送达)");
                reasonTv.setVisibility(View.GONE);
                shopComment.setVisibility(View.GONE);
                similarBusinesses.setVisibility(View.VISIBLE);
                buyAgain.setVisibility(View.VISIBLE);
                callShop.setVisibility(View.VISIBLE);
                callShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getCompanyPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getCompanyPhone());
                        }
                    }
                });
                AutoRelativeLayout.LayoutParams linearParams =
                        (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
                linearParams.setMargins(30, 50, 30, 30);
                statusLay.setLayoutParams(linearParams);
                map.setVisibility(View.VISIBLE);
            } else if (orderDetail.getDeliveryStatusIdByD() == 56) {
                mapMode = 0;
                initMap();
                orderStatus.setText("配送中");
                gotopay.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                reminders.setVisibility(View.VISIBLE);
                bindReminderListener();
                callRider.setVisibility(View.VISIBLE);
                callMine.setVisibility(View.GONE);
                callRider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getDeliveryManPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getDeliveryManPhone());
                        }
                    }
                });
                tipsTv.setText("(预计" + orderDetail.getWaitingTime() + "送达)");
                reasonTv.setVisibility(View.GONE);
                shopComment.setVisibility(View.VISIBLE);
                // In this stage the button confirms receipt.
                shopComment.setText("确认收货");
                shopComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // This inflated layout becomes the dialog's content view through
                        // setContentView below.
                        View view = inflater.inflate(R.layout.dialog_tips_layout_two, null);
                        new DialogBuilder.Builder(ActivityOrderDetail.this)
                                .setTitle("提示").setMessage("请确认是否已收到商品!!!")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Only the confirm button sends the order id to
                                        // updateOrderDeliveryStatus; cancel just closes the
                                        // dialog. The put and the request share one try block, so
                                        // a JSONException skips the request.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("orderId", orderDetail.getID());
                                            presenter.updateOrderDeliveryStatus(jsonObject, ActivityOrderDetail.this);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setContentView(view).show();
                    }
                });
                similarBusinesses.setVisibility(View.VISIBLE);
                buyAgain.setVisibility(View.VISIBLE);
                callShop.setVisibility(View.VISIBLE);
                callShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getCompanyPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getCompanyPhone());
                        }
                    }
                });
                AutoRelativeLayout.LayoutParams linearParams =
                        (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
                linearParams.setMargins(30, 50, 30, 30);
                statusLay.setLayoutParams(linearParams);
                map.setVisibility(View.VISIBLE);
            } else if (orderDetail.getDeliveryStatusIdByD() == 57) {
                orderStatus.setText("订单已完成");
                gotopay.setVisibility(View.GONE);
                refund.setVisibility(View.GONE);
                reasonTv.setVisibility(View.GONE);
                reminders.setVisibility(View.GONE);
                callRider.setVisibility(View.GONE);
                callMine.setVisibility(View.VISIBLE);
                callMine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getServicePhone());
                    }
                });
                tipsTv.setText("感谢你对示例点餐的支持，欢迎再次光临");
                if (orderDetail.isIsComment()) {
                    shopComment.setVisibility(View.VISIBLE);
                    shopComment.setText("评价");
                    shopComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityOrderDetail.this, ActivityComment.class);
                            // The id is passed as a String extra; the + "" converts it.
                            intent.putExtra("orderId", orderDetail.getID() + "");
                            startActivity(intent);
                        }
                    });
                } else {
                    shopComment.setVisibility(View.GONE);
                }
                similarBusinesses.setVisibility(View.VISIBLE);
                buyAgain.setVisibility(View.VISIBLE);
                callShop.setVisibility(View.VISIBLE);
                callShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtils.isEmpty(orderDetail.getCompanyPhone())) {
                            AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getCompanyPhone());
                        }
                    }
                });
                AutoRelativeLayout.LayoutParams linearParams =
                        (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
                linearParams.setMargins(30, 60, 30, 30);
                statusLay.setLayoutParams(linearParams);
                map.setVisibility(View.GONE);
                loadDialog.hideLoading();
            }
            // Applied after every status-30 sub-branch, including a delivery status that matches
            // none of them, which then changes only this colour.
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.edt_hint_orange));
        } else if (orderDetail.getTransactionStatusIdByD() == 59) {
            gotopay.setVisibility(View.GONE);
            refund.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
            callRider.setVisibility(View.GONE);
            callMine.setVisibility(View.GONE);
            orderStatus.setText("订单退款中");
            tipsTv.setText("示例点餐平台将在48小时之内原路退款到账。");
            reasonTv.setText(orderDetail.getRefundInfo());
            reasonTv.setVisibility(View.VISIBLE);
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.order_money_red));
            shopComment.setVisibility(View.GONE);
            similarBusinesses.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            callShop.setVisibility(View.VISIBLE);
            // This text stays on callShop after a later reload into another status, because no
            // other branch sets callShop's text.
            callShop.setText("有疑问请致电咨询");
            callShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getServicePhone());
                }
            });
            AutoRelativeLayout.LayoutParams linearParams =
                    (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
            linearParams.setMargins(30, 60, 30, 30);
            statusLay.setLayoutParams(linearParams);
            map.setVisibility(View.GONE);
            loadDialog.hideLoading();
        } else if (orderDetail.getTransactionStatusIdByD() == 60) {
            gotopay.setVisibility(View.GONE);
            refund.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
            callRider.setVisibility(View.GONE);
            callMine.setVisibility(View.GONE);
            orderStatus.setText("订单退款完成");
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.order_money_red));
            shopComment.setVisibility(View.GONE);
            similarBusinesses.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            tipsTv.setText(orderDetail.getProceedsTime());
            reasonTv.setText(orderDetail.getRefundInfo());
            reasonTv.setVisibility(View.VISIBLE);
            callShop.setVisibility(View.VISIBLE);
            callShop.setText("有疑问请致电咨询");
            callShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.dialPhone(ActivityOrderDetail.this, orderDetail.getServicePhone());
                }
            });
            map.setVisibility(View.GONE);
            AutoRelativeLayout.LayoutParams linearParams =
                    (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
            linearParams.setMargins(30, 60, 30, 30);
            statusLay.setLayoutParams(linearParams);
            loadDialog.hideLoading();
        } else if (orderDetail.getTransactionStatusIdByD() == 70) {
            orderStatus.setText("订单已取消");
            gotopay.setVisibility(View.GONE);
            refund.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
            callRider.setVisibility(View.GONE);
            callMine.setVisibility(View.GONE);
            reasonTv.setText(orderDetail.getRefundInfo());
            reasonTv.setVisibility(View.VISIBLE);
            tipsTv.setText("感谢你对示例点餐的支持，欢迎再次光临");
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.order_money_red));
            shopComment.setVisibility(View.GONE);
            similarBusinesses.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            callShop.setVisibility(View.GONE);
            map.setVisibility(View.GONE);
            AutoRelativeLayout.LayoutParams linearParams =
                    (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
            linearParams.setMargins(30, 60, 30, 30);
            statusLay.setLayoutParams(linearParams);
            loadDialog.hideLoading();
        } else if (orderDetail.getTransactionStatusIdByD() == 71) {
            orderStatus.setText("下单失败");
            gotopay.setVisibility(View.GONE);
            refund.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
            callRider.setVisibility(View.GONE);
            callMine.setVisibility(View.GONE);
            reasonTv.setText(orderDetail.getRefundInfo());
            reasonTv.setVisibility(View.VISIBLE);
            tipsTv.setText("感谢你对示例点餐的支持，欢迎再次光临");
            orderStatus.setTextColor(ContextCompat.getColor(this, R.color.order_money_red));
            shopComment.setVisibility(View.GONE);
            similarBusinesses.setVisibility(View.VISIBLE);
            buyAgain.setVisibility(View.VISIBLE);
            callShop.setVisibility(View.GONE);
            map.setVisibility(View.GONE);
            AutoRelativeLayout.LayoutParams linearParams =
                    (AutoRelativeLayout.LayoutParams) statusLay.getLayoutParams();
            linearParams.setMargins(30, 60, 30, 30);
            statusLay.setLayoutParams(linearParams);
            loadDialog.hideLoading();
        }
        // With no shop picture URL, a bundled default image is loaded.
        if (AppUtils.isEmpty(orderDetail.getCPicUrl())) {
            ImageLoader.loadImageRes(shopImg, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(shopImg, orderDetail.getCPicUrl());
        }
        if (!AppUtils.isEmpty(orderDetail.getCompanyName())) {
            shopName.setText(orderDetail.getCompanyName());
            // ActivityShopHome gets no extras from this intent; the company and promotion ids
            // travel only through PrefsHelper, written just before launch. The click is wired only
            // when a company name is present.
            shopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivityOrderDetail.this, ActivityShopHome.class);
                    PrefsHelper.getInstance(ActivityOrderDetail.this).putString("companyId", orderDetail.getCompanyId() + "");
                    PrefsHelper.getInstance(ActivityOrderDetail.this).putString("promotionId", orderDetail.getPromotionId() + "");
                    startActivity(intent);
                }
            });
        }
        if (orderDetail.isIsComeUp()) {
            deliveryFeeTv.setText("配送费(送上楼)");
        } else {
            deliveryFeeTv.setText("配送费(下楼取)");
        }
        // The tableware row appears only when getNumberOfTableware is non-empty.
        if (AppUtils.isEmpty(orderDetail.getNumberOfTableware())) {
            useNumberLay.setVisibility(View.GONE);
        } else {
            useNumberLay.setVisibility(View.VISIBLE);
            useNumber.setText(orderDetail.getNumberOfTableware());
        }
        deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(orderDetail.getShippingFee()));
        // The packing row is hidden only when the charge is exactly 0.
        if (orderDetail.getPackingCharges() == 0) {
            packingFeeLay.setVisibility(View.GONE);
        } else {
            packingFeeLay.setVisibility(View.VISIBLE);
            packingFee.setText("¥" + AppUtils.trimTrailingZeros(orderDetail.getPackingCharges()));
        }
        // Visibility follows the amount, but both deduction texts below are set in every case, so
        // a hidden row still holds its formatted value.
        if (orderDetail.getRedPacketDeduction() > 0) {
            redFeeLay.setVisibility(View.VISIBLE);
        } else {
            redFeeLay.setVisibility(View.GONE);
        }
        if (orderDetail.getMealTicketDeduction() > 0) {
            mealticketFeeLay.setVisibility(View.VISIBLE);
        } else {
            mealticketFeeLay.setVisibility(View.GONE);
        }
        redFee.setText("-¥" + AppUtils.trimTrailingZeros(orderDetail.getRedPacketDeduction()));
        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(orderDetail.getMealTicketDeduction()));
        // For example, 5 shows "已优惠5元". The value is not passed through trimTrailingZeros.
        if (orderDetail.getPreferenti() > 0) {
            shopOffer.setText("已优惠" + orderDetail.getPreferenti() + "元");
            shopOffer.setVisibility(View.VISIBLE);
        } else {
            shopOffer.setVisibility(View.GONE);
        }
        if (!AppUtils.isEmpty(orderDetail.getRemarks())) {
            allNeed.setText(orderDetail.getRemarks());
            allNeedLay.setVisibility(View.VISIBLE);
        } else {
            allNeedLay.setVisibility(View.GONE);
        }
        // The address, order number, serial, time and delivery lines are all filled only when the
        // address object is present; otherwise they keep their previous text.
        if (orderDetail.getConsumerAddressOfMeal() != null) {
            address.setText(orderDetail.getConsumerAddressOfMeal().getLinkman() + "    "
                    + orderDetail.getConsumerAddressOfMeal().getPhoneNumber() + "\n\n"
                    + orderDetail.getConsumerAddressOfMeal().getAddressOfMeal());
            orderId.setText("订单号码     " + orderDetail.getOrderNumber());
            orderNum.setText("订单序号     " + orderDetail.getNumericalOrder());
            orderTime.setText("下单时间     " + orderDetail.getCreateTime());
            takeoutRider.setText("配送服务     由示例配送提供服务");
        }
        // Collapsed start. With 5 items, items 0 to 2 are shown and the toggle reads "点击展开" with a
        // down arrow. With 3 or fewer, all are shown and the toggle is hidden.
        if (orderItems.size() > 3) {
            for (int i = 0; i < 3; i++) {
                visibleItems.add(orderItems.get(i));
            }
            display.setVisibility(View.VISIBLE);
            display.setText("点击展开");
            Drawable drawable = getResources().getDrawable(R.mipmap.downicon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            display.setCompoundDrawables(null, null, drawable, null);
            display.setCompoundDrawablePadding(15);
        } else {
            visibleItems.addAll(orderItems);
            display.setVisibility(View.GONE);
        }
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size of 3 means collapsed, because the toggle is visible only with more than
                // three items, so the expanded list is always longer. With 5 items, taps alternate
                // between 3 and 5 shown.
                if (visibleItems.size() == 3) {
                    visibleItems.clear();
                    display.setText("点击收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.upicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                    visibleItems.addAll(orderItems);
                    foodAdapter.notifyDataSetChanged();
                } else {
                    visibleItems.clear();
                    // Re-collapsing copies the first three items again. This is safe here because
                    // the toggle only shows when orderItems has more than three.
                    for (int i = 0; i < 3; i++) {
                        visibleItems.add(orderItems.get(i));
                    }
                    foodAdapter.notifyDataSetChanged();
                    display.setText("点击展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.downicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                }
            }
        });
        shopNumber.setText("共" + orderDetail.getNumbers() + "件商品");
        shopPrice.setText("¥" + AppUtils.trimTrailingZeros(orderDetail.getFinalPaymentAmount()));
        statusLay.setBackgroundColor(Color.WHITE);
        tvTitle.setText("订单详情");
        // A new adapter on every reload, bound to the same visibleItems list that the toggle edits
        // in place.
        foodAdapter = new OrderFoodAdapter2(this, visibleItems, false, orderDetail.isSetFull(), true);
        foodList.setLayoutManager(new LinearLayoutManager(this));
        foodList.setAdapter(foodAdapter);
        // Tapping an item row opens the shop page by the same PrefsHelper hand-off as the shop
        // name. Selection clicks are ignored.
        foodAdapter.setListener(new OrderFoodAdapter2.OrderFoodListener() {
            @Override
            public void onSelectClick(int position, int contain) {

            }

            @Override
            public void onLayoutClick() {
                Intent intent = new Intent(ActivityOrderDetail.this, ActivityShopHome.class);
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("companyId", orderDetail.getCompanyId() + "");
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("promotionId", orderDetail.getPromotionId() + "");
                startActivity(intent);
            }
        });
        // These three views go to the activity's own onClick, which tells them apart by id.
        similarBusinesses.setOnClickListener(this);
        buyAgain.setOnClickListener(this);
        shopReceiving.setOnClickListener(this);
        if (orderDetail.isGiveGiftslog()) {
            shopReceiving.setVisibility(View.VISIBLE);
        } else {
            shopReceiving.setVisibility(View.GONE);
        }
        // The full-reduction row shows the deducted amount and the rule text from getMoneyOff only
        // when the amount is positive.
        if (orderDetail.getMoneyOffPrices() > 0) {
            fullReductionLay.setVisibility(View.VISIBLE);
            fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderDetail.getMoneyOffPrices()));
            fullReductionTv.setText(orderDetail.getMoneyOff());
        } else {
            fullReductionLay.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a centred, focusable popup with two share targets and dims the window to 0.6.
     * DismissResetListener restores full opacity when the popup closes by any path.
     */
    private void showSharePopup(String url) {
        popupView = LayoutInflater.from(this).inflate(R.layout.layout_share_select, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new DismissResetListener());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The share layout's ids are named layout_menu_home and layout_menu_order; here they are
        // the two share targets.
        AutoLinearLayout shareWX = popupView.findViewById(R.id.layout_menu_home);
        AutoLinearLayout shareMoment = popupView.findViewById(R.id.layout_menu_order);
        shareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both targets share orderDetail's share URL. They differ only in the title text
                // and the last argument passed to shareWebpage (0 here, 1 below).
                AppUtils.shareWebpage(ActivityOrderDetail.this, orderDetail.getShareUrl(), "示例点餐", "最大8元外卖红包！1-8元红包随机出没,点击领取！", R.mipmap.icon, 0);
            }
        });
        shareMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareWebpage(ActivityOrderDetail.this, orderDetail.getShareUrl(), "最大8元外卖红包！1-8元红包随机出没,点击领取！", "最大8元外卖红包！1-8元红包随机出没,点击领取！", R.mipmap.icon, 1);
            }
        });
    }

    /**
     * Re-attached on each reload of a reminder stage. The click sends the current order id, and
     * the 250 response shows a success toast.
     */
    private void bindReminderListener() {
        reminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderDetail.getID() + "");
                presenter.getReminderOrder(params, ActivityOrderDetail.this);
            }
        });
    }

    /**
     * Rebuilds the five fixed reasons on every open, with the first one selected, so a previous
     * choice does not carry over. The popup stays open after confirming until the 247 response
     * dismisses it.
     */
    private void showRefundDialog() {
        refundReasons.clear();
        for (int i = 0; i < 5; i++) {
            RefundReason refundReason = new RefundReason();
            if (i == 0) {
                refundReason.setReason("临时有急事离开");
                refundReason.setSelect(true);
            } else if (i == 1) {
                refundReason.setReason("下错单了");
                refundReason.setSelect(false);
            } else if (i == 2) {
                refundReason.setReason("突然不想吃了");
                refundReason.setSelect(false);
            } else if (i == 3) {
                refundReason.setReason("骑手接单太慢");
                refundReason.setSelect(false);
            } else if (i == 4) {
                refundReason.setReason("商家出餐太慢");
                refundReason.setSelect(false);
            }
            refundReasons.add(refundReason);
        }
        // Defaults to the first reason, so confirming without tapping any row still sends a
        // reason.
        refundReason = refundReasons.get(0).getReason();
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_refund, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new DismissResetListener());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView cancel = popupView.findViewById(R.id.btn_cancel);
        TextView sure = popupView.findViewById(R.id.btn_sure);
        RecyclerView reasonList = popupView.findViewById(R.id.refund_reason_list);
        refundAdapter = new RefundReasonAdapter(this, refundReasons);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonList.setAdapter(refundAdapter);
        refundAdapter.notifyDataSetChanged();
        // Each tap on a row stores that row's text. This text, not the select flags, is what gets
        // sent.
        refundAdapter.setListener(new RefundReasonAdapter.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int position) {
                refundReason = refundReasons.get(position).getReason();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", orderDetail.getID());
                    jsonObject.put("refundInfo", refundReason);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refund result is handled under code 247: it dismisses the popup, then
                // reloads on success or toasts the server message.
                presenter.refund(jsonObject, ActivityOrderDetail.this);
            }
        });
    }

    /**
     * Changes the whole window's alpha, not just a background view. Popups pass 0.6 or 0.7 to dim
     * the page, and DismissResetListener passes 1 to restore it.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Creates a new ApiClient for the given context. onCreate stores the result in presenter.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    /**
     * Dispatches each JSON-object response by the request code that ApiClient reports. Codes not
     * listed here are ignored.
     */
    @Override
    public void onSuccess(int position, JSONObject jsonObject) {
        switch (position) {
            case 204:
                loadDialog.hideLoading();
                // A code of "1" stores the returned ticket, and "-1" sends the user to login and
                // finishes every activity in ActivityStack. Any other code only closes the loading
                // dialog.
                if (jsonObject.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityOrderDetail.this).saveTicket(
                            jsonObject.optString(AppConfig.dataObjKey));
                } else if (jsonObject.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(ActivityOrderDetail.this).finishAll();
                }
                break;
            case 244:
                // Both lists are emptied before parsing, so bindOrderView starts from a clean item
                // list on every ten-second reload.
                orderItems.clear();
                visibleItems.clear();
                // The whole response object is mapped onto OrderDetail, not a nested data field.
                orderDetail = new Gson().fromJson(jsonObject.toString(), OrderDetail.class);
                orderItems.addAll(orderDetail.getOrderDetails());
                bindOrderView();
                break;
            case 250:
                ToastUtil.show(ActivityOrderDetail.this, "催单成功");
                break;
            case 247:
                loadDialog.hideLoading();
                popupWindow.dismiss();
                // A successful refund reloads the order, so the page moves to its new status
                // branch.
                if (jsonObject.optInt("Code") == 1) {
                    loadOrderDetail();
                } else {
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;
            case 232:
                loadDialog.hideLoading();
                if (jsonObject.optInt("Code") == 1) {
                    // The payment parameters come from the "DataObj" field of the response.
                    WXPayBean payBean = new Gson().fromJson(jsonObject.optJSONObject("DataObj").toString(), WXPayBean.class);
                    sendWeChatPay(payBean);
                    // The pay request is sent first; then this page starts listening for
                    // "jason.broadcast.action" and stores the order id in PrefsHelper. onDestroy
                    // unregisters the receiver.
                    IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
                    // The receiver is registered after the pay request is handed to WeChat and
                    // stays registered until onDestroy.
                    if (!shopListReceiverRegistered) {
                        registerReceiver(shopListReceiver, intentFilter);
                        shopListReceiverRegistered = true;
                    }
                    // Stores the paid order's id in PrefsHelper under "orderId".
                    PrefsHelper.getInstance(ActivityOrderDetail.this).putString("orderId", orderDetail.getID() + "");
                }
                break;
            case 246:
                loadDialog.hideLoading();
                AgainBean againBean = new Gson().fromJson(jsonObject.toString(), AgainBean.class);
                if (againBean.getCode().equals("1")) {
                    // A non-empty list opens the reorder popup. An empty list goes straight to the
                    // shop page, using the ids that onClick already stored.
                    if (againBean.getDataObj().size() > 0) {
                        buyAgainItems.clear();
                        buyAgainItems.addAll(againBean.getDataObj());
                        showBuyAgainDialog();
                    } else {
                        Intent intent = new Intent(ActivityOrderDetail.this, ActivityShopHome.class);
                        PrefsHelper.getInstance(ActivityOrderDetail.this).putString("companyId", orderDetail.getCompanyId() + "");
                        PrefsHelper.getInstance(ActivityOrderDetail.this).putString("promotionId", orderDetail.getPromotionId() + "");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(ActivityOrderDetail.this, againBean.getMessage());
                }
                break;
            // This code only triggers a reload of the order.
            case 266:
                loadOrderDetail();
                break;
            case 274:
                if (jsonObject.optInt("Code") == 1) {
                    // The flag and button change only if a popup exists; the server message is
                    // shown as a toast either way.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        orderDetail.setGiveGiftslog(false);
                        shopReceiving.setVisibility(View.GONE);
                    }
                }
                ToastUtil.show(ActivityOrderDetail.this, jsonObject.optString("Message"));
                break;
        }
    }

    /**
     * Lists the strings returned by the reorder request in a dimmed popup. Confirming opens the
     * shop page with the ids in PrefsHelper and closes the popup.
     */
    private void showBuyAgainDialog() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_buyagain, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new DismissResetListener());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView sure = popupView.findViewById(R.id.btn_sure);
        // This local list shadows the foodList field, so the page's item list is not touched.
        RecyclerView foodList = popupView.findViewById(R.id.food_list);
        buyAgainAdapter = new BuyAgainAdapter(this, buyAgainItems);
        foodList.setLayoutManager(new LinearLayoutManager(this));
        foodList.setAdapter(buyAgainAdapter);
        buyAgainAdapter.notifyDataSetChanged();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityOrderDetail.this, ActivityShopHome.class);
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("companyId", orderDetail.getCompanyId() + "");
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("promotionId", orderDetail.getPromotionId() + "");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills a WeChat PayReq from the server's merchant and prepay ids, adds a fixed package value,
     * a 32-character random nonce and the current time in milliseconds, then signs the fields and
     * sends the request through the shared WeChat API object.
     */
    private void sendWeChatPay(WXPayBean payBean) {
        PayReq request = new PayReq();
        request.appId = AppConfig.wxAppId;
        request.partnerId = payBean.getMch_id();
        request.prepayId = payBean.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = AppUtils.randomString(32);
        request.timeStamp = System.currentTimeMillis() + "";
        // A TreeMap keeps its keys in ascending order, so the fields reach buildSign as appid,
        // noncestr, package, partnerid, prepayid, timestamp whatever the insertion order.
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("appid", request.appId);
        params.put("partnerid", request.partnerId);
        params.put("prepayid", request.prepayId);
        params.put("package", request.packageValue);
        params.put("noncestr", request.nonceStr);
        params.put("timestamp", request.timeStamp);
        // The signature is computed from the request's own fields, so every field it covers must
        // be set before this line.
        request.sign = AppUtils.buildSign("UTF-8", params);
        AppConfig.wxApi.sendReq(request);
    }

    /**
     * Array responses are not used by this page beyond closing the loading dialog.
     */
    @Override
    public void onSuccess(int position, JSONArray jsonArray) {
        loadDialog.hideLoading();
    }

    private NetworkErrorHandler errorHandler;

    /**
     * Every failure closes the loading dialog and hands statusCode to a new NetworkErrorHandler,
     * which receives the presenter and this callback.
     */
    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    /**
     * Undoes what onCreate and the click paths set up. Removing realTimeTask stops further reloads
     * and location queries, and each receiver is unregistered only if its flag says it was
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivityOrderDetail.class);
        handler.removeCallbacks(realTimeTask);
        if (dismissReceiverRegistered) {
            unregisterReceiver(dismissReceiver);
            dismissReceiverRegistered = false;
        }
        if (shopListReceiverRegistered) {
            unregisterReceiver(shopListReceiver);
            shopListReceiverRegistered = false;
        }
    }

    /**
     * Shared click handler for the similar-shops, buy-again and gift buttons, told apart by view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.similar_businesses:
                Intent intent = new Intent(ActivityOrderDetail.this, ActivitySimilarShop.class);
                // Both category ids are sent as strings through the + "" conversion.
                intent.putExtra("theMainId", orderDetail.getCompanyTheMainId() + "");
                intent.putExtra("theMinorId", orderDetail.getCompanyTheMinorId() + "");
                startActivity(intent);
                break;
            case R.id.buy_again:
                // The ids are written before the request so that either 246 outcome, popup or
                // direct jump, finds them in PrefsHelper.
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("companyId", orderDetail.getCompanyId() + "");
                PrefsHelper.getInstance(ActivityOrderDetail.this).putString("promotionId", orderDetail.getPromotionId() + "");
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderDetail.getID() + "");
                presenter.getOnceagainOrder(params, ActivityOrderDetail.this);
                break;
            case R.id.shop_receiving:
                showReceivingDialog();
                break;
        }
    }

    /**
     * Gift prompt on a transparent background, dimming the window to 0.7. Its two buttons send the
     * same request with isGivegift true or false, and the 274 response closes it on success.
     */
    private void showReceivingDialog() {
        popupView = LayoutInflater.from(this).inflate(R.layout.receiving_dialog, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new DismissResetListener());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView notReceiving = popupView.findViewById(R.id.not_receiving);
        TextView receiving = popupView.findViewById(R.id.receiving);
        ImageView close = popupView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", orderDetail.getID() + "");
                    jsonObject.put("isGivegift", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.confirmGift(jsonObject, ActivityOrderDetail.this);
            }
        });
        notReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", orderDetail.getID() + "");
                    jsonObject.put("isGivegift", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.confirmGift(jsonObject, ActivityOrderDetail.this);
            }
        });
    }

    /**
     * The order broadcast is sent after the base class handles the button.
     */
    @Override
    public void back(View view) {
        super.back(view);
        returnToList();
    }

    /**
     * Sends "json.broadcast.action" with the order's current state, its list position and two
     * flags, but only once the order has loaded. The activity finishes in every case.
     */
    private void returnToList() {
        Intent intent = new Intent("json.broadcast.action");
        if (orderDetail != null) {
            // Terminal and unpaid transaction statuses are reported as-is, and otherwise the
            // delivery status is reported. For example, status 60 sends 60, while status 30 with
            // delivery 56 sends 56.
            if (orderDetail.getTransactionStatusIdByD() == 44 || orderDetail.getTransactionStatusIdByD() == 59 || orderDetail.getTransactionStatusIdByD() == 60 || orderDetail.getTransactionStatusIdByD() == 70 || orderDetail.getTransactionStatusIdByD() == 71) {
                intent.putExtra("state", orderDetail.getTransactionStatusIdByD());
            } else {
                intent.putExtra("state", orderDetail.getDeliveryStatusIdByD());
            }
            // The list position is echoed back from the launching intent, defaulting to 0.
            intent.putExtra("position", getIntent().getIntExtra("position", 0));
            intent.putExtra("isComment", orderDetail.isIsComment());
            intent.putExtra("isGiveGiftslog", orderDetail.isGiveGiftslog());
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the same broadcast-and-finish path as the title-bar back button.
        returnToList();
    }

    //实现OnDismissListener接口并修改背景透明度
    class DismissResetListener implements PopupWindow.OnDismissListener {
        /**
         * Puts the window alpha back to 1 whenever a popup closes, including outside taps, which
         * skip the popups' own buttons.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * One cycle reloads the order, queries the live location, then reposts itself 10,000 ms (2000
     * × 5) later. The two answers arrive independently.
     */
    class RealTimeLocTask implements Runnable {
        @Override
        public void run() {
            loadOrderDetail();
            mClient.queryRealTimeLoc(locRequest, entityListener);
            handler.postDelayed(this, 2000 * 5);
        }
    }

    /**
     * A static nested class holds no hidden reference to the activity. handleMessage only defers
     * to Handler, since this page uses the handler solely to post and remove runnables.
     */
    static class UiHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
