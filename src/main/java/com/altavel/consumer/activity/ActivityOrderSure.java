package com.altavel.consumer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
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
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.PeopleNumber;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order confirmation screen that loads the confirm-order data on creation and receives network
 * results through ResultCallback.
 */
public class ActivityOrderSure extends BaseActivity implements View.OnClickListener, ResultCallback {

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
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.delivery_fee_lay)
    AutoRelativeLayout deliveryFeeLay;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.discount_lay)
    AutoRelativeLayout discountLay;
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
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.mealticket_fee_lay)
    AutoRelativeLayout mealticketFeeLay;
    @BindView(R.id.yes_cb)
    ImageView yesCb;
    @BindView(R.id.no_cb)
    ImageView noCb;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.discount_txt)
    TextView discountTxt;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    @BindView(R.id.line)
    View line;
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
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.orange_lay)
    AutoLinearLayout orangeLay;
    @BindView(R.id.lay_yes)
    AutoLinearLayout layYes;
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.status_lay)
    AutoRelativeLayout statusLay;
    @BindView(R.id.order_detail_lay)
    AutoRelativeLayout orderDetailLay;
    String minTime;
    String currentTime;
    String deliveryTime;
    String userPhone;

    String addressLatitude;
    String addressLongitude;
    TextView popupTitleText;
    TextView popupConfirmText;
    ImageView popupCloseImage;
    TextView popupHintText;
    EditText remarkEdit;
    ImageView popupCheckImage;
    LatLng addressLatLng;
    AddressInfo addressInfoBean;
    RedFee redFeeBean;
    boolean fullReductionChecked;
    private ApiClient orderPresenter;
    private List<OrderSure.OrderInfoListBean> orderInfoList = new ArrayList<>();
    private List<OrderSure.OrderInfoListBean> cachedOrderInfos = new ArrayList<>();
    private OrderFoodAdapter2 adapter;
    private int redPacketId = 0;
    OrderSure orderSure;
    private int deliveryType;
    double addPrice;
    private List<AllAttributeListBean> attributeList = new ArrayList<>();
    private List<AllAttributeListBean.GroupListBean> groupBuffer = new ArrayList<>();
    private String attributeSummary = "";
    private String orderId;
    private String couponCode = "";
    private boolean feeLoaded;
    private boolean defaultFlag = true;
    double baseDeliveryFee;
    private NetworkErrorHandler errorHandler;
    private boolean specialAddress;
    private int cartNumber = 0;
    private int peopleCount;
    private int checkedPosition;
    private ArrayList<PeopleNumber> peopleNumbers = new ArrayList<>();
    private PeopleNumberAdapter attributeAdapter2;
    private AttributeSelectAdapter attributeAdapter;
    private View attributeRootLayout;
    private PopupWindow attributePopup;
    private RecyclerView attributeListView;
    private View attributeRoot;
    private OpenDeskAttributeCheck attributeCheck;
    private boolean comeUp;
    private TextView peopleTitleText;
    private View anchorView;
    private int clickedPosition;
    private PopupWindow attributeSelectPopup;
    private List<AllAttributeListBean.GroupListBean> groupList;
    private int payType;
    private boolean hasMealTicket;
    private boolean countPriced;

    /**
     * Resets the window alpha to 1 (fully opaque) whenever a popup using this listener is
     * dismissed, whatever closed it.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        // ButterKnife resolves each @BindView id against the inflated content view, so binding
        // must follow setContentView; bound before it, the required views would not be found.
        ButterKnife.bind(this);
        orderPresenter = init(getContext());
        orderPresenter.addCallback(ActivityOrderSure.class);
        // Sent last, once the views are bound and the presenter exists, so the result callback can
        // fill in the screen.
        requestOrderSure();
    }

    private void requestOrderSure() {
        // The request goes out with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        // This activity is passed as the ResultCallback, so the confirm-order result is delivered
        // back to it.
        orderPresenter.getConfirmOrderList( map, this);
    }

    // Returns to the shop list with the received order state, clearing activities above it
    BroadcastReceiver backToShopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(ActivityOrderSure.this, ActivityShopList.class);
            intent1.putExtra("isOrder", "order");
            // A broadcast without a "state" extra is forwarded as state 0.
            intent1.putExtra("state", intent.getIntExtra("state", 0));
            // With CLEAR_TOP alone and a standard launch mode, an existing ActivityShopList is
            // finished and recreated rather than reused, so the extras arrive in its onCreate.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            // Finishing here closes this screen even when ActivityShopList was not below it in the
            // stack, in which case CLEAR_TOP has nothing to clear.
            finish();
        }
    };
}
