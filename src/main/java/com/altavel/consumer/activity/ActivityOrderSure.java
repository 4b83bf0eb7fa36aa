/*
 * Shows an order confirmation screen: it loads the order summary, renders the shop, the item
 * lines, fees and discounts, and lets the user change the address, red packet, meal ticket,
 * tableware count, remarks and per-item attributes before submitting. Object replies from the
 * server arrive in onSuccess keyed by an integer result code, and several branches start the next
 * request, so submitting runs as a chain: a pay check, then order creation, then a WeChat pay
 * request when payment is still due. Money figures live as view text: deliveryFee, redFee,
 * mealticketFee, offerMoney and allMoney are written with fixed prefixes and read back by fixed
 * substring offsets, so their text format is shared state that later sums depend on. Nearly every
 * click handler and result callback reads orderSure directly, so they assume the order reply has
 * already arrived.
 */
package com.altavel.consumer.activity;

import static com.altavel.consumer.util.AppUtils.formatNumber;
import static com.altavel.consumer.util.AppUtils.isEmpty;
import static com.altavel.consumer.util.AppUtils.trimTrailingZeros;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AttributeSelectAdapter;
import com.altavel.consumer.adapter.OrderFoodAdapter2;
import com.altavel.consumer.adapter.PeopleNumberAdapter;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.model.OpenDeskAttributeCheck;
import com.altavel.consumer.model.OpenDeskHasCarShopAtrribute;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.PeopleNumber;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.model.WXPayBean;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.DecimalTextWatcher;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderSure extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate, so no code may touch them
     * before that call has run.
     */
    @BindView(R.id.lay_no)
    AutoLinearLayout layNo;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.people_number)
    TextView peopleNumber;
    @BindView(R.id.people_number_lay)
    AutoRelativeLayout peopleNumberLay;
    @BindView(R.id.people_number_tips)
    TextView peopleNumberTips;
    @BindView(R.id.shop_img)
    CircleImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.rider_name)
    TextView riderName;
    @BindView(R.id.food_list)
    RecyclerView foodList;
    /**
     * Holds the delivery fee as "¥" plus the amount; every sum reads it back with substring(1),
     * which drops only the one-character "¥", so "¥6.5" yields 6.5.
     */
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.delivery_fee_lay)
    AutoRelativeLayout deliveryFeeLay;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.discount_lay)
    AutoRelativeLayout discountLay;
    /**
     * When a red packet applies, holds "-¥" plus its amount, read back with substring(2) to skip
     * both prefix characters; with no packet it holds a plain label, and the code reads it as a
     * number only on paths where redPacketId is non-zero.
     */
    @BindView(R.id.red_fee)
    TextView redFee;
    @BindView(R.id.red_fee_lay)
    AutoRelativeLayout redFeeLay;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.packing_fee)
    TextView packingFee;
    @BindView(R.id.packing_fee_lay)
    AutoRelativeLayout packingFeeLay;
    /**
     * Holds the meal-ticket deduction as "-¥" plus the amount when a ticket is used, read back
     * with substring(2); otherwise it shows a plain label and the ticket is off through
     * hasMealTicket.
     */
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.mealticket_fee_lay)
    AutoRelativeLayout mealticketFeeLay;
    /**
     * yesCb and noCb act as a radio pair: the lay_yes/yes_cb branch clears comeUp and the
     * lay_no/no_cb branch sets it, and each swaps the two check images.
     */
    @BindView(R.id.yes_cb)
    ImageView yesCb;
    @BindView(R.id.no_cb)
    ImageView noCb;
    /**
     * Shows the payable total as "¥" plus the amount; it is only written, never parsed, and is
     * recomputed after every change to fees, discounts or items.
     */
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.discount_txt)
    TextView discountTxt;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    @BindView(R.id.line)
    View line;
    /**
     * Shows the order-wide remark returned from ActivityNeed; its text is sent as Remarks when the
     * order is created.
     */
    @BindView(R.id.all_need)
    TextView allNeed;
    @BindView(R.id.all_need_tv)
    TextView allNeedTv;
    @BindView(R.id.all_need_lay)
    AutoRelativeLayout allNeedLay;
    @BindView(R.id.arrive_time)
    TextView arriveTime;
    @BindView(R.id.time_lay)
    AutoLinearLayout timeLay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.discount_tips)
    TextView discountTips;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.delivery_way_lay)
    AutoRelativeLayout deliveryWayLay;
    /**
     * Holds "已优惠" plus the total discount plus "元"; sums read the amount with substring(3, length
     * - 1), dropping the three-character prefix and the one-character suffix, so "已优惠12.5元" yields
     * 12.5.
     */
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.orange_lay)
    AutoLinearLayout orangeLay;
    @BindView(R.id.lay_yes)
    AutoLinearLayout layYes;
    /**
     * Toggle under the item list, shown only when there are more than three item lines; its click
     * listener is set in populateViews.
     */
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.status_lay)
    AutoRelativeLayout statusLay;
    @BindView(R.id.order_detail_lay)
    AutoRelativeLayout orderDetailLay;
    /**
     * minTime, currentTime, deliveryTime and waitingTime are "HH:mm" strings from the fee reply;
     * the delivery-option handlers use them instead of orderSure's values only once feeLoaded is
     * true.
     */
    String minTime;
    String currentTime;
    String deliveryTime;
    String waitingTime;

    /**
     * Coordinates of the chosen delivery address as strings, set from the default address in
     * populateViews or from the picker in onActivityResult; comparedDistance parses them, and the
     * submit button checks first that some address exists.
     */
    String addressLatitude;
    String addressLongitude;
    TextView goodsPriceText;
    TextView addCartButton;
    ImageView checkImage;
    TextView countText;
    /**
     * Weight input inside the attribute popup, assigned each time showAttributePopup runs; its
     * text is the weight used in price sums and sent as weigh on confirm.
     */
    EditText remarkEdit;
    ImageView checkIcon;
    /**
     * Shop coordinates, set in populateViews from orderSure; getDistance measures from this point,
     * so it holds only after the order reply has been handled.
     */
    LatLng location;
    /**
     * Address returned by the picker; while it is null, the pay check and submitOrder fall back to
     * the default address carried by orderSure.
     */
    AddressInfo selectedAddress;
    /**
     * Red packet last returned by the picker; its money is written into redFee and its ID into
     * redPacketId.
     */
    RedFee selectedRedFee;
    /**
     * Whether the checked order still has to be paid through WeChat.
     */
    boolean needWxPay;
    /**
     * Created in onCreate with this activity's context and registered under this class; onDestroy
     * removes the callback again. Every request goes through it and replies return through this
     * activity's ResultCallback methods.
     */
    private ApiClient orderPresenter;
    /**
     * orderInfoList holds every item line from the latest order reply, while cachedOrderInfos is
     * the list the adapter actually shows: either the first three lines or all of them, depending
     * on the expand toggle.
     */
    private List<OrderSure.OrderInfoListBean> orderInfoList = new ArrayList<>();
    private List<OrderSure.OrderInfoListBean> cachedOrderInfos = new ArrayList<>();
    private OrderFoodAdapter2 adapter;
    /**
     * Zero means no red packet is applied; many sums test this value to decide whether to subtract
     * the amount parsed from redFee. It is sent as RedPacketId with the order and as redPacketId
     * with the pay check.
     */
    private int redPacketId = 0;
    OrderSure orderSure;
    private int deliveryType;
    /**
     * Surcharge from the fee reply; the delivery-option handlers add it to or take it from
     * baseDeliveryFee according to the time-window checks.
     */
    double addPrice;
    /**
     * Rebuilt from attributeCheck each time the attribute popup opens; the isCheck flags of its
     * values drive the running price, the ID summary and the property text saved to the item.
     */
    private List<AllAttributeListBean> attributeList = new ArrayList<>();
    /**
     * Scratch list reused for each property while the popup is built; its contents are copied into
     * a fresh groupList before the next property clears it, so clearing it never empties a list
     * already handed to attributeList.
     */
    private List<AllAttributeListBean.GroupListBean> groupBuffer = new ArrayList<>();
    //已选属性ID，逗号分隔
    private String attributeSummary = "";
    /**
     * Order ID from the order-created reply; it is saved under "orderId" in PrefsHelper and sent
     * in the WeChat pay request.
     */
    private String orderId;
    /**
     * Selected attribute names joined with "+".
     */
    private String propertyValueText = "";
    /**
     * False until the fee reply for a picked address arrives; after that the delivery-option
     * handlers take times and fees from that reply rather than from orderSure.
     */
    private boolean feeLoaded;
    //是否没有默认选中的属性
    private boolean noneChecked = true;
    /**
     * Delivery fee from the fee reply before the 1.2 factor of comeUp is applied; the
     * delivery-option handlers restart from it, so the factor is never applied twice.
     */
    double baseDeliveryFee;
    private NetworkErrorHandler errorHandler;
    /**
     * Flag of the current address, from the default address or from the picker; it is sent with
     * both the pay check and the order.
     */
    private boolean specialAddress;
    private int cartNumber = 0;
    /**
     * Position of the order item whose attributes are being edited.
     */
    private int editPosition;
    private int checkedPosition;
    /**
     * Options of the tableware popup; the click handler clears it before each opening because
     * showPeopleNumberPopup appends all eleven options again.
     */
    private ArrayList<PeopleNumber> peopleNumbers = new ArrayList<>();
    private PeopleNumberAdapter attributeAdapter2;
    private AttributeSelectAdapter attributeAdapter;
    private View attributeRootLayout;
    private PopupWindow popupWindow;
    private RecyclerView attributeListView;
    private View attributeRoot;
    /**
     * Attribute details parsed from a reply; showAttributePopup and the cart-state branch read its
     * price, weight and property list, so it must be set before either runs.
     */
    private OpenDeskAttributeCheck attributeCheck;
    /**
     * Raises the delivery fee by 20% when set.
     */
    private boolean comeUp;
    /**
     * Holds the running price text inside the attribute popup, usually as "¥" plus the amount; the
     * save branch strips "¥" and stores the number as the item's new price.
     */
    private TextView peopleNumberTv;
    /**
     * Confirm button of the attribute popup, kept so the reply branches and the close and cancel
     * buttons can enable it again after the confirm tap disabled it.
     */
    private View anchorView;
    /**
     * 点击的是第几个 item
     */
    private int clickedPosition;
    /**
     * Tableware popup; it is rebuilt on every opening and dismissed when an option is tapped.
     */
    private PopupWindow attributeSelectPopup;
    private List<AllAttributeListBean.GroupListBean> groupList;
    private int payType;
    /**
     * Whether a meal ticket is applied; it starts from orderSure.isUseMealTicket in populateViews,
     * is replaced by the ticket picker's result, and is sent as isUseTicket.
     */
    private boolean hasMealTicket;
    //是否按称重计价
    private boolean countPriced;

    private boolean isFirstLoad = true;
    String title;
    String content;
    EditText inputEdit;
    private boolean checked = true;

    /**
     * Restores full window opacity when either popup closes, undoing the backgroundAlpha(0.6f)
     * applied when the popup was shown.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Views are bound first, then the client is created and registered, then the order list is
     * requested; populateViews runs only from the reply, so nothing reads orderSure during
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        ButterKnife.bind(this);
        orderPresenter = init(getContext());
        orderPresenter.addCallback(ActivityOrderSure.class);
        requestOrderSure();
    }

    /**
     * Sends an empty parameter map; the reply is parsed into orderSure by the onSuccess branch
     * that then calls populateViews.
     */
    private void requestOrderSure() {
        HashMap<String, String> map = new HashMap<>();
        orderPresenter.getConfirmOrderList( map, this);
    }

    // Returns to the shop list with the received order state, clearing activities above it
    private boolean backToShopReceiverRegistered = false;
    BroadcastReceiver backToShopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(ActivityOrderSure.this, ActivityShopList.class);
            intent1.putExtra("isOrder", "order");
            // The broadcast's "state" extra is passed on unchanged, defaulting to 0 when the
            // broadcast carries none.
            intent1.putExtra("state", intent.getIntExtra("state", 0));
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }
    };

    /**
     * Fills every view from orderSure and must run only after orderSure and orderInfoList have
     * been refilled. The money rows are written in stages: delivery fee, red packet, meal ticket,
     * discount total and payable total first, then rewritten when full reduction or discount
     * totals apply, each stage reading text left by the previous one.
     */
    private void populateViews() {

        statusLay.setBackgroundColor(getResources().getColor(R.color.white));
        discountTips.getBackground().setAlpha(220);
        tvTitle.setText("订单确认");

        // cachedOrderInfos is expected to be empty here, which the order-reply branch ensures by
        // clearing it; with five lines the first three are copied and the toggle appears, with
        // three or fewer all are copied.
        if (orderInfoList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                cachedOrderInfos.add(orderInfoList.get(i));
            }
            display.setVisibility(View.VISIBLE);
        } else {
            cachedOrderInfos.addAll(orderInfoList);
            display.setVisibility(View.GONE);
        }

        /**
         * 展开／收起
         */
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开全部
                if (cachedOrderInfos.size() == 3) {
                    cachedOrderInfos.clear();
                    display.setText("点击收起");
                    // setBounds must come before setCompoundDrawables, which uses the drawable's
                    // bounds; without them the icon would have zero size.
                    Drawable drawable = getResources().getDrawable(R.mipmap.upicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                    cachedOrderInfos.addAll(orderInfoList);
                    adapter.notifyDataSetChanged();
                } else {
                    cachedOrderInfos.clear();
                    for (int i = 0; i < 3; i++) {
                        cachedOrderInfos.add(orderInfoList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    display.setText("点击展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.downicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                }
            }
        });
        // The adapter keeps a reference to cachedOrderInfos, which is why the toggle only edits
        // that list and calls notifyDataSetChanged instead of creating a new adapter.
        adapter = new OrderFoodAdapter2(ActivityOrderSure.this, cachedOrderInfos, true, orderSure.isSetFull(), false);
        foodList.setLayoutManager(new LinearLayoutManager(ActivityOrderSure.this));
        foodList.setAdapter(adapter);

        adapter.setListener(new OrderFoodAdapter2.OrderFoodListener() {
            @Override
            public void onSelectClick(int position, int type) {
                // The adapter position indexes orderInfoList directly; this matches the shown row
                // because the shown list is always a prefix of orderInfoList. A type of 0 opens
                // the remark screen empty, any other type prefills the item's current need.
                clickedPosition = position;
                Intent need = new Intent(ActivityOrderSure.this, ActivityNeed.class);
                if (type == 0) {
                    need.putExtra("need", "");
                } else {
                    need.putExtra("need", orderInfoList.get(position).getNeed());
                }

                need.putExtra("id", orderInfoList.get(position).getDetailsID());

                // Request code 6; onActivityResult writes the returned text back to the line at
                // clickedPosition, which is why that position is stored before the screen starts.
                startActivityForResult(need, 6);
            }

            @Override
            public void onLayoutClick() {

            }
        });

        layNo.setOnClickListener(this);
        noCb.setOnClickListener(this);
        layYes.setOnClickListener(this);
        yesCb.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        addressInfo.setOnClickListener(this);
        redFeeLay.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        peopleNumberLay.setOnClickListener(this);
        allNeedLay.setOnClickListener(this);
        mealticketFeeLay.setOnClickListener(this);

        addressInfo.setVisibility(View.GONE);
        timeLay.setVisibility(View.GONE);

        // An empty picture URL falls back to a bundled image, so the shop avatar never stays
        // blank.
        if (AppUtils.isEmpty(orderSure.getCPicUrl())) {
            ImageLoader.loadImageRes(shopImg, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(shopImg, orderSure.getCPicUrl());
        }

        if (!AppUtils.isEmpty(orderSure.getCompanyName())) {
            shopName.setText(orderSure.getCompanyName());
        }

        // comeUp comes from the server and raises the shown delivery fee by a factor of 1.2, e.g.
        // a fee of 5 shows as "¥6"; "##0.00" rounds to two decimals before trailing zeros are
        // trimmed.
        comeUp = orderSure.isComeUp();
        if (comeUp) {
            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getShippingFee() * 1.2)));
        } else {
            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getShippingFee())));
        }

        // Only when both the packet ID and its money are zero does the row count as empty;
        // disabling the row also stops it from opening the red packet picker.
        if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
            redFee.setText("暂无红包");
            redFee.setTextColor(getResources().getColor(R.color.black3));
            redFee.setEnabled(false);
            redFeeLay.setEnabled(false);
        } else {
            // Seeds redPacketId from the server's suggested packet, so later sums subtract its
            // money until the user picks another or none.
            redPacketId = orderSure.getRedPacketID();
            redFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(orderSure.getRedPacketMoney()));
            redFee.setTextColor(getResources().getColor(R.color.order_money_red));
            redFee.setEnabled(true);
            redFeeLay.setEnabled(true);
        }

        // A zero ticket balance disables the row; otherwise hasMealTicket follows the server's
        // isUseMealTicket.
        if (orderSure.getMealTicket() == 0) {
            mealticketFee.setText("暂无饭票");
            mealticketFee.setTextColor(getResources().getColor(R.color.black3));
            mealticketFee.setEnabled(false);
            mealticketFeeLay.setEnabled(false);
        } else {
            if (!orderSure.isUseMealTicket()) {
                hasMealTicket = false;
                mealticketFee.setText("不使用");
                mealticketFee.setTextColor(getResources().getColor(R.color.black3));

            } else {
                hasMealTicket = true;
                // The deduction is the smaller of the bill and the ticket balance, where the bill
                // is cart plus delivery plus packing minus red packet. With cart 30, delivery
                // "¥6", packing 2 and red packet 5 the bill is 33: a balance of 20 shows "-¥20"
                // and a balance of 50 shows "-¥33". Delivery is read back from deliveryFee, so
                // that row must be written first.
                mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney()) : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            }
            mealticketFee.setEnabled(true);
            mealticketFeeLay.setEnabled(true);
        }

        // The discount total is the ticket deduction, parsed from mealticketFee from index 2, plus
        // the red packet money when a packet exists; with no ticket in use it is the packet money
        // or 0.
        if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
            if (orderSure.getMealTicket() != 0 && hasMealTicket) {
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) + "") + "元");
            } else {
                offerMoney.setText("已优惠0元");
            }
        } else {
            if (orderSure.getMealTicket() != 0 && hasMealTicket) {
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney())) + "元");
            } else {
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getRedPacketMoney())) + "元");
            }
        }

        location = new LatLng(orderSure.getLatitude(), orderSure.getLongitude());

        if (orderSure.getPackingCharges() != 0) {
            packingFeeLay.setVisibility(View.VISIBLE);
            // The packing row is hidden when the charge is zero, but the charge still enters every
            // total, adding nothing in that case.
            packingFee.setText("¥"+ AppUtils.trimTrailingZeros(orderSure.getPackingCharges()));
        }else {
            packingFeeLay.setVisibility(View.GONE);
        }

        // Total = cart − discount + delivery + packing. With cart 30, "已优惠25元", "¥6" and packing 2
        // this gives 13; Math.abs shows the magnitude if the sum turns negative.
        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney()
                - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));

        // Stores the shop's coordinates in PrefsHelper under "shopLongitude" and "shopLatitude" as
        // plain strings.
        PrefsHelper.getInstance(ActivityOrderSure.this).putString("shopLongitude", orderSure.getLongitude() + "");
        PrefsHelper.getInstance(ActivityOrderSure.this).putString("shopLatitude", orderSure.getLatitude() + "");
        arriveTime.setText("(预计" + orderSure.getWaitingTime() + "送达)");
        // With a default address the address and time rows are shown and the add prompt hidden; a
        // non-empty house number is appended after "~". The coordinates are kept as strings for
        // comparedDistance, and the special-address flag is kept for both requests.
        if (orderSure.getConsumerAddressOfMeal() != null) {
            addressInfo.setVisibility(View.VISIBLE);
            timeLay.setVisibility(View.VISIBLE);
            if (!AppUtils.isEmpty(orderSure.getConsumerAddressOfMeal().getHouseNumber())) {
                addressInfo.setText(orderSure.getConsumerAddressOfMeal().getLinkman() + "    "
                        + orderSure.getConsumerAddressOfMeal().getGender() + "    "
                        + orderSure.getConsumerAddressOfMeal().getPhoneNumber() + "\n"
                        + orderSure.getConsumerAddressOfMeal().getAddressOfMeal() + "" + "~"
                        + orderSure.getConsumerAddressOfMeal().getHouseNumber());
            } else {
                addressInfo.setText(orderSure.getConsumerAddressOfMeal().getLinkman() + "    "
                        + orderSure.getConsumerAddressOfMeal().getGender() + "    "
                        + orderSure.getConsumerAddressOfMeal().getPhoneNumber() + "\n"
                        + orderSure.getConsumerAddressOfMeal().getAddressOfMeal());
            }
            addAddress.setVisibility(View.GONE);

            addressLongitude = orderSure.getConsumerAddressOfMeal().getAddressOfMealLong() + "";
            addressLatitude = orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude() + "";
            specialAddress = orderSure.getConsumerAddressOfMeal().isSpecialAddress();
        } else {
            addressInfo.setVisibility(View.GONE);
            timeLay.setVisibility(View.GONE);
            addAddress.setVisibility(View.VISIBLE);
        }

        // A full-reduction offer adds its minus to the discount. With a ticket in use the
        // deduction is recomputed with the minus taken off the bill as well: cart 50, delivery 5,
        // no packing, no packet and minus 10 give a bill of 45, so a balance of 20 shows "-¥20",
        // the discount becomes 30 and the total 50 − 30 + 5 = 25.
        if (orderSure.getFullInfo() != null) {
            //显示满减一行
            fullReductionLay.setVisibility(View.VISIBLE);
            fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
            fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减"
                    + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
            if (orderSure.isUseMealTicket() && orderSure.getMealTicket()>0) {
                if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                } else {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney() + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            } else {
                // Without a ticket the minus is added to the discount already shown, so this step
                // depends on the discount text written by the earlier block.
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }
            discountTips.setVisibility(View.GONE);
        } else {
            fullReductionLay.setVisibility(View.GONE);
            discountTips.setVisibility(View.VISIBLE);
        }

        // A positive discount total follows the same pattern as the full-reduction block. In the
        // ticket path, the deduction and discount text are rebuilt from the bill, red packet and
        // discount total alone, so the figure written by the full-reduction block above is
        // replaced, not added to.
        if (orderSure.getDiscountsTotalPrices() > 0) {
            if (orderSure.isUseMealTicket() && orderSure.getMealTicket()> 0.0) {
                if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) < orderSure.getMealTicket() ?
                            (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()
                                    - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                } else {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) < orderSure.getMealTicket() ?
                            (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()
                                    - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney() + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            } else {
                // Without a ticket the discount total is added to the discount already shown,
                // which may already include the full-reduction minus.
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }

            discountTips.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Returns a new client for the given context; onCreate stores the result in orderPresenter.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    /**
     * Dispatches each object reply by resultCode; codes without a case fall to default and change
     * nothing.
     */
    @Override
    public void onSuccess(int resultCode, JSONObject jsonObject) {
        switch (resultCode) {

            // A Code of 1 marks the order as needing WeChat payment and creates it only when the
            // WeChat app is installed; otherwise the submit button is enabled again and the user
            // is asked to install it.
            case 229:
                if (jsonObject.optInt("Code") == 1) {
                    needWxPay = true;

                    if (AppConfig.wxApi.isWXAppInstalled()) {
                        submitOrder();
                    } else {
                        btnSure.setEnabled(true);
                        loadDialog.hideLoading();
                        ToastUtil.show(this, "请安装微信客户端后再启用此功能！");
                    }

                } else if (jsonObject.optInt("Code") == -2) {
                    // A Code of -2 clears needWxPay and asks the user to confirm an order covered
                    // entirely by red packet and meal ticket; only the positive button creates the
                    // order.
                    loadDialog.hideLoading();
                    needWxPay = false;
                    // The inflated layout is passed to the dialog builder as its content view,
                    // below the title and message set here.
                    LayoutInflater layoutInflater2 = (LayoutInflater) ActivityOrderSure.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView2 = layoutInflater2.inflate(R.layout.dialog_tips_layout_two, null);
                    new DialogBuilder.Builder(ActivityOrderSure.this)
                            .setTitle("提示")
                            .setMessage("本单采用红包、饭票全额支付，点击确定完成下单，取消则放弃下单。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    submitOrder();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Cancelling creates no order and only enables the submit
                                    // button again, so the user can retry.
                                    btnSure.setEnabled(true);
                                }
                            })
                            .setContentView(popupView2)
                            .show();
                } else {
                    // Any other code shows the server's Message and enables the button again.
                    btnSure.setEnabled(true);
                    loadDialog.hideLoading();
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;

            case 230:

                if (jsonObject.optInt("Code") == 1) {

                    // The new order's ID comes back as DataObj and is needed both for the pay
                    // request and for the value saved in PrefsHelper.
                    orderId = jsonObject.optString("DataObj");

                    // When payment is due, a pay request with the order ID follows; otherwise the
                    // order is done, so the ID is saved and the shop list opens with state 1, with
                    // FLAG_ACTIVITY_CLEAR_TOP clearing activities above it.
                    if (needWxPay) {
                        loadDialog.showLoading();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("orderId", orderId);//微信支付
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        orderPresenter.wxPay(jsonObj, this);
                    } else {
                        loadDialog.hideLoading();
                        PrefsHelper.getInstance(this).putString("orderId", orderId);
                        Intent intent = new Intent(this, ActivityShopList.class);
                        intent.putExtra("isOrder", "order");
                        intent.putExtra("state", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A failed creation shows the server message and enables the button again,
                    // leaving the screen as it was.
                    btnSure.setEnabled(true);
                    loadDialog.hideLoading();
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;

            case 204:
                loadDialog.hideLoading();
                btnSure.setEnabled(true);

                // Codes are compared as strings under AppConfig.codeKey; "1" stores DataObj
                // through saveTicket, and "-1" opens login and finishes every activity in
                // ActivityStack.
                if (jsonObject.optString(AppConfig.codeKey).equals("1")) {

                    PrefsHelper.getInstance(this).saveTicket(jsonObject.optString(AppConfig.dataObjKey));

                } else if (jsonObject.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;

            case 223:
                loadDialog.hideLoading();
                // orderInfoList is cleared and refilled from the fresh response, so no lines from an
                // earlier load remain. cachedOrderInfos is only emptied.
                orderInfoList.clear();
                cachedOrderInfos.clear();
                // Gson maps the whole reply onto OrderSure, and orderInfoList is refilled from its
                // item list before populateViews runs, since populateViews reads both.
                orderSure = new Gson().fromJson(jsonObject.toString(), OrderSure.class);
                orderInfoList.addAll(orderSure.getOrderInfoList());
                populateViews();
                break;

            case 232:
                loadDialog.hideLoading();
                if (jsonObject.optInt("Code") == 1) {
                    // The pay parameters come from DataObj; startWxPay builds, signs and sends the
                    // pay request from them.
                    WXPayBean payBean = new Gson().fromJson(jsonObject.optJSONObject("DataObj").toString(), WXPayBean.class);

                    startWxPay(payBean);

                    // A receiver for "jason.broadcast.action" is registered on the first successful 232
                    // response, and the order id is saved as well.
                    IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
                    // The receiver is registered only after a pay request has gone out, and the
                    // flag keeps repeated pay replies from registering it twice.
                    if (!backToShopReceiverRegistered) {
                        registerReceiver(backToShopReceiver, intentFilter);
                        backToShopReceiverRegistered = true;
                    }

                    PrefsHelper.getInstance(this)
                            .putString("orderId", orderId);
                    // The button is enabled again once the pay request has been sent, on success
                    // and on failure alike.
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(true);
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;

            case 259:
                loadDialog.hideLoading();
                // Marks the fee reply as loaded so the delivery-option handlers switch to these
                // fields, then rebuilds every money row from the new delivery fee.
                feeLoaded = true;
                baseDeliveryFee = Double.parseDouble(jsonObject.optString("ShippingFee"));
                currentTime = jsonObject.optString("CurrentTime");
                minTime = jsonObject.optString("MinTime");
                deliveryTime = jsonObject.optString("MaxTime");
                waitingTime = jsonObject.optString("WaitingTime");

                addPrice = jsonObject.optDouble("AddPrice");
                arriveTime.setText("(预计" + waitingTime + "送达)");

                // Writes the base fee first and then, when comeUp is set, parses it back and
                // multiplies it by 1.2, so a base of 5 ends as "¥6".
                deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(baseDeliveryFee));
                if (comeUp) {
                    deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) * 1.2)));
                }

                // With a ticket, the deduction is recomputed as the smaller of the bill and the
                // balance; the red packet money from redFee is subtracted only when redPacketId is
                // non-zero.
                if (hasMealTicket) {
                    if (redPacketId == 0) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) < orderSure.getMealTicket() ?
                                ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) : orderSure.getMealTicket())));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ?
                                ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                    }

                    mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));

                    // The discount becomes the ticket deduction, plus the packet money when a
                    // packet exists; a deduction of zero or less counts as no ticket, leaving only
                    // the packet or 0.
                    if (redPacketId == 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                            } else {
                                offerMoney.setText("已优惠0元");
                            }
                        } else {
                            offerMoney.setText("已优惠0元");
                        }
                    } else {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                        mealticketFee.getText().toString().length())) +
                                        Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                        }
                    }

                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));

                    // When the recomputed deduction equals the full balance, the ticket keeps that
                    // value and the minus is added to the discount and total. Otherwise the minus
                    // is taken from the ticket instead: a bill of 15 against a balance of 20 gives
                    // 15, and a minus of 5 leaves "-¥10", while the discount and total stay as
                    // they were.
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length())) - (orderSure.getFullInfo().getMinus())))));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }

                    // Discount totals follow the same rule as the full-reduction block: a capped
                    // ticket keeps its value and the discount grows, otherwise the ticket figure
                    // shrinks by the discount total.
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length()))) - orderSure.getDiscountsTotalPrices())));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    }
                } else {
                    // Without a ticket the discount is the packet money or 0, and the total is
                    // recomputed before the full-reduction and discount blocks add their parts.
                    if (redPacketId != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1))
                            + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges()))));

                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length())) - (orderSure.getFullInfo().getMinus())))));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }

                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }

                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length()))) - orderSure.getDiscountsTotalPrices())));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    }
                }

                break;

            case 245:
                loadDialog.hideLoading();
                try {
                    // Any exception while parsing or building the popup is caught and dropped
                    // without a message, so a bad reply leaves the screen as it was.
                    attributeCheck = new Gson().fromJson(jsonObject.toString(), OpenDeskAttributeCheck.class);
                    showAttributePopup();
                } catch (Exception e) {
                }
                break;

            case 216:
                loadDialog.hideLoading();

                // A ShopCartDetailsId other than "0" switches the item to its in-cart look with
                // the returned count; "0" shows the add button and clears the count.
                OpenDeskHasCarShopAtrribute hasCartShopAtrribute = new Gson().fromJson(jsonObject.toString(), OpenDeskHasCarShopAtrribute.class);

                if (!hasCartShopAtrribute.getShopCartDetailsId().equals("0")) {

                    // Price = unit price, times weight when countPriced, plus the markup of every
                    // checked value. With price 12, weight 1.5 and checked markups 2 and 1: 18 + 3
                    // = 21.
                    if (countPriced) {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(remarkEdit.getText().toString()))));

                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                    )));
                                }
                            }
                        }
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        // For non-weighed goods, markups are added only when the ID summary is
                        // non-empty; with an empty summary the unit price stays as it is.
                        if (attributeSummary.length() > 0) {
                            for (int i = 0; i < attributeList.size(); i++) {
                                for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                    if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                        goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                        )));
                                    }
                                }
                            }
                        } else {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(goodsPriceText.getText().toString().replace("¥", "")));
                        }
                    }

                    // A price of zero or less shows as "¥0"; any other price is formatted to two
                    // decimals and trimmed, e.g. 21.0 shows as "¥21".
                    if (Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) <= 0) {
                        goodsPriceText.setText("¥0");
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")))));
                    }


                    addCartButton.setVisibility(View.GONE);
                    checkImage.setVisibility(View.VISIBLE);
                    countText.setText(hasCartShopAtrribute.getNumber());
                    // The returned count is parsed as an int, so the reply must carry a numeric
                    // Number string.
                    cartNumber = Integer.parseInt(hasCartShopAtrribute.getNumber());
                    checkIcon.setVisibility(View.VISIBLE);
                } else {

                    if (countPriced) {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(remarkEdit.getText().toString()))));

                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {

                                    goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                    )));
                                }
                            }
                        }
                    } else {
                        if (countPriced) {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(remarkEdit.getText().toString()))));
                        } else {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        }
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    // This value is written without the "¥" prefix; the later
                                    // parse strips "¥" with replace, so it reads the text either
                                    // way, and the clamp step below adds the prefix again.
                                    goodsPriceText.setText("" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup())))))));
                                }
                            }
                        }
                    }

                    if (Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) <= 0) {
                        goodsPriceText.setText("¥0");
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")))));
                    }


                    addCartButton.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.GONE);
                    countText.setText("");
                    checkIcon.setVisibility(View.GONE);
                }
                // Enables the confirm button again if a confirm tap disabled it earlier.
                if (anchorView != null) {
                    anchorView.setEnabled(true);
                }
                break;
            case 236:
                loadDialog.hideLoading();

                if (jsonObject.optInt("Code") == 1) {

                    // On a successful save the popup closes first, and the item line, the item
                    // list and every money row are then updated from the popup's final state.
                    popupWindow.dismiss();

                    // The popup price is clamped to "¥0" or formatted to two decimals before being
                    // stored as the item's price string.
                    if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
                        peopleNumberTv.setText("¥0");
                    } else {
                        peopleNumberTv.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
                    }

                    orderSure.getOrderInfoList().get(editPosition).setPrice("" + Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")));
                    orderSure.getOrderInfoList().get(editPosition).setWeigh(remarkEdit.getText().toString());

                    for (int i = 0; i < attributeList.size(); i++) {
                        for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                            if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                // Collects the names of every checked value, each followed by "+";
                                // propertyValueText was emptied when the popup opened, so only
                                // this save's names appear. "Large+Spicy+" is stored as
                                // "Large+Spicy".
                                propertyValueText = propertyValueText + (attributeList.get(i).getGroupList().get(j).getValueName() + "+");
                            }
                        }
                    }
                    if (propertyValueText.length() > 1) {
                        orderSure.getOrderInfoList().get(editPosition).setGoodsPropertyValue(propertyValueText.substring(0, propertyValueText.length() - 1));
                    } else {
                        orderSure.getOrderInfoList().get(editPosition).setGoodsPropertyValue("");
                    }
                    // Only the edited row is redrawn, since only its price, weight and property
                    // text changed.
                    adapter.notifyItemChanged(editPosition);
                    Double moneyAll = 0.00;
                    for (int i = 0; i < orderSure.getOrderInfoList().size(); i++) {
                        // The new item total sums price × count over every line in orderSure's
                        // list, using mul so the sum avoids binary rounding noise.
                        moneyAll += mul(Double.parseDouble(orderSure.getOrderInfoList().get(i).getPrice()), orderSure.getOrderInfoList().get(i).getNumber());
                    }

                    if (redPacketId == 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                // With a ticket and no packet, the deduction is the smaller of the
                                // new bill and the balance; the "- 0" stands for the absent
                                // packet.
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - 0) < orderSure.getMealTicket() ?
                                        ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - 0) : orderSure.getMealTicket())));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                            } else {
                                offerMoney.setText("已优惠0元");
                            }
                        } else {
                            offerMoney.setText("已优惠0元");
                        }
                    } else {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                // With a packet, the deduction subtracts the packet money read
                                // from redFee before comparing with the balance, and the discount
                                // adds both.
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) < orderSure.getMealTicket() ?
                                        ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket())));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                        mealticketFee.getText().toString().length())) +
                                        Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                        }
                    }

                    // This total uses the recomputed item sum instead of orderSure's cart total,
                    // so it follows the edited prices; the full-reduction and discount rows are
                    // not revisited in this branch.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1))))));
                    // The new item sum is stored in orderSure, rounded with "#0.00" and trimmed of
                    // trailing zeros before parsing.
                    orderSure.setTMoney(Double.parseDouble(AppUtils.trimTrailingZeros(AppUtils.formatNumber("#0.00", (moneyAll)))));

                } else {
                    // A failed save leaves the popup open and shows the server message.
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                if (anchorView != null) {
                    anchorView.setEnabled(true);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Multiplies through BigDecimal built from each double's decimal string, so 0.1 × 3 returns
     * 0.3 rather than the 0.30000000000000004 that double arithmetic gives.
     */
    public static double mul(double v1, double v2) {
        BigDecimal result1 = new BigDecimal(Double.toString(v1));
        BigDecimal result2 = new BigDecimal(Double.toString(v2));
        return result1.multiply(result2).doubleValue();
    }

  /**
   * Each opening resets the selection summary, propertyValueText and noneChecked before rebuilding the
   * list from attributeCheck, which must be set before the call. peopleNumberTv shows the running
   * price.
   */
  private void showAttributePopup() {
    attributeList.clear();
    attributeSummary = "";
    propertyValueText = "";
    noneChecked = true;
    // A fresh view tree and popup are created on every call, so nothing from an earlier opening is
    // reused.
    attributeRoot = LayoutInflater.from(ActivityOrderSure.this).inflate(R.layout.popupwindow_arrtribute_check, null);
    popupWindow = new PopupWindow(attributeRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //动画效果
    popupWindow.setAnimationStyle(R.style.popup_window_anim);
    //点击空白处时，隐藏掉pop窗口
    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
    // Dims the window to 60% opacity; PopupDismissListener restores it when the popup closes by
    // any route.
    backgroundAlpha(0.6f);
    popupWindow.setOnDismissListener(new PopupDismissListener());
//显示PopupWindow
    View rootview = ActivityOrderSure.this.getWindow().getDecorView();
    // The popup is centred over the decor view; the views inside are looked up afterwards from
    // attributeRoot, which works because the inflated tree is held directly.
    popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    ImageView closeIv = (ImageView) attributeRoot.findViewById(R.id.close_iv);
    TextView attributeName = (TextView) attributeRoot.findViewById(R.id.name);
    peopleNumberTv = (TextView) attributeRoot.findViewById(R.id.shopcar_price_tv);
    AutoRelativeLayout attribute_add_lay = (AutoRelativeLayout) attributeRoot.findViewById(R.id.attribute_add_lay);
    // This popup hides the add-to-cart area and shows the price row and the edit area instead.
    attribute_add_lay.setVisibility(View.GONE);
    AutoLinearLayout price_display = (AutoLinearLayout) attributeRoot.findViewById(R.id.price_display);
    price_display.setVisibility(View.VISIBLE);
    RecyclerView attributeRv = (RecyclerView) attributeRoot.findViewById(R.id.attribute_list);
    AutoLinearLayout attributeEdtLay = (AutoLinearLayout) attributeRoot.findViewById(R.id.attribute_edt_lay);
    attributeEdtLay.setVisibility(View.VISIBLE);
    Button negativeButton = (Button) attributeRoot.findViewById(R.id.negativeButton);
    Button positiveButton = (Button) attributeRoot.findViewById(R.id.positiveButton);
    TextView weightMove = (TextView) attributeRoot.findViewById(R.id.weight_move);
    TextView weightAdd = (TextView) attributeRoot.findViewById(R.id.weight_add);
    AutoLinearLayout weightLay = (AutoLinearLayout) attributeRoot.findViewById(R.id.weight_lay);
    remarkEdit = (EditText) attributeRoot.findViewById(R.id.weight_tv);
    final TextView unitTv = (TextView) attributeRoot.findViewById(R.id.weight_unit);
    //是否按称重
    if (attributeCheck.isWeigh()) {
      weightLay.setVisibility(View.VISIBLE);
      countPriced = true;
      // The starting weight is the saved weight if positive, else the lowest weight if positive;
      // when neither is positive the edit keeps its layout text.
      if (Double.parseDouble(attributeCheck.getWeigh()) > 0) {
        remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getWeigh())) + "");
      } else if (Double.parseDouble(attributeCheck.getLowestWeigh()) > 0) {
        remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())) + "");
      }
    } else {
      weightLay.setVisibility(View.GONE);
      countPriced = false;
    }
    // The property list is hidden when the goods have no properties, leaving only the price and
    // weight controls.
    if (attributeCheck.getGoodsPropertyList().size() > 0) {
      attributeRv.setVisibility(View.VISIBLE);
    } else {
      attributeRv.setVisibility(View.GONE);
    }
//商品称重单位
    if (!isEmpty(attributeCheck.getGoodsCountedBy())) {
      // The unit label keeps its layout text when the goods carry no unit.
      unitTv.setText(attributeCheck.getGoodsCountedBy());
    }
    // Recomputes the running price after each edit; the constructor arguments are passed to the
    // base watcher as given.
    remarkEdit.addTextChangedListener(new DecimalTextWatcher(6, 1) {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The base watcher's handling runs first; the price is recomputed only for non-empty text,
        // so clearing the field leaves the last price shown.
        super.afterTextChanged(s);
        String changed = "";
        if (!isEmpty(s.toString())) {
          // A trailing "." gets a "0", so "2." parses as 2.0 instead of failing. With a unit price
          // of 12, weight "1." and one checked markup of 2 the price becomes 12 + 2 = 14, shown as
          // "¥14".
          if (s.toString().endsWith(".")) {
            changed = s.toString() + "0";
          } else {
            changed = s.toString();
          }
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(changed)));
          for (int m = 0; m < attributeList.size(); m++) {
            for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
              if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                peopleNumberTv.setText(trimTrailingZeros(
                    doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                        Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
              }
            }
          }
          if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
            peopleNumberTv.setText("¥" + 0);
          } else {
            peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
          }
        }
      }
    });
    // Lowers the weight by 0.5 but never below the lowest weight. With a lowest of 1: 2 becomes
    // 1.5, 1.2 would fall to 0.7 and is reset to 1, and 0.8 is raised to 1; each reset shows the
    // minimum-weight toast.
    weightMove.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!(isEmpty(remarkEdit.getText().toString())) &&
            Double.parseDouble(remarkEdit.getText().toString()) <= Double.parseDouble(attributeCheck.getLowestWeigh())) {
          // When the weight already equals the minimum, the text is not rewritten, so the watcher
          // does not run again, but the toast still shows.
          if (Double.parseDouble(remarkEdit.getText().toString()) != Double.parseDouble(attributeCheck.getLowestWeigh())) {
            remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
          }
          ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
        } else {
          if ((!(isEmpty(remarkEdit.getText().toString()))
              && !((Double.parseDouble(remarkEdit.getText().toString()) - 0.5) < Double.parseDouble(attributeCheck.getLowestWeigh())))) {
            remarkEdit.setText(trimTrailingZeros(formatNumber("##0.0", Double.parseDouble(remarkEdit.getText().toString()) - 0.5)));
          } else {
            remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
            ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
          }
        }
        // Moves the cursor to the end after the programmatic change, since setText puts it at the
        // start.
        remarkEdit.setSelection(remarkEdit.length());
      }
    });
    weightAdd.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty field is filled with the lowest weight; otherwise the weight rises by 0.5 with
        // one decimal, so "1.5" becomes "2.0" and shows as "2" after trimming.
        if (isEmpty(remarkEdit.getText().toString())) {
          remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
          ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
        } else {
          remarkEdit.setText(trimTrailingZeros(formatNumber("##0.0", Double.parseDouble(remarkEdit.getText().toString()) + 0.5)));
        }
        remarkEdit.setSelection(remarkEdit.length());
      }
    });
    remarkEdit.setSelection(remarkEdit.length());
    // Starting price before markups: the unit price times the starting weight for weighed goods,
    // else the unit price alone.
    if (countPriced) {
      peopleNumberTv.setText("¥" + trimTrailingZeros(
          doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(remarkEdit.getText().toString())));

    } else {
      peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
    }

    // Each property becomes a new AllAttributeListBean whose values are fresh GroupListBean
    // copies, so later check changes in the popup never write back into attributeCheck.
    for (int i = 0; i < attributeCheck.getGoodsPropertyList().size(); i++) {
      groupList = new ArrayList<>();
      groupBuffer.clear();
      noneChecked = true;
      AllAttributeListBean attributeListBean = new AllAttributeListBean();
      attributeListBean.setPropertyName(attributeCheck.getGoodsPropertyList().get(i).getPropertyName());
      AllAttributeListBean.GroupListBean listBean;
      for (int j = 0; j < attributeCheck.getGoodsPropertyList().get(i).getGroupList().size(); j++) {
        listBean = new AllAttributeListBean.GroupListBean();
        listBean.setValueName(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getValueName());
        listBean.setID(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getID());
        // The markup is kept as a string and parsed again wherever prices are summed.
        listBean.setPriceMarkup(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getPriceMarkup() + "");
        listBean.setCheck(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked());
        groupBuffer.add(listBean);
        if (attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked()) {
          noneChecked = false;
        }
      }
      // A required property gets its first value checked by default when none of its values
      // arrived checked.
      if (attributeCheck.getGoodsPropertyList().get(i).isRequired() && noneChecked) {
        // Index 0 is read here, so a required property is expected to carry at least one value.
        groupBuffer.get(0).setCheck(true);
      }
      groupList.addAll(groupBuffer);
      attributeListBean.setGroupList(groupList);
      attributeListBean.setMultiSelect(attributeCheck.getGoodsPropertyList().get(i).isIsMultiSelect());
      attributeListBean.setRequired(attributeCheck.getGoodsPropertyList().get(i).isRequired());
      attributeList.add(attributeListBean);
    }
    // Adds each checked value's ID to the summary and its markup to the price. With a unit price
    // of 10 and checked values 3 and 7 marked up by 2 and 0.5, the summary is "3,7," and the price
    // 12.5.
    for (int i = 0; i < attributeList.size(); i++) {
      for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
        if (attributeList.get(i).getGroupList().get(j).isCheck()) {
          attributeSummary = attributeSummary + attributeList.get(i).getGroupList().get(j).getID() + ",";
          peopleNumberTv.setText(trimTrailingZeros(doubleChange(Double.parseDouble(
              peopleNumberTv.getText().toString().replace("¥", "")) + Double
              .parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))));
        }

      }
    }
    attributeAdapter = new AttributeSelectAdapter(this, attributeList);
    attributeRv.setLayoutManager(new LinearLayoutManager(this));
    attributeRv.setAdapter(attributeAdapter);
    // Measures the list with no size limit to learn its natural height, then scales it by
    // densityDpi / 480, so at 480 dpi the factor is 1.
    attributeRv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int height = attributeRv.getMeasuredHeight() * metrics.densityDpi / 480;
    ViewGroup.LayoutParams layoutParams = attributeRv.getLayoutParams();
    // The list is capped when half its scaled height exceeds the scaled maximum. At 320 dpi with a
    // measured 900 px and a maximum of 400 px: 900 × 320 / 480 = 600, half is 300, the scaled
    // maximum is 266, so the height is set to 266.
    if (height / 2 > getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * metrics.densityDpi / 480) {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * metrics.densityDpi / 480;
      attributeRv.setLayoutParams(layoutParams);
    } else {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      attributeRv.setLayoutParams(layoutParams);
    }
//属性版块点击
    attributeAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
      @Override
      public void onItemSelected(View view, int pos, int detailPos, int radioPosition) {
        // pos picks the property and detailPos the tapped value; radioPosition is another value
        // index in the same group, and -1 is handled separately.
        payType = pos;
        deliveryType = detailPos;
        checkedPosition = radioPosition;
        boolean changed = false;
        int positon = 0;
        String[] itemIDs = attributeSummary.split(",");
        // For a multi-select property the tapped ID is toggled: present IDs are removed, absent
        // ones appended. "3,7," with 7 tapped becomes "3,"; with 9 tapped it becomes "3,7,9,". If
        // an ID appears twice, only its last copy is removed.
        if (attributeList.get(pos).isMultiSelect()) {
          for (int i = 0; i < itemIDs.length; i++) {
            if (itemIDs[i].equals(attributeList.get(pos).getGroupList().get(detailPos).getID() + "")) {
              changed = true;
              positon = i;
            }
          }
          if (changed) {
            attributeSummary = "";
            for (int i = 0; i < itemIDs.length; i++) {
              if (i != positon) {
                attributeSummary = attributeSummary + itemIDs[i] + ",";
              }
            }
          } else {
            attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
          }
        } else {
          // For a single-select property with radioPosition set, the ID at radioPosition is
          // swapped for the tapped one: "3,7," with 7 replaced by 9 gives "3,9,". If the ID at
          // radioPosition is not in the summary, the summary is left as it was.
          if (radioPosition != -1) {
            for (int i = 0; i < itemIDs.length; i++) {
              if (itemIDs[i].equals(attributeList.get(pos).getGroupList().get(radioPosition).getID() + "")) {
                changed = true;
                positon = i;
              }
            }
            if (changed) {
              attributeSummary = "";
              for (int i = 0; i < itemIDs.length; i++) {
                if (i != positon) {
                  attributeSummary = attributeSummary + itemIDs[i] + ",";
                }
              }
              attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
            }
          } else {
            // With radioPosition at -1 the value's current check flag decides: an unchecked value
            // has its ID removed, a checked one has it appended.
            if (!attributeList.get(pos).getGroupList().get(detailPos).isCheck()) {
              attributeSummary = "";
              for (String itemID : itemIDs) {
                if (!itemID.equals(attributeList.get(pos).getGroupList().get(detailPos).getID() + "")) {
                  attributeSummary = attributeSummary + itemID + ",";
                }
              }
            } else {
              attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
            }
          }

        }
        // The price is rebuilt from the isCheck flags as they stand when the listener runs, not
        // from the summary string. For weighed goods the product of unit price and weight is
        // rounded before markups are added.
        if (countPriced) {
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()) *
              Double.parseDouble(remarkEdit.getText().toString()))));

          for (int m = 0; m < attributeList.size(); m++) {
            for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
              if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                peopleNumberTv.setText("¥" + trimTrailingZeros(
                    doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                        Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
              }
            }
          }
        } else {
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
          // For non-weighed goods, markups are added only while the summary is non-empty; an empty
          // summary leaves just the unit price.
          if (attributeSummary.length() > 0) {
            for (int m = 0; m < attributeList.size(); m++) {
              for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
                if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                  peopleNumberTv.setText("¥" + trimTrailingZeros(
                      doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                          Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
                }
              }
            }
          } else {
            peopleNumberTv.setText("¥" + trimTrailingZeros(
                peopleNumberTv.getText().toString().replace("¥", "")));
          }

        }
        // Clamps a price of zero or less to "¥0" and formats any other price to two decimals, e.g.
        // 12.5 shows as "¥12.5".
        if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
          peopleNumberTv.setText("¥" + 0);
        } else {
          peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
        }
      }
    });
    // Normalises the starting price the same way once all markups have been added.
    if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
      peopleNumberTv.setText("¥" + 0);
    } else {
      peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
    }
    attributeName.setText(attributeCheck.getGoodsName());
    // Closing or cancelling only dismisses the popup, with no save request; the confirm button is
    // enabled again in case an earlier tap disabled it.
    closeIv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (anchorView != null) {
          anchorView.setEnabled(true);
        }
      }
    });
    negativeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (anchorView != null) {
          anchorView.setEnabled(true);
        }
      }
    });
    positiveButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The confirm button is disabled at once so repeat taps cannot send a second save; the
        // reply branches enable it again.
        anchorView = v;
        anchorView.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        try {

          // A non-empty summary is rebuilt from the isCheck flags, so it matches the checks
          // actually shown, and its final comma is cut: "3,9," is sent as "3,9". An empty summary
          // is sent as "".
          if (attributeSummary.length() > 0) {
            attributeSummary = "";
            for (int i = 0; i < attributeList.size(); i++) {
              for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                  attributeSummary = attributeSummary + attributeList.get(i).getGroupList().get(j).getID() + ",";
                }
              }
            }
            jsonObject.put("goodsPropertyStr", attributeSummary.substring(0, attributeSummary.length() - 1));
          } else {
            jsonObject.put("goodsPropertyStr", "");
          }
          jsonObject.put("weigh", remarkEdit.getText().toString());
          // The save targets the item line at editPosition; the save branch writes the reply's
          // effects back to that same position.
          jsonObject.put("detailId", orderInfoList.get(editPosition).getDetailsID());
          orderPresenter.saveGoodsPropertyValueByDetailId(jsonObject, ActivityOrderSure.this);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }

    // 四舍五入保留五位小数
    public double doubleChange( double d){
        // Rounds half up at five decimals, e.g. 1.234567 becomes 1.23457; the result is a double
        // again, so later arithmetic can bring binary fractions back.
        return new BigDecimal(d).setScale(5,RoundingMode.HALF_UP).doubleValue();
    }

    private void submitOrder(){
        // Builds the order body from the screen's current state; the reply is handled by the
        // branch that reads the new order ID.
        try {

            JSONObject object = new JSONObject();
            // The tableware label is sent exactly as shown, e.g. "3人" or "不需要".
            object.put("NumberOfTableware",peopleNumber.getText().toString());
            object.put("Remarks",allNeed.getText().toString());
            object.put("RedPacketId",redPacketId);
            object.put("IsComeUp",comeUp);
            // Without a picked address the default one in orderSure is used; both callers come
            // after the submit check that at least one of the two exists.
            if (selectedAddress == null){
                //选用默认地址
                if (!AppUtils.isEmpty(orderSure.getConsumerAddressOfMeal().getHouseNumber())){
                    object.put("AddressOfMeal",orderSure.getConsumerAddressOfMeal().getAddressOfMeal()+"~"+orderSure.getConsumerAddressOfMeal().getHouseNumber());
                }else {
                    object.put("AddressOfMeal",orderSure.getConsumerAddressOfMeal().getAddressOfMeal());
                }
                // The contact is sent as the name, three spaces and the gender in parentheses; the
                // address joins a non-empty house number after "~".
                object.put("Linkman",orderSure.getConsumerAddressOfMeal().getLinkman()+"   ("+orderSure.getConsumerAddressOfMeal().getGender()+")");
                object.put("Telephone",orderSure.getConsumerAddressOfMeal().getPhoneNumber());
                object.put("AddressOfLongitude",orderSure.getConsumerAddressOfMeal().getAddressOfMealLong());
                object.put("AddressOfLatitude",orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude());
                object.put("SpecialAddress",specialAddress);
            }else {
                //选用特定地址
                if (!AppUtils.isEmpty(selectedAddress.getHouseNumber())){
                    object.put("AddressOfMeal",selectedAddress.getAddressOfMeal()+"~"+selectedAddress.getHouseNumber());
                }else {
                    object.put("AddressOfMeal",selectedAddress.getAddressOfMeal());
                }
                object.put("Linkman",selectedAddress.getLinkman()+"   ("+selectedAddress.getGender()+")");
                object.put("Telephone",selectedAddress.getPhoneNumber());
                object.put("AddressOfLongitude",selectedAddress.getAddressOfMealLong());
                object.put("AddressOfLatitude",selectedAddress.getAddressOfMealLatitude());
                object.put("SpecialAddress",specialAddress);
            }
            // The WeChat-pay flag set by the isNeedPay reply goes under isNeedPay and the
            // meal-ticket flag under isUseTicket.
            object.put("isNeedPay",needWxPay);
            object.put("isUseTicket",hasMealTicket);

            // Creating the order is the last step of this method; any JSONException from building
            // the body is printed and no request is sent.
            orderPresenter.addOrder(object,this);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int type,JSONArray json) {
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Every failure hides the loading dialog and hands the status code, client and this
        // callback to a new NetworkErrorHandler.
        loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode,this,orderPresenter,this);
        errorHandler.handleError();
    }

    @Override
    protected void onDestroy() {
        // The client callback is removed so replies arriving after destruction are no longer
        // delivered here, and the receiver is unregistered only if a pay reply registered it.
        super.onDestroy();
        orderPresenter.removeCallback(ActivityOrderSure.class);
        if (backToShopReceiverRegistered) {
            unregisterReceiver(backToShopReceiver);
            backToShopReceiverRegistered = false;
        }
    }

    // The chosen address must lie within 5 km of the shop.
    public boolean comparedDistance() {
        LatLng latLng2 = new LatLng(orderSure.getLatitude(), orderSure.getLongitude());
        LatLng latLng1 = new LatLng(Double.parseDouble(addressLatitude), Double.parseDouble(addressLongitude));
        // DistanceUtil returns metres between the two points and the limit is inclusive: 5000 m
        // passes, 5000.1 m does not. Both address strings must parse as numbers.
        double distance = DistanceUtil.getDistance(latLng2, latLng1);
        if (distance > 5000) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns whole metres from the shop location, truncating fractions, so 1234.9 becomes 1234.
     */
    public int getDistance(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        return (int) DistanceUtil.getDistance(location, latLng);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Request codes: 1 for the remark and ticket screens, told apart by resultCode 7 and 9; 2
        // for the address picker; 3 for the red packet picker; 6 for per-item needs.
        switch (view.getId()) {
            case R.id.all_need_lay:
                intent = new Intent(this, ActivityNeed.class);
                intent.putExtra("isAllNeed", true);
                // The current remark is passed in so the screen opens with it filled in.
                intent.putExtra("need", allNeed.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.mealticket_fee_lay:
                intent = new Intent(this, ActivityUseList.class);
                intent.putExtra("isCanSelect", true);
                // The current ticket choice is passed in as isUse for the ticket list.
                intent.putExtra("isUse", hasMealTicket);
                startActivityForResult(intent, 1);
                break;
            case R.id.red_fee_lay:
                intent = new Intent(this, ActivitySelectRedFee.class);
                intent.putExtra("isSelect", true);
                // The current packet ID is passed in as isSelectID so the picker can mark it.
                intent.putExtra("isSelectID", redPacketId);
                startActivityForResult(intent, 3);
                break;

            case R.id.people_number_lay:
                // The option list is cleared first because showPeopleNumberPopup appends all
                // eleven options again.
                peopleNumbers.clear();
                showPeopleNumberPopup();
                break;

            case R.id.add_address:
            case R.id.address_info:
                // Both the add prompt and the shown address open the same picker, with where set
                // to 1; the result comes back under request code 2.
                intent = new Intent(this, ActivitySelectAddress.class);
                intent.putExtra("where", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_sure:
                // Disabled first so repeat taps can't start a second request. The missing-address
                // and out-of-range branches turn it back on.
                btnSure.setEnabled(false);
                // An address can come from the picker or from orderSure's default; with neither,
                // the button is enabled again and the request stops.
                if (selectedAddress == null && orderSure.getConsumerAddressOfMeal() == null) {
                    ToastUtil.showToast(this, "请选择地址！");
                    btnSure.setEnabled(true);
                    break;
                }
                // Within range, the pay check is sent with the packet, ticket and comeUp flags,
                // the address coordinates and the device location read from PrefsHelper keys
                // "uesrLongitude" and "uesrLatitude". The loading dialog cannot be dismissed by an
                // outside tap.
                if (comparedDistance()) {
                    try {
                        loadDialog.showLoading();
                        loadDialog.setCancelableOnTouchOutside(false);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("redPacketId", redPacketId);
                        jsonObject.put("isUseTicket", hasMealTicket);
                        jsonObject.put("isComeUp", comeUp);

                        if (selectedAddress == null) {
                            jsonObject.put("longitude", orderSure.getConsumerAddressOfMeal().getAddressOfMealLong());
                            jsonObject.put("latitude", orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude());
                        } else {
                            jsonObject.put("longitude", selectedAddress.getAddressOfMealLong());
                            jsonObject.put("latitude", selectedAddress.getAddressOfMealLatitude());
                        }
                        jsonObject.put("specialAddress", specialAddress);
                        jsonObject.put("locallongitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
                        jsonObject.put("locallatitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
                        // Its reply sets needWxPay and, when the order can go ahead, calls
                        // submitOrder; out of range, the button is enabled again with a toast.
                        orderPresenter.isNeedPay(jsonObject, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    btnSure.setEnabled(true);
                    ToastUtil.showToast(this, "选择的地址超出送餐范围，请重新选择地址！");
                    break;
                }
                break;
            case R.id.lay_yes:
            case R.id.yes_cb:
                comeUp = false;
                noCb.setImageResource(R.mipmap.radiobutton);
                yesCb.setImageResource(R.mipmap.radiobutton_select);
                // The device time is built as hour + ":" + minute without zero padding, so 9:05
                // becomes "9:5".
                Calendar cal = Calendar.getInstance();
                if (feeLoaded) {
                    // Two checks place the device time between minTime and deliveryTime, two more
                    // place the server's currentTime the same way. When both agree, the base fee
                    // is shown; when only the device side passes, addPrice is taken off; when only
                    // the server side passes, it is added. With base 5 and addPrice 2 the fee is
                    // 5, 3 or 7.
                    if (!AppUtils.checkDateOrder(minTime, cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), deliveryTime, "HH:mm")) {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee - addPrice)));
                        }

                    } else {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee + addPrice)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        }
                    }


                } else {
                    // Before any fee reply the same four-way rule runs on orderSure's own times,
                    // fee and addPrice.
                    if (!AppUtils.checkDateOrder(orderSure.getMinTime(), cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), orderSure.getMaxTime(), "HH:mm")) {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        } else {

                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() - orderSure.getAddPrice())));
                        }
                    } else {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() + orderSure.getAddPrice())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));

                        }
                    }
                }
                // After the fee change the ticket deduction is recomputed against the new bill,
                // but only while the current deduction is positive; a zero deduction leaves the
                // discount as the packet money or 0.
                if (hasMealTicket) {
                    if (redPacketId == 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))) + "元");

                        } else {
                            offerMoney.setText("已优惠0元");
                        }

                    } else {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        }
                    }
                    // The total is cart − discount + delivery + packing, shown as a magnitude,
                    // before the full-reduction and discount blocks adjust it.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    // Full reduction follows the rule used elsewhere: a capped ticket keeps its
                    // value and the discount grows by the minus, otherwise the ticket figure
                    // shrinks by the minus.
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    // Discount totals apply the same rule, starting from the text the
                    // full-reduction block left.
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }

                } else {
                    // Without a ticket the discount is the packet money or 0, and the
                    // full-reduction and discount parts are then added to it.
                    if (redPacketId != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                }

                break;
            case R.id.lay_no:
            case R.id.no_cb:
                // Sets comeUp and picks the same base fee as the other option by the same time
                // rule; the only difference is the 1.2 factor applied afterwards.
                comeUp = true;
                noCb.setImageResource(R.mipmap.radiobutton_select);
                yesCb.setImageResource(R.mipmap.radiobutton);
                Calendar calendar = Calendar.getInstance();
                if (feeLoaded) {
                    if (!AppUtils.checkDateOrder(minTime, calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), deliveryTime, "HH:mm")) {

                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee - addPrice)));
                        }

                    } else {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee + addPrice)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        }
                    }
                } else {
                    if (!AppUtils.checkDateOrder(orderSure.getMinTime(), calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), orderSure.getMaxTime(), "HH:mm")) {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() - orderSure.getAddPrice())));
                        }
                    } else {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() + orderSure.getAddPrice())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        }
                    }
                }
                // This option adds 20% to the delivery fee.
                deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) * 1.2))));
                // From here the money rows are rebuilt exactly as in the other delivery option,
                // but against the raised fee: a bill of cart 30, fee "¥6" and packing 2 against a
                // balance of 50 gives a deduction of 38.
                if (hasMealTicket) {
                    if (redPacketId == 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))) + "元");

                        } else {
                            offerMoney.setText("已优惠0元");
                        }

                    } else {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        }
                    }
                    // Total after the raised fee, before the full-reduction and discount blocks
                    // add their parts.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                } else {
                    // Without a ticket the discount restarts from the packet money or 0, so no
                    // earlier full-reduction figure is counted twice.
                    if (redPacketId != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each block tests requestCode and resultCode together, so results with other codes pass
        // through without changes; the only exception is request code 3, whose recompute runs for
        // any result.
        super.onActivityResult(requestCode, resultCode, data);
        //通过resquestCode判断来自哪个请求
        if (requestCode == 2 && resultCode == 7) {
            //返回数据
            selectedAddress = (AddressInfo) data.getSerializableExtra("address");
            // A picked address replaces the shown one and its coordinates and flag; the text uses
            // a blank line before the address and always joins the house number after "~".
            if (selectedAddress != null) {
                addressInfo.setVisibility(View.VISIBLE);
                timeLay.setVisibility(View.VISIBLE);
                addressLongitude = selectedAddress.getAddressOfMealLong();
                addressLatitude = selectedAddress.getAddressOfMealLatitude();
                specialAddress = selectedAddress.isSpecialAddress();
                String addString = selectedAddress.getLinkman() + "    " + selectedAddress.getGender() + "    " + selectedAddress.getPhoneNumber() + "\n\n" + selectedAddress.getAddressOfMeal() + "~" + selectedAddress.getHouseNumber();
                addressInfo.setText(addString);
                addAddress.setVisibility(View.GONE);
                // A fee request goes out for the address ID with the companyId stored in
                // PrefsHelper; its reply rebuilds the delivery fee and every money row.
                Map<String, String> map = new HashMap<>();
                map.put("id", selectedAddress.getID());
                map.put("companyId", PrefsHelper.getInstance(this).getString("companyId"));
                orderPresenter.getShippingFeeByAddressId(map, this);

            } else {
                // A null address from the picker hides the address and time rows and shows the add
                // prompt again, while the earlier coordinates are kept.
                addressInfo.setVisibility(View.GONE);
                timeLay.setVisibility(View.GONE);
                addAddress.setVisibility(View.VISIBLE);
            }
        }

        if (requestCode == 6 && resultCode == 7) {
            // The returned need goes to the line saved in clickedPosition, and the whole list is
            // redrawn.
            String backNeed = data.getStringExtra("need");
            orderInfoList.get(clickedPosition).setNeed(backNeed);
            adapter.notifyDataSetChanged();
        }

        if (requestCode == 1 && resultCode == 7) {
            String backNeed = data.getStringExtra("need");
            // Result 7 under request code 1 carries the new order-wide remark.
            allNeed.setText(backNeed);
        }

        if (requestCode == 1 && resultCode == 9) {
            // Result 9 under request code 1 carries the ticket choice, read as false when the
            // extra is missing; turning it off shows the plain label instead of an amount.
            hasMealTicket = data.getBooleanExtra("isUse", false);
            if (hasMealTicket == false) {
                mealticketFee.setText("不使用");
                mealticketFee.setTextColor(getResources().getColor(R.color.black3));
            } else if (redPacketId == 0) {
                // With no packet, the deduction is the smaller of cart + delivery + packing and
                // the balance: a bill of 38 against a balance of 20 shows "-¥20".
                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            } else {
                // With a packet, the packet money read from redFee is subtracted first: 38 − 5 =
                // 33 against a balance of 50 shows "-¥33".
                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            }


            // The discount is the positive ticket deduction plus the packet money when a packet
            // exists, otherwise just the packet money or 0.
            if (hasMealTicket && (redPacketId == 0)) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            } else if (hasMealTicket && redPacketId != 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                }
            } else {
                if (redPacketId != 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            }


            // Whichever branch runs, the total is cart − discount + delivery + packing, shown as a
            // magnitude.
            if (hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (hasMealTicket && redPacketId == 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (!hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }


            // Full reduction and discount totals are then applied with the capped-ticket rule used
            // by the other recomputes.
            if (orderSure.getFullInfo() != null) {
                fullReductionLay.setVisibility(View.VISIBLE);

                fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }


            } else {
                fullReductionLay.setVisibility(View.GONE);
            }


            if (orderSure.getDiscountsTotalPrices() > 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            }
        }


        if (requestCode == 3) {
            // Result 8 means no packet: the ID resets to 0, the row shows a label, and a positive
            // ticket deduction is recomputed without a packet to subtract.
            if (resultCode == 8) {
                redPacketId = 0;
                redFee.setText("不使用");
                redFee.setTextColor(getResources().getColor(R.color.black3));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 : orderSure.getMealTicket())));
                }


            } else if (resultCode == 7) {
                // Result 7 carries the chosen packet; its ID must be a numeric string because it
                // is parsed as an int.
                selectedRedFee = (RedFee) data.getSerializableExtra("red");
                redFee.setText("-¥" + AppUtils.trimTrailingZeros(selectedRedFee.getRedPacketMoney()));
                redFee.setTextColor(getResources().getColor(R.color.order_money_red));
                redPacketId = Integer.parseInt(selectedRedFee.getID());

                // With a ticket in use and a positive deduction, the deduction is recomputed with
                // the new packet money taken off the bill.
                if (hasMealTicket) {
                    if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                    }
                }


            }


            // Any result under request code 3 reaches this point, so even a picker closed with
            // another code rebuilds the discount and total from the current state.
            if (hasMealTicket && (redPacketId == 0)) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            } else if (hasMealTicket && redPacketId != 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                }
            } else {
                if (redPacketId != 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            }


            if (hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (hasMealTicket && redPacketId == 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (!hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }

            // Full reduction and discount totals then apply on top, with the same capped-ticket
            // rule.
            if (orderSure.getFullInfo() != null) {
                fullReductionLay.setVisibility(View.VISIBLE);

                fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }


            } else {
                fullReductionLay.setVisibility(View.GONE);
            }


            if (orderSure.getDiscountsTotalPrices() > 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            }
        }

    }

    private void showPeopleNumberPopup() {
        // Builds eleven options: none, one to nine people, and ten or more; the labels are the
        // exact strings compared with the shown text below.
        PeopleNumber peopleNumber = new PeopleNumber();
        peopleNumber.setNum("不需要");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("1人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("2人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("3人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("4人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("5人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("6人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("7人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("8人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("9人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("10人+");
        peopleNumbers.add(peopleNumber);

        // Mark the option matching the currently shown people number
        for (int i = 0; i < peopleNumbers.size(); i++) {
            // this.peopleNumber is the TextView field; the local PeopleNumber variable above hides
            // it, so the prefix is needed. Only the option whose label equals the shown text is
            // marked.
            if (this.peopleNumber.getText().toString().equals(peopleNumbers.get(i).getNum())) {
                peopleNumbers.get(i).setSelect(true);
            }
        }
        attributeRootLayout = getLayoutInflater().inflate(R.layout.layout_people_number_popwindow, null);
        // Full width and 600 px high, on a white background, anchored to the bottom of
        // choose_layout.
        attributeSelectPopup = new PopupWindow(attributeRootLayout, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        attributeSelectPopup.setAnimationStyle(R.style.popup_window_anim);
        attributeSelectPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        attributeSelectPopup.setFocusable(true);
        attributeSelectPopup.setOutsideTouchable(true);
        attributeSelectPopup.update();
        backgroundAlpha(0.6f);
        attributeSelectPopup.setOnDismissListener(new PopupDismissListener());
        attributeSelectPopup.showAtLocation((View) findViewById(R.id.choose_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        attributeListView = (RecyclerView) attributeRootLayout.findViewById(R.id.people_number_list);
        attributeAdapter2 = new PeopleNumberAdapter(this, peopleNumbers);
        // Five columns lay the eleven options out in three rows of five, five and one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOrderSure.this, 5);
        attributeListView.setLayoutManager(gridLayoutManager);

        attributeListView.setAdapter(attributeAdapter2);
        attributeAdapter2.notifyDataSetChanged();

        attributeAdapter2.setListener(new PeopleNumberAdapter.OnNumberClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap copies the label to the screen, hides the tableware hint and closes the
                // popup; the dismiss listener then restores the window opacity.
                ActivityOrderSure.this.peopleNumber.setText(peopleNumbers.get(position).getNum());
                ActivityOrderSure.this.peopleNumberTips.setVisibility(View.GONE);
                attributeSelectPopup.dismiss();
            }
        });
    }

    /**
     * Sets the whole window's opacity, from 0.0 for fully transparent to 1.0 for opaque; both
     * popups use it to dim the screen behind them.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void startWxPay(WXPayBean wxPayBean) {
        // Fills the pay request from the app ID in AppConfig and the pay reply's merchant and
        // prepay IDs, with a 32-character random nonce and the current time in milliseconds as its
        // timestamp.
        PayReq request = new PayReq();
        request.appId = AppConfig.wxAppId;
        request.partnerId = wxPayBean.getMch_id();
        request.prepayId = wxPayBean.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = AppUtils.randomString(32);
        request.timeStamp = "" + System.currentTimeMillis();

        // Shows a loading dialog that an outside tap cannot dismiss while the pay request is sent.
        loadDialog.showLoading();
        loadDialog.setCancelableOnTouchOutside(false);

        // A TreeMap keeps the parameters sorted by key, so buildSign receives them as appid,
        // noncestr, package, partnerid, prepayid, timestamp; the signature is stored on the
        // request before it is sent through AppConfig.wxApi.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("appid", request.appId);
        parameters.put("partnerid", request.partnerId);
        parameters.put("prepayid", request.prepayId);
        parameters.put("package", request.packageValue);
        parameters.put("noncestr", request.nonceStr);
        parameters.put("timestamp", request.timeStamp);
        request.sign = AppUtils.buildSign("UTF-8", parameters);
        AppConfig.wxApi.sendReq(request);
    }
}
