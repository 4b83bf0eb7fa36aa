/*
 * Shows a shop's home page: it asks the server for the shop by the stored location and company id,
 * and when the response arrives it builds the header, the offer chips, three tabs and the bottom
 * cart bar. One receiver handles two cart broadcasts. A start broadcast carries a full cart
 * snapshot (count, totals, minimum order, items) and recomputes the whole bar, while a change
 * broadcast moves the badge count and the total by one add or remove step. Cart state is kept in
 * openDeskGoods, shopcarCount and canCheckout, and in the texts of allMoney and oldMoney, which
 * later steps parse back into numbers. The receiver is registered only inside initView, so nothing
 * is received before the shop data has loaded; onDestroy unregisters it and drops the API
 * callback.
 */
package com.altavel.consumer.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.OpenDeskGoods;
import com.altavel.consumer.model.ShopHome;
import com.altavel.consumer.model.ShopHomeShopCar;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.MyImageButton;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.RoundAngleImageView;
import com.altavel.consumer.util.flowlayout.FlowLayouts;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺首页
 */
public class ActivityShopHome extends BaseActivity implements ResultCallback {

    @BindView(R.id.shop_img)
    RoundAngleImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_offer_list)
    FlowLayouts shop_offer_list;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.old_money)
    TextView oldMoney;
    @BindView(R.id.shop_info)
    AutoRelativeLayout shopInfo;
    @BindView(R.id.shop_tips)
    TextView shopTips;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.shopcar_img)
    ImageView shopcarImg;
    @BindView(R.id.shop_home_bottom_lay)
    AutoRelativeLayout shopHomeBottomLay;
    @BindView(R.id.shopcar_img_lay)
    BGABadgeFrameLayout shopcarImgLay;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.imgBtn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.imgBtn_back_lay)
    AutoLinearLayout imgBtnBackLay;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.choose_layout)
    CoordinatorLayout chooseLayout;
    @BindView(R.id.discount_tips)
    TextView discountTips;
    @BindView(R.id.searcher)
    ImageView searcher;
    @BindView(R.id.discount_lay)
    AutoRelativeLayout discountLay;
    //营销提醒
    private View discountView ;
    /**
     * Created in onCreate through init; the shop request and the callback registration both go
     * through it, and onFaile hands it to the error handler.
     */
    private ApiClient presenter;
    /**
     * Set only when the response tagged 213 is parsed in onSuccess. initView, search, display, the
     * offer popup and the receiver all read it, so each of them relies on that response having
     * been handled first.
     */
    private ShopHome shopHome;
    /**
     * Pages in tab order: food list, comments, shop info. The adapter holds this same list, not a
     * copy of its contents.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles. The adapter takes its page count from this list's size, so it must stay as long
     * as the fragments list.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private String[] tabTitleArray;
    private ShopPagerAdapter pagerAdapter;
    private NetworkErrorHandler errorHandler;
    /**
     * Kept in a field because the cart bar pushes its summary texts into this page through
     * setCartSummary.
     */
    private FragmentFoodList foodListFragment;
    /**
     * Cart snapshot from the most recent start broadcast. Change broadcasts read its minimum-order
     * amount, so a start broadcast must arrive before any change broadcast.
     */
    OpenDeskGoods openDeskGoods;
    /**
     * Replaced with a new popup on every tap of the discount row.
     */
    private PopupWindow discountPopup;
    //店铺的折扣信息
    private String discountTipText = "";

    /**
     * 是否能去结账（如差多少起送，出提示之类）
     */
    private boolean canCheckout;

    /**
     * true:打开购物车 false：关闭购物车
     */
    private boolean openWindow;

    /**
     * Read from each change broadcast together with the amounts below.
     */
    private double goodsPropertyMoney;
    private String commentCountText;

    /**
     * 食物有属性
     */
    private boolean hasAttribute;

    /**
     * true 加  false 减
     */
    private boolean isAdd;

    /**
     * Packing charges for the whole cart as sent in a change broadcast; added to tMoney to get the
     * displayed total.
     */
    private double allPackingCharges;

    private double goodsSalesPrice;

    /**
     * Goods total from a change broadcast. The bar shows tMoney plus allPackingCharges, e.g. 18 +
     * 2 gives 20 before formatting.
     */
    private double tMoney;
    @BindView(R.id.btn_image)
    MyImageButton btnImage;
    @BindView(R.id.red_btn)
    TextView redBtn;

    /**
     * Action names the receiver filters on; senders must use exactly these strings. The start
     * action carries a full cart snapshot, the change action a single add or remove step.
     */
    private String startAction = "start.broadcast.action";
    private String changeAction = "change.broadcast.action";
    /**
     * Badge count. Reset from TNumber on each start broadcast and moved by exactly one on each
     * change broadcast, so the two kinds of broadcast must stay in step.
     */
    private int shopcarCount = 0;
    /**
     * 购物车商品列表
     */
    private ArrayList<ShopHomeShopCar> shopCarList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        // Binding comes before anything touches a view; the page content is filled later, in
        // initView.
        ButterKnife.bind(this);
        presenter = init(getContext());
        // Registers this class for results; onDestroy removes it with the same key.
        presenter.addCallback(ActivityShopHome.class);
        // Only sends the request. initView runs later, from onSuccess, when the shop response
        // comes back.
        loadShopHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadShopHome() {
        // 传递经纬度参数
        Map<String, String> params = new HashMap<>();
        // The values are read under the keys shown, which must match the keys they were saved
        // under; an unset key gives whatever PrefsHelper returns for it.
        params.put("longitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
        params.put("latitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
        params.put("companyId", PrefsHelper.getInstance(this).getString("companyId"));
        // The reply comes back through onSuccess or onFaile on this activity, since it is passed
        // as the callback.
        presenter.getCompanyInfo(params, this);
    }

    /**
     * Opens the search screen with the business flag, the whole shop object and the joined offer
     * text, so searched dishes can show the same offers. It reads shopHome, so the shop response
     * must already have arrived.
     */
    public void search(View view){
        Intent intent=new Intent(this, SearchFoodActivity.class);
        intent.putExtra("IsDoBusiness", shopHome.isIsDoBusiness());
        intent.putExtra("shopHome", shopHome);//传递商铺信息，包括满减等活动
        intent.putExtra("discountTipTxt",discountTipText);//传递商铺的折扣优惠信息
        startActivity(intent);
    }

    /**
     * Builds the whole page from shopHome and runs once per shop response, including after
     * reflush. It also registers the broadcast receiver, so the cart bar only starts reacting to
     * broadcasts after this method has run.
     */
    @SuppressLint("RestrictedApi")
    public void initView() {
        // btnImage stays hidden in both branches; only redBtn follows the HasRedPacketActivity
        // flag.
        if (PrefsHelper.getInstance(this).getBoolean("HasRedPacketActivity")) {
            btnImage.setVisibility(View.GONE);
            redBtn.setVisibility(View.VISIBLE);
        } else {
            btnImage.setVisibility(View.GONE);
            redBtn.setVisibility(View.GONE);
        }
        redBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while no HtmlURL is stored. The intent that follows carries no
                // extras, so the URL is not handed over here.
                if (AppUtils.isEmpty(PrefsHelper.getInstance(ActivityShopHome.this).getString("HtmlURL"))) {
                    return;
                }
                Intent i = new Intent(ActivityShopHome.this, ActivityWXWebView.class);
                startActivity(i);
            }
        });

        chooseLayout.setBackgroundColor(getResources().getColor(R.color.white));

        //注册
        registerBoradcastReceiver();

        // Sets the collapsed scrim of the header and makes the status bar transparent; see the two
        // methods below.
        initCollapsingToolbar();
        setStatusBarTransparent();

        // An empty picture URL falls back to the bundled placeholder image.
        if (AppUtils.isEmpty(shopHome.getCPicUrl())) {
            ImageLoader.loadImageRes(shopImg, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(shopImg, shopHome.getCPicUrl());
        }
        //营销等特殊公告
        if (!AppUtils.isEmpty(shopHome.getNoticeInfo())) {
            shopTips.setText(shopHome.getNoticeInfo());
        }

        shopName.setText(shopHome.getCompanyName());
        // Collects every offer into one line used for the sticky tip, the fragments and prefs.
        // Discount entries add their trimmed value plus 折起; reduction entries add a leading space,
        // so tiers 30/5 and 50/10 with whole amounts give " 满30减5 满50减10".
        String discountTipTxt="";
        // Cleared first because initView runs again after reflush and would otherwise stack a
        // second set of chips.
        shop_offer_list.removeAllViews();
        //店铺折扣信息
        if(shopHome.getDiscountInfo()!=null&&shopHome.getDiscountInfo().size()>0) {
            // The chip row is limited to a single line.
            shop_offer_list.setMaxLine(1);
            for (int i = 0; i < shopHome.getDiscountInfo().size(); i++) {

                View conTypeView = LayoutInflater.from(this).inflate(R.layout.shop_offer_list_item, shop_offer_list, false);
                TextView txtTemp=(TextView) conTypeView.findViewById(R.id.shop_offer);
                if(shopHome.getDiscountInfo().get(i).isIsDiscount()){
                    txtTemp.setText(AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getDiscount()) + "折起");
                    discountTipTxt+= AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getDiscount()) + "折起";
                }else {
                    txtTemp.setText("满" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getFullMoney()) +
                            "减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus()));
                    discountTipTxt+=" 满" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getFullMoney()) +
                            "减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus());
                }
                shop_offer_list.addView(conTypeView);
            }
        }
        // The field copy is what search, the fragments and the no-items tip fallback use later.
        discountTipText=discountTipTxt;
        //获取到店铺的优惠信息的文字串接起来，往下传进碎片
        discountTips.setText(discountTipTxt);
        //保存优惠信息
        PrefsHelper.getInstance(this).putString("discountTip",discountTipTxt);

        // The new-customer red packet chip is appended after the shop's own offers on every build,
        // even when the shop has no offers at all.
        View conTypeView = LayoutInflater.from(this).inflate(R.layout.shop_offer_list_item, shop_offer_list, false);
        TextView txtTemp = (TextView) conTypeView.findViewById(R.id.shop_offer);
        txtTemp.setText("平台新客红包");
        shop_offer_list.addView(conTypeView);

        discountLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscountPopup();
            }
        });

        // Comment counts above 9999 are capped for the tab title, e.g. 12000 shows 评价(9999+) while
        // 57 shows 评价(57).
        if (shopHome.getCommentCount() > 9999) {
            commentCountText = "9999+";
        } else {
            commentCountText = shopHome.getCommentCount() + "";
        }

        tabTitleList.clear();

        tabTitleList.add("点菜");
        tabTitleList.add("评价" + "(" + commentCountText + ")");
        tabTitleList.add("商家");

        tabTitleArray = new String[]{tabTitleList.get(0), tabTitleList.get(1), tabTitleList.get(2)};

        // Each page gets its data through arguments: shop info receives the whole shop; comments
        // receive the id as a string, the business flag and the offer text; the food list receives
        // the flag, the shop and the offer text.
        FragmentShopInfo secondFragment = new FragmentShopInfo();
        Bundle ShopInfo = new Bundle();
        ShopInfo.putSerializable("shopHome", shopHome);
        secondFragment.setArguments(ShopInfo);

        FragmentComment fragmentComment = new FragmentComment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", shopHome.getCompanyId() + "");
        bundle.putBoolean("IsDoBusiness", shopHome.isIsDoBusiness());
        //添加数据的传递,店铺的优惠信息的传递
        bundle.putSerializable("discountTipTxt",discountTipText);
        fragmentComment.setArguments(bundle);

        foodListFragment = new FragmentFoodList();
        Bundle foodList = new Bundle();
        foodList.putBoolean("IsDoBusiness", shopHome.isIsDoBusiness());
        foodList.putSerializable("shopHome", shopHome);//传递商铺信息，包括满减等活动
        foodList.putSerializable("discountTipTxt",discountTipText);//传递商铺的折扣优惠信息
        foodListFragment.setArguments(foodList);

        // The order here sets the tab order and must match tabTitleList. Page 0, the food list, is
        // the one page where the cart bar is shown.
        fragments.add(foodListFragment);
        fragments.add(fragmentComment);
        fragments.add(secondFragment);

        pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), fragments, tabTitleList);
        //为viewPager添加适配器
        viewpager.setAdapter(pagerAdapter);
        // The tab strip takes its titles from the pager's adapter, which is why setAdapter comes
        // first.
        tab.setViewPager(viewpager);
        tab.setBackgroundColor(getResources().getColor(R.color.white));

        // verticalOffset is 0 with the header fully open and grows negative as it collapses. Past
        // 180 px the shop name moves into the title bar, and on the food tab the offer tip shows
        // only for an open shop with non-empty tip text. E.g. -200 shows the name, -100 clears it
        // and hides the tip on the food tab.
        appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -180) {
                    title.setText(shopHome.getCompanyName());
                    if (viewpager.getCurrentItem() == 0) {
                        if(!AppUtils.isEmpty(discountTips.getText().toString())){
                            if(shopHome.isIsDoBusiness()){
                                discountTips.setVisibility(View.VISIBLE);
                            }else {
                                discountTips.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if(viewpager.getCurrentItem() == 0) {
                        discountTips.setVisibility(View.GONE);
                    }
                    title.setText("");
                }
            }
        });

        // Keeps one page on each side of the current one alive, so while the comments tab is
        // showing all three pages are kept.
        viewpager.setOffscreenPageLimit(1);

        //viewpager的滚动监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs on every scroll frame. position is the page at the left edge, so while swiping
            // between the food list and the comments it stays 0 and the cart bar stays up until
            // the comments page fully takes over.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (position == 0) {
                   display();
                } else {
                    //隐藏掉
                    high();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Initial bar state: an open shop shows the cart bar, the button and the offer tip; a
        // closed shop shows only the tips notice.
        if (shopHome.isIsDoBusiness()) {//营业中
            shopHomeBottomLay.setVisibility(View.VISIBLE);
            btnSure.setVisibility(View.VISIBLE);
            shopcarImgLay.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
            discountTips.setVisibility(View.VISIBLE);
        } else {
            shopHomeBottomLay.setVisibility(View.GONE);
            btnSure.setVisibility(View.GONE);
            shopcarImgLay.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            discountTips.setVisibility(View.GONE);
        }

    }

    /**
     * 设置背景半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha dims the whole activity window behind the popup: 0.6 when it opens, back to
        // 1 through BackgroundResetListener when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a new popup on each call, full width and a fixed 1200 px tall, then fills its two
     * rows from shopHome.getDiscountInfo; each row stays hidden unless an entry of its kind
     * exists.
     */
    private void showDiscountPopup(){
        //打开PopupWindow
        discountView = LayoutInflater.from(this).inflate(
                R.layout.layout_discount, null);

        discountPopup = new PopupWindow(discountView, ViewGroup.LayoutParams.MATCH_PARENT,1200);
        discountPopup.setAnimationStyle(R.style.popup_window_anim);
        discountPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // Focusable plus outside-touchable lets a tap outside or Back close the popup, which fires
        // the dismiss listener and restores the window alpha.
        discountPopup.setFocusable(true);
        discountPopup.setOutsideTouchable(true);
        discountPopup.update();
        // 设置背景半透明
        backgroundAlpha(0.6f);
        // 关闭事件
        discountPopup.setOnDismissListener(new BackgroundResetListener());
        // Anchored to the decor view and placed against the bottom edge of the screen.
        discountPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView discountTv = (TextView) discountView.findViewById(R.id.discount_tv);
        LinearLayout discountLayout= (LinearLayout) discountView.findViewById(R.id.discount_lay);
        TextView reductionTv= (TextView) discountView.findViewById(R.id.reduction_tv);
        LinearLayout reductionLayout= (LinearLayout) discountView.findViewById(R.id.reduction_lay);

         // A local string, separate from the field of the same name; it gathers only the reduction
         // tiers.
         String discountTipText="";
        //折扣优惠
        if(shopHome.getDiscountInfo()!=null&&shopHome.getDiscountInfo().size()>0){
            for (int i = 0; i < shopHome.getDiscountInfo().size(); i++) {
                // With several discount entries each one overwrites discountTv, so the last of
                // them is the one shown.
                if(shopHome.getDiscountInfo().get(i).isIsDiscount()){
                    discountTv.setText("折扣商品"+ AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getDiscount()) + "折起");
                    discountLayout.setVisibility(View.VISIBLE);
                }else {
                    // Each tier ends with 、, e.g. tiers 30/5 and 50/10 build 满30减5、满50减10、 and the
                    // substring below drops that final separator.
                    discountTipText+="满" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getFullMoney()) +
                             "减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus())+"、";
                }
            }
        }
        // The reduction row stays hidden when no tier exists, so the substring never runs on an
        // empty string.
        if(!AppUtils.isEmpty(discountTipText)){
            reductionTv.setText(discountTipText.substring(0,discountTipText.length()-1));
            reductionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    public void high() {
        // Hides the whole cart bar and both tip views whatever the shop state; called while the
        // pager is off the food page.
        shopHomeBottomLay.setVisibility(View.GONE);
        btnSure.setVisibility(View.GONE);
        shopcarImgLay.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
        discountTips.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public void display() {
        // Restores the bar for the food page. Open shops get the bar back and the offer tip only
        // on page 0 and only when it has text; closed shops get the notice instead.
        if (shopHome.isIsDoBusiness()) {
            shopHomeBottomLay.setVisibility(View.VISIBLE);
            btnSure.setVisibility(View.VISIBLE);
            shopcarImgLay.setVisibility(View.VISIBLE);
            if(viewpager.getCurrentItem() == 0) {
                if(!AppUtils.isEmpty(discountTips.getText().toString())){
                    discountTips.setVisibility(View.VISIBLE);
                }
            }
            tips.setVisibility(View.GONE);
        } else {
            shopHomeBottomLay.setVisibility(View.GONE);
            btnSure.setVisibility(View.GONE);
            shopcarImgLay.setVisibility(View.GONE);
            discountTips.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            discountTips.setVisibility(View.GONE);
        }

    }

    public void gotopay(){
        // Starts order confirmation with no extras attached.
        Intent intent = new Intent(this, ActivityOrderSure.class);
        startActivity(intent);
    }


    public void registerBoradcastReceiver() {
        // Both cart actions share the one receiver; onDestroy unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(startAction);
        myIntentFilter.addAction(changeAction);
        //注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Runs on the main thread for each cart broadcast. The start branch rebuilds the bar from a
     * full snapshot, and the change branch applies one add or remove step on top of the last
     * snapshot.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(startAction)) {
                // Every start broadcast must carry odg, since the rest of this branch reads the
                // snapshot directly.
                openDeskGoods = (OpenDeskGoods) intent.getSerializableExtra("odg");

                openWindow = intent.getBooleanExtra("isOpenWindow", false);
                // The item list is replaced only when the broadcast carries one; otherwise the
                // previous list is kept for the tip logic below.
                if(intent.getSerializableExtra("shopCarData")!=null){
                    shopCarList.clear();
                    shopCarList.addAll((ArrayList<ShopHomeShopCar>) intent.getSerializableExtra("shopCarData"));
                }
                // A positive TNumber means the cart has items: the badge shows the count, the cart
                // icon becomes clickable, and shopcarCount is synced so later change steps count
                // from this value.
                if (openDeskGoods.getTNumber() > 0) {
                    int number = openDeskGoods.getTNumber();
                    AppUtils.setBadgeOnFrameLayout(shopcarImgLay, number + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                    shopcarCount = openDeskGoods.getTNumber();
                    shopcarImgLay.setBackgroundResource(R.drawable.people_number_select);
                    shopcarImg.setImageResource(R.mipmap.shoppingwite);
                    shopcarImgLay.setEnabled(true);

                    shopcarImgLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hands the bar's current texts and the checkout flag to the food list
                            // page. The texts are read when the cart is tapped, not when the
                            // listener is set.
                            foodListFragment.setCartSummary(allMoney.getText().toString(), offerMoney.getText().toString(), btnSure.getText().toString(), oldMoney.getText().toString(), canCheckout, discountTips);
                        }
                    });
                    // An empty packing charge means none.
                    double packingCharges = AppUtils.isEmpty(openDeskGoods.getPackingCharges()) ? 0 : Double.parseDouble(openDeskGoods.getPackingCharges());
                    // Minimum-order check: the goods total plus packing must reach getQisongMoney,
                    // with empty packing taken as 0. E.g. 18 + 2 against a minimum of 20 enables
                    // checkout; against 25 the button stays disabled and shows the shortfall 5 as
                    // 差…元起送.
                    if ((Double.parseDouble(openDeskGoods.getTMoney()) + packingCharges) >= Double.parseDouble(openDeskGoods.getQisongMoney())) {//大于起送
                        btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.edt_hint_orange));
                        btnSure.setText("去结算");
                        btnSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gotopay();
                            }
                        });
                        btnSure.setEnabled(true);
                        // canCheckout mirrors the button state and travels to the food page with
                        // the summary.
                        canCheckout = true;
                    } else {//不是大于起送
                        btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                        btnSure.setText("差" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(openDeskGoods.getQisongMoney()) - (Double.parseDouble(openDeskGoods.getTMoney()) + packingCharges))) + "元起送");
                        btnSure.setEnabled(false);
                        canCheckout = false;
                    }
                    allMoney.setVisibility(View.VISIBLE);
                    // oldMoney is the cart total before reductions, plus packing when present,
                    // e.g. 30 + 2 gives ¥32 before formatting.
                    if (!AppUtils.isEmpty(openDeskGoods.getPackingCharges())) {//有打包费

                        oldMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", openDeskGoods.getShopcartTotalMoney() + Double.parseDouble(openDeskGoods.getPackingCharges()))));
                    } else {//没打包费
                        oldMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", openDeskGoods.getShopcartTotalMoney())));
                    }
                    // Struck through and shown only when the pre-reduction total exceeds TMoney,
                    // e.g. 30 against 25; equal totals hide it.
                    if (openDeskGoods.getShopcartTotalMoney() > Double.parseDouble(openDeskGoods.getTMoney())) {

                        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        oldMoney.setVisibility(View.VISIBLE);
                    } else {
                        oldMoney.setVisibility(View.GONE);
                    }
                } else {
                    // Empty cart: count reset to 0, icon greyed and disabled, badge set to 0, and
                    // the button shows the plain minimum amount.
                    shopcarCount = 0;

                    shopcarImgLay.setBackgroundResource(R.drawable.people_number_normal);
                    shopcarImg.setImageResource(R.mipmap.shopping_gray);
                    shopcarImgLay.setEnabled(false);
                    allMoney.setVisibility(View.GONE);
                    oldMoney.setVisibility(View.GONE);
                    btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                    btnSure.setText(AppUtils.trimTrailingZeros(openDeskGoods.getQisongMoney()) + "元起送");
                    btnSure.setEnabled(false);
                    canCheckout = false;
                    AppUtils.setBadgeOnFrameLayout(shopcarImgLay, 0 + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                }
                // allMoney is TMoney plus packing, skipping whichever part is empty; both empty
                // gives ¥0. Later code parses this text back from its second character on, so it
                // must always start with ¥.
                if (!AppUtils.isEmpty(openDeskGoods.getTMoney())) {
                    if (!AppUtils.isEmpty(openDeskGoods.getPackingCharges())) {//有打包费
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(openDeskGoods.getTMoney()) + Double.parseDouble(openDeskGoods.getPackingCharges())))));
                    } else {
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(openDeskGoods.getTMoney()))));
                    }

                } else {//金额为空
                    if (!AppUtils.isEmpty(openDeskGoods.getPackingCharges())) {//有打包费
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(openDeskGoods.getPackingCharges()))));
                    } else {
                        allMoney.setText("¥0");
                    }
                }
                // The delivery fee is shown as text only and is not part of allMoney or of the
                // minimum check.
                offerMoney.setText("另需配送费¥" + AppUtils.trimTrailingZeros(openDeskGoods.getShippingFee()));

                // When the sender asked for the cart window, the new summary is pushed at once;
                // the offer tip below is then left unchanged.
                if (openWindow) {//打开弹窗
                    foodListFragment.setCartSummary(allMoney.getText().toString(), offerMoney.getText().toString(), btnSure.getText().toString(), oldMoney.getText().toString(), canCheckout, discountTips);

                }
                //保存过去
                PrefsHelper.getInstance(ActivityShopHome.this).putFloat("all", Float.parseFloat(allMoney.getText().toString().substring(1, allMoney.getText().length())));

                //给折扣提示加数据
                if(!openWindow){
                    // Tip text from the cart items: any type 91 item gives the total saved;
                    // otherwise any type 92 item gives progress through the reduction tiers;
                    // otherwise the shop's joined offer text.
                    if(shopCarList.size()>0){//购物车有物品
                        boolean hasDis=false;//true:有折扣
                        boolean hasPromotion=false;//true:有满赠
                        // disCountMoney sums (getDiscountsPrices minus getPrice) times quantity
                        // over type 91 items; NoDisCountMoney sums price times quantity over items
                        // of neither type.
                        double disCountMoney =0;
                        double NoDisCountMoney=0;
                        for (int i=0;i<shopCarList.size();i++){
                            //有折扣商品
                            if(shopCarList.get(i).getPriceTypeIdByD()==91){
                                hasDis=true;
                                disCountMoney+=(shopCarList.get(i).getDiscountsPrices()-shopCarList.get(i).getPrice())*shopCarList.get(i).getNumber();
                            }else if(shopCarList.get(i).getPriceTypeIdByD()==92){//满赠商品
                                hasPromotion=true;
                            }else {//非折扣商品
                                NoDisCountMoney+=shopCarList.get(i).getPrice()*shopCarList.get(i).getNumber();
                            }
                        }
                        if(hasDis){//有折扣商品
                            // E.g. two type 91 items with getDiscountsPrices 12 and getPrice 10
                            // sum to 4, shown as 折扣已减4元 once formatted.
                            discountTips.setText("折扣已减"+AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", disCountMoney))+"元");
                        }else {//无折扣商品
                            if(hasPromotion){//没折扣商品，有满赠商品
                                // Walks the tiers in list order, skipping discount entries, and
                                // compares each with oldMoney's parsed text (which includes
                                // packing) minus NoDisCountMoney; the last entry is read as the
                                // top tier. With tiers 30/5 and 50/10, an amount of 20 gives
                                // 再买10元可减5元, 40 gives 下单立减5元,再买10可减10元, and 60 gives 已满50元可减10元;
                                // each case ends the loop.
                                for (int i=0;i<shopHome.getDiscountInfo().size();i++){
                                    if(!shopHome.getDiscountInfo().get(i).isIsDiscount()){
                                        //满减
                                        if(shopHome.getDiscountInfo().get(i).getFullMoney()>(Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney)){

                                            discountTips.setText("再买"+AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", shopHome.getDiscountInfo().get(i).getFullMoney()-(Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney))) + "元可减"+AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus())+"元");
                                            //跳出了
                                            break;
                                        }else  if((Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney)>=shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size()-1).getFullMoney()){
                                            discountTips.setText("已满"+AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size()-1).getFullMoney())+"元可减"+ AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size()-1).getMinus())+"元");
                                            //跳出了
                                            break;
                                        }else if((shopHome.getDiscountInfo().get(i).getFullMoney()<=(Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney))&&(Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney)<shopHome.getDiscountInfo().get(i+1).getFullMoney()){
                                            //满9 可减7  再买七十一 可减五
                                            discountTips.setText("下单立减"+AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus())+"元,再买"+AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", shopHome.getDiscountInfo().get(i+1).getFullMoney()-(Double.parseDouble(oldMoney.getText().toString().substring(1,oldMoney.getText().toString().length()))-NoDisCountMoney)))+"可减"+AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i+1).getMinus())+"元" );
                                            //跳出了
                                            break;
                                        }


                                    }
                                }
                            }else {//没折扣商品，也没满赠商品
                                // No typed items: fall back to the joined offer text built in
                                // initView.
                                discountTips.setText(discountTipText);
                            }
                        }
                    }else {//购物车无物品  显示该店活动提现
                        // An empty item list also shows the shop's joined offer text.
                        discountTips.setText(discountTipText);
                    }
                }


                //保存优惠信息到本地
                PrefsHelper.getInstance(ActivityShopHome.this).putString("discountTip", discountTips.getText().toString());


            } else if (action.equals(changeAction)) {


                // Reads one step from the change broadcast. Missing extras default to false or 0,
                // so a step without isAdd counts as a removal.
                hasAttribute = intent.getBooleanExtra("ishasAttute", false);
                isAdd = intent.getBooleanExtra("isAdd", false);
                goodsPropertyMoney = intent.getDoubleExtra("goodsPropertyMoney", 0);

                allPackingCharges = intent.getDoubleExtra("allPackingCharges", 0);
                goodsSalesPrice = intent.getDoubleExtra("goodsSalesPrice", 0);
                tMoney = intent.getDoubleExtra("tMoney", 0);


                // The attribute and plain branches both move the badge by one and set the total to
                // tMoney plus allPackingCharges, e.g. 18 + 2 gives ¥20.
                if (hasAttribute) {//有属性
                    if (isAdd) {//有属性加
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, (++shopcarCount) + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", tMoney + allPackingCharges)));

                    } else {//有属性减
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, (--shopcarCount) + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", tMoney + allPackingCharges)));


                    }
                    // When the count returns to 0 the bar goes back to its empty state, showing
                    // the minimum from the last start snapshot.
                    if (shopcarCount == 0) {//都减没了
                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_normal);
                        shopcarImg.setImageResource(R.mipmap.shopping_gray);
                        shopcarImgLay.setEnabled(false);
                        allMoney.setVisibility(View.GONE);
                        btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                        btnSure.setText(openDeskGoods.getQisongMoney() + "元起送");
                        btnSure.setEnabled(false);
                        canCheckout = false;
                    } else {
                        allMoney.setVisibility(View.VISIBLE);
                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_select);
                        shopcarImg.setImageResource(R.mipmap.shoppingwite);
                        shopcarImgLay.setEnabled(true);
                        // The cart click listener is set again on each step; its summary texts are
                        // still read at click time.
                        shopcarImgLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                foodListFragment.setCartSummary(allMoney.getText().toString(), offerMoney.getText().toString(), btnSure.getText().toString(), oldMoney.getText().toString(), canCheckout, discountTips);
                            }
                        });
                        // Minimum check against the displayed total parsed back after its ¥, e.g.
                        // ¥18 against a minimum of 20 keeps checkout disabled with a shortfall of
                        // 2.
                        if (Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.getText().length())) >= Double.parseDouble(openDeskGoods.getQisongMoney())) {
                            btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.edt_hint_orange));
                            btnSure.setText("去结算");
                            btnSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotopay();

                                }
                            });
                            btnSure.setEnabled(true);
                            canCheckout = true;
                        } else {//不是大于起送
                            btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                            btnSure.setText("差" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(openDeskGoods.getQisongMoney()) - Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.getText().length())))) + "元起送");
                            btnSure.setEnabled(false);
                            canCheckout = false;
                        }
                    }

                } else {//无属性


                    if (isAdd) {
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, (++shopcarCount) + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", tMoney + allPackingCharges)));

                    } else {
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, (--shopcarCount) + "", 10, 0xFFFFFFFF, 0xFFFF0000, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", tMoney + allPackingCharges)));

                    }

                    if (shopcarCount == 0) {//都减没了
                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_normal);
                        shopcarImg.setImageResource(R.mipmap.shopping_gray);
                        shopcarImgLay.setEnabled(false);
                        allMoney.setVisibility(View.GONE);
                        btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                        btnSure.setText(AppUtils.trimTrailingZeros(openDeskGoods.getQisongMoney()) + "元起送");
                        btnSure.setEnabled(false);
                        canCheckout = false;
                    } else {
                        allMoney.setVisibility(View.VISIBLE);
                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_select);
                        shopcarImg.setImageResource(R.mipmap.shoppingwite);
                        shopcarImgLay.setEnabled(true);
                        shopcarImgLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                foodListFragment.setCartSummary(allMoney.getText().toString(), offerMoney.getText().toString(), btnSure.getText().toString(), oldMoney.getText().toString(), canCheckout, discountTips);
                            }
                        });
                        if (Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.getText().length())) >= Double.parseDouble(openDeskGoods.getQisongMoney())) {
                            btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.edt_hint_orange));
                            btnSure.setText("去结算");
                            btnSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gotopay();

                                }
                            });
                            btnSure.setEnabled(true);
                            canCheckout = true;
                        } else {//不是大于起送
                            btnSure.setBackgroundColor(ContextCompat.getColor(ActivityShopHome.this, R.color.black));
                            btnSure.setText("差" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(openDeskGoods.getQisongMoney()) - Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.getText().length())))) + "元起送");
                            btnSure.setEnabled(false);
                            canCheckout = false;
                        }
                    }
                }
                // Stores the new total as a float under all, parsed from allMoney after its ¥, as
                // the start branch also does.
                PrefsHelper.getInstance(ActivityShopHome.this).putFloat("all", Float.parseFloat(allMoney.getText().toString().substring(1, allMoney.getText().length())));


            }


        }
    };

    private void initCollapsingToolbar() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        // The drawable the collapsing layout shows once it is collapsed.
        collapsingToolbarLayout.setContentScrim(getResources().getDrawable(R.mipmap.shop_home_bg));
    }

    protected void setStatusBarTransparent() {
        // On Lollipop and later the app draws the status bar background and colours it
        // transparent; older versions only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Flies a view from start_location toward the cart. A new full-window overlay is added to the
     * decor view, the view is placed in it at the start point by margins, then moved linearly in X
     * and accelerating in Y over 400 ms, which traces a falling curve.
     */
    public void setAnim(final View v, int[] start_location) {
        animContainer = null;
        animContainer = createAnimContainer();
        animContainer.addView(v);
        final View view = positionAnimView(animContainer, v, start_location);

        int[] end_location = new int[2];
        shopcarImgLay.getLocationInWindow(end_location);// 购物车的坐标

        // The X move is relative, so the view always finishes 40 px from the window's left edge;
        // the Y move ends at the cart's top. E.g. a start of (300, 800) with the cart at y 1700
        // moves by -260 and 900.
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());// 运动属性：匀速
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());// 运动属性：加速
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);

        // false keeps each child's own interpolator instead of sharing one from the set.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);// 加入移动Y动画
        set.addAnimation(translateAnimationX);
        set.setDuration(400);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // The flying view is shown only when the motion begins and hidden again when it
                // ends.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    //创建容器
    private ViewGroup animContainer;

    private ViewGroup createAnimContainer() {
        // Adds a transparent, full-size LinearLayout to the decor view and returns that new
        // layout, not the decor view; the same fixed id is set on every call.
        ViewGroup animContainer = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout containerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerLayoutParams);
        containerLayout.setId(Integer.MAX_VALUE - 1);
        containerLayout.setBackgroundResource(android.R.color.transparent);
        animContainer.addView(containerLayout);
        return containerLayout;
    }

    //为即将动画的View设置位置
    private View positionAnimView(ViewGroup targetView, View view, int[] location) {

        // The margins place the view at the given window coordinates, because the overlay spans
        // the decor view from its top-left corner.
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped because the receiver is registered only in initView; if the shop response never
        // arrived, unregisterReceiver throws IllegalArgumentException, which is swallowed here.
        try {
            presenter.removeCallback(ActivityShopHome.class);
            unregisterReceiver(receiver);
        } catch (Exception ignored) {

        }
    }

    /**
     * Factory for the API client, called once from onCreate.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    /**
     * Reloads the shop; when the response arrives, initView runs again.
     */
    public void reflush() {
        loadShopHome();
    }

    @Override
    public void onSuccess(int tagId, JSONObject result) {
        // Every response hides the loading dialog before anything else.
        loadDialog.hideLoading();

        switch (tagId) {
            case 213:
                // The response tagged 213 is mapped onto ShopHome with Gson, and the page is then
                // built from it.
                shopHome = new Gson().fromJson(result.toString(), ShopHome.class);
                initView();
                break;
            // Tag 204: code 1 saves the data value through saveTicket; code -1 opens login with
            // LogionCode -1 and calls finishAll on the activity stack; any other code does
            // nothing.
            case 204:
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityShopHome.this).saveTicket(result.optString(AppConfig.dataObjKey));
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int tagId, JSONArray result) {
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Failures hide the dialog and go to NetworkErrorHandler, built with the status code, the
        // presenter and this activity.
        loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, ActivityShopHome.this);
        errorHandler.handleError();
    }

    /**
     * Serves fragments by index from the shared list. The count comes from the titles, so titles
     * and fragments must have the same length.
     */
    private class ShopPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public ShopPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //设置title
            return this.titles.get(position % this.titles.size());
        }
    }

    /**
     * Restores full window opacity when the offers popup closes.
     */
    class BackgroundResetListener implements PopupWindow.OnDismissListener
    {
        @Override
        public void onDismiss()
        {
            backgroundAlpha(1f);
        }
    }

}
