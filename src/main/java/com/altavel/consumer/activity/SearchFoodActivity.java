/*
 * Runs an in-shop goods search whose results can be added to or removed from the cart. onCreate
 * reads the extras and saved history, builds the views and asks for hot keywords. Typing asks for
 * matching goods names. A search started from the button, a tag or a suggestion goes through
 * doSearch, which records history and calls loadSearchResults. The reply refills goodsList and the
 * cart bar. A cart change (changeCart) blocks further taps until its reply, then searches the same
 * keyword again so counts and totals follow the server. keyword, goodsList's click flags and
 * lastClickedView are shared between the tap and its reply.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.GoodsAdapter;
import com.altavel.consumer.adapter.HotSearchAdapter;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.HotSeacher;
import com.altavel.consumer.model.OpenDeskGoods;
import com.altavel.consumer.model.SearchFoodList;
import com.altavel.consumer.model.ShopHome;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店内搜索：热门词和历史词，输入时的商品名联想，搜索结果可直接加减购物车。
 * Started from ActivityShopHome with the extras IsDoBusiness, shopHome and discountTipTxt; the shop
 * is the one stored under "companyId".
 */
public class SearchFoodActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.shop_info_title)
    ClearEditText shopInfoTitle;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    @BindView(R.id.hot_flowlayout)
    TagFlowLayout hotFlowlayout;
    @BindView(R.id.hot_lay)
    AutoLinearLayout hotLay;
    @BindView(R.id.hot_scroll)
    ScrollView hotScroll;
    @BindView(R.id.history_flowlayout)
    TagFlowLayout historyFlowlayout;
    @BindView(R.id.history_lay)
    AutoLinearLayout historyLay;
    @BindView(R.id.search_name_list)
    RecyclerView searchNameList;
    @BindView(R.id.other_lay)
    AutoRelativeLayout otherLay;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.search_list_lay)
    AutoRelativeLayout searchListLay;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.clear_history)
    TextView clearHistory;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.shopcar_img)
    ImageView shopcarImg;
    @BindView(R.id.shopcar_img_lay)
    BGABadgeFrameLayout shopcarImgLay;
    @BindView(R.id.shop_home_bottom_lay)
    AutoRelativeLayout shopHomeBottomLay;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.btn_top)
    ImageButton btnTop;
    @BindView(R.id.old_money)
    TextView oldMoney;
    @BindView(R.id.discount_tips)
    TextView discountTips;

    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    /**
     * From the IsDoBusiness extra; it shows the cart bar and, when false, makes taps on goods do
     * nothing.
     */
    private boolean doBusiness;
    /**
     * Can be null when the extra is missing. The shipping fee and the full-discount flag are then
     * skipped.
     */
    private ShopHome shopHome;
    private String discountTip;
    /**
     * The last searched keyword; add and remove search it again so counts and totals follow the
     * cart.
     */
    private String keyword;

    private List<HotSeacher> hotSearchers = new ArrayList<>();
    private List<HotSeacher> historySearchers = new ArrayList<>();
    private List<HotSeacher> suggestList = new ArrayList<>();
    private TagAdapter<HotSeacher> hotAdapter;
    private TagAdapter<HotSeacher> historyAdapter;
    private HotSearchAdapter suggestAdapter;

    private List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> goodsList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    /**
     * The last search reply; showCart() reads the cart totals from it.
     */
    private SearchFoodList searchResult;
    /**
     * The add or remove control that was tapped, disabled until the cart request answers or fails.
     */
    private View lastClickedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);
        ButterKnife.bind(this);
        presenter = init(getContext());
        presenter.addCallback(SearchFoodActivity.class);
        doBusiness = getIntent().getBooleanExtra("IsDoBusiness", false);
        shopHome = (ShopHome) getIntent().getSerializableExtra("shopHome");
        discountTip = getIntent().getStringExtra("discountTipTxt");
        // History is loaded before initViews because showKeywords and the history visibility read
        // this list.
        historySearchers.addAll(PrefsHelper.getInstance(this).getList("foodHistoryData", HotSeacher.class));
        initViews();
        if (shopHome != null) {
            // Until the first search reply, the bar shows the total that the shop menu saved.
            float all = PrefsHelper.getInstance(this).getFloat("all");
            // shopHome supplies the minimum order, and the saved total counts as a filled cart
            // only when it is above 0.
            showCart(all > 0, all, shopHome.getQisongMoney());
        }
        Map<String, String> params = new HashMap<>();
        params.put("companyId", PrefsHelper.getInstance(this).getString("companyId"));
        // Hot keywords for the shop stored under companyId arrive with request code 221.
        presenter.getCompanySearchHot(params, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the details or confirm screen, the counts may have changed.
        if (keyword != null) {
            loadSearchResults(keyword);
        }
    }

    private void initViews() {
        searchListLay.setVisibility(View.GONE);
        seacherNoLay.setVisibility(View.GONE);
        // Outside business hours the cart bar is replaced by the tips text.
        if (doBusiness) {
            shopHomeBottomLay.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
        } else {
            shopHomeBottomLay.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
        // The discount line appears only when there is a tip and the shop is open.
        if (!AppUtils.isEmpty(discountTip) && doBusiness) {
            discountTips.setText(discountTip);
            discountTips.setVisibility(View.VISIBLE);
        } else {
            discountTips.setVisibility(View.GONE);
        }

        // The full-discount flag is false when shopHome is missing.
        goodsAdapter = new GoodsAdapter(this, goodsList, 1, doBusiness, shopHome != null && shopHome.isSetFull(), discountTip);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(goodsAdapter);
        goodsAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsAction(View view, int number, int position) {
                // Taps are ignored when the shop is not open, so no cart request is sent.
                if (doBusiness) {
                    changeCart(view, number);
                }
            }
        });
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the back-to-top button only while the results can still scroll up.
                btnTop.setVisibility(searchList.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchList.scrollToPosition(0);
                btnTop.setVisibility(View.GONE);
            }
        });
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (keyword != null) {
                    loadSearchResults(keyword);
                }
                // The spinner is stopped at once; the loading dialog shows the progress of the new
                // search instead.
                srl.setRefreshing(false);
            }
        });

        searchNameList.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter = new HotSearchAdapter(this, suggestList);
        searchNameList.setAdapter(suggestAdapter);
        suggestAdapter.setListener(new HotSearchAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(HotSeacher data) {
                // A tapped suggestion runs a full search and enters the history like a typed
                // keyword.
                doSearch(data.getKeyword());
            }
        });

        shopInfoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing leaves the results and asks for goods names that match.
                searchListLay.setVisibility(View.GONE);
                seacherNoLay.setVisibility(View.GONE);
                otherLay.setVisibility(View.VISIBLE);
                if (AppUtils.isEmpty(s.toString())) {
                    suggestList.clear();
                    suggestAdapter.notifyDataSetChanged();
                    hotLay.setVisibility(View.VISIBLE);
                    historyLay.setVisibility(View.VISIBLE);
                    return;
                }
                // Each change sends a request with request code 237. Replies overwrite the
                // suggestions, so the last reply to arrive wins.
                Map<String, String> params = new HashMap<>();
                params.put("companyId", PrefsHelper.getInstance(SearchFoodActivity.this).getString("companyId"));
                params.put("keywords", s.toString());
                presenter.getGoodsNameListByKeywords(params, SearchFoodActivity.this);
            }
        });

        // Both tag areas share showKeywords, each with its own list.
        hotAdapter = showKeywords(hotFlowlayout, hotSearchers);
        historyAdapter = showKeywords(historyFlowlayout, historySearchers);
        historyLay.setVisibility(historySearchers.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The search button: an empty box is refused with a toast.
     */
    public void search(View view) {
        // Whitespace alone counts as empty, and the trimmed text is what gets searched.
        if (AppUtils.isEmpty(shopInfoTitle.getText().toString().trim())) {
            ToastUtil.show(this, "请输入商品名称");
            return;
        }
        doSearch(shopInfoTitle.getText().toString().trim());
    }

    public void clearhistory(View view) {
        // The emptied list is saved, so the history stays empty on the next launch.
        historySearchers.clear();
        PrefsHelper.getInstance(this).putList("foodHistoryData", historySearchers);
        historyAdapter.notifyDataChanged();
        historyLay.setVisibility(View.GONE);
    }

    /**
     * Moves the keyword to the front of the history, then searches it.
     */
    private void doSearch(String word) {
        // Walks backwards so removing an entry does not shift the entries still to check. For
        // example, [a, b, a] searched for "a" becomes [b], then [a, b].
        for (int i = historySearchers.size() - 1; i >= 0; i--) {
            if (historySearchers.get(i).getKeyword().equals(word)) {
                historySearchers.remove(i);
            }
        }
        HotSeacher history = new HotSeacher();
        history.setCompany(false);
        history.setKeyword(word);
        historySearchers.add(0, history);
        // Saved on every search, so the history survives the activity.
        PrefsHelper.getInstance(this).putList("foodHistoryData", historySearchers);
        historyAdapter.notifyDataChanged();
        historyLay.setVisibility(View.VISIBLE);
        // The box is written only when it differs, which avoids a needless text change and
        // suggestion request when the user searched what they typed.
        if (!word.equals(shopInfoTitle.getText().toString())) {
            shopInfoTitle.setText(word);
            shopInfoTitle.setSelection(word.length());
        }
        // Remembered so that resume, refresh and the cart reply can repeat the search.
        keyword = word;
        loadSearchResults(word);
    }

    private void loadSearchResults(String word) {
        // Sends the shop, the keyword and the stored location; the reply comes back as request
        // code 222.
        loadDialog.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("companyId", PrefsHelper.getInstance(this).getString("companyId"));
        params.put("keywords", word);
        params.put("longitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
        params.put("latitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
        presenter.getCompanyGoodsByKeywords(params, this);
    }

    /**
     * number is +1 (add), -1 (remove) or 0 (the property badge). The row's index is read from its
     * hidden @id/id, six parents above the tapped control, as the shop menu does. Goods with
     * properties or sold by weight are chosen on their details screen.
     */
    private void changeCart(View view, int number) {
        // Reads the row index written into the row's hidden @id/id text. If the tapped control is
        // not nested exactly six levels deep, the lookup finds nothing and the tap is dropped.
        TextView idTv = (TextView) ((View) view.getParent().getParent().getParent().getParent().getParent().getParent()).findViewById(R.id.id);
        if (idTv == null) {
            return;
        }
        int index = Integer.valueOf(idTv.getText().toString());
        // An index beyond the current list, for example a row left from an earlier result, is
        // ignored.
        if (index >= goodsList.size()) {
            return;
        }
        OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean goods = goodsList.get(index);
        // No cart request is sent for these goods; the details screen gets the same business flag
        // and tip.
        if (goods.isIsOpenProperty() || goods.isIsWeigh()) {
            Intent intent = new Intent(this, ActivityFoodDetails.class);
            intent.putExtra("goodsId", goods.getID() + "");
            intent.putExtra("IsDoBusiness", doBusiness);
            intent.putExtra("discountTipTxt", discountTip);
            startActivity(intent);
            return;
        }
        // The flag is false while an earlier cart request is pending, so repeated taps are
        // dropped.
        if (!goods.isClick()) {
            return;
        }
        // Every row is locked, not just the tapped one, until the reply to request 215 or onFaile
        // sets them back.
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setClick(false);
        }
        lastClickedView = view;
        lastClickedView.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        try {
            // Only plain goods reach this point, so the weight is "0" and the property string is
            // empty.
            jsonObject.put("weigh", "0");
            jsonObject.put("goodsId", goods.getID());
            jsonObject.put("goodsPropertyStr", "");
            // -1 removes one item; +1 and 0 (the property badge) both add one.
            jsonObject.put("operation", number == -1 ? -1 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.addOrDesShoppingCart(jsonObject, this);
    }

    /**
     * Bottom bar from the search reply: badge, total with packing, the struck-out price before
     * discounts, and the checkout button once the minimum order is reached.
     */
    private void showCart() {
        // Reads the counts and money from the last search reply, so it must run only after
        // searchResult is set.
        int number = searchResult.getTNumber();
        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, number + "", 10, Color.WHITE, Color.RED, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
        // The shown total includes packing. For example, TMoney "20" and PackingCharges "2"
        // against QisongMoney "25" give 22, and the button asks for 3 more.
        showCart(number > 0, parse(searchResult.getTMoney()) + parse(searchResult.getPackingCharges()), parse(searchResult.getQisongMoney()));
        // The struck-out price appears only when the cart total before discounts is above TMoney.
        // For example, 30 against 20 with 2 packing shows 32.
        if (number > 0 && searchResult.getShopcartTotalMoney() > parse(searchResult.getTMoney())) {
            double old = searchResult.getShopcartTotalMoney() + parse(searchResult.getPackingCharges());
            oldMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", old)));
            oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldMoney.setVisibility(View.VISIBLE);
        } else {
            oldMoney.setVisibility(View.GONE);
        }
    }

    /** Delivery fee, total, and the checkout button once the total reaches the minimum order. */
    private void showCart(boolean filled, double money, double minimum) {
        // The delivery fee line is set only when shopHome was passed in.
        if (shopHome != null) {
            offerMoney.setText("另需配送费¥" + AppUtils.trimTrailingZeros(shopHome.getShippingFee()));
        }
        if (filled) {
            shopcarImgLay.setBackgroundResource(R.drawable.people_number_select);
            shopcarImg.setImageResource(R.mipmap.shoppingwite);
            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", money)));
            allMoney.setVisibility(View.VISIBLE);
            // The checkout button is enabled once money reaches the minimum. Equality counts, so
            // 25 against 25 enables it.
            if (money >= minimum) {
                btnSure.setBackgroundColor(ContextCompat.getColor(this, R.color.edt_hint_orange));
                btnSure.setText("去结算");
                btnSure.setEnabled(true);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(SearchFoodActivity.this, ActivityOrderSure.class));
                    }
                });
            } else {
                btnSure.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                // The shortfall, minimum minus money, is formatted with two decimals and shown as
                // the amount still missing.
                btnSure.setText("差" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", minimum - money)) + "元起送");
                btnSure.setEnabled(false);
            }
        } else {
            shopcarImgLay.setBackgroundResource(R.drawable.people_number_normal);
            shopcarImg.setImageResource(R.mipmap.shopping_gray);
            allMoney.setVisibility(View.GONE);
            oldMoney.setVisibility(View.GONE);
            btnSure.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            btnSure.setText(AppUtils.trimTrailingZeros(minimum) + "元起送");
            btnSure.setEnabled(false);
        }
    }

    /**
     * null or empty becomes 0; any other text goes to Double.parseDouble.
     */
    private double parse(String number) {
        return AppUtils.isEmpty(number) ? 0 : Double.parseDouble(number);
    }

    /**
     * Flies a copy of the add icon from start_location to the cart, as the shop menu does.
     */
    public void setAnim(final View v, int[] start_location) {
        // Each call adds a full-screen transparent layer to the window's decor view and places v
        // in it at start_location.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(this);
        animLayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animLayer.setBackgroundResource(android.R.color.transparent);
        decor.addView(animLayer);
        animLayer.addView(v);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = start_location[0];
        params.topMargin = start_location[1];
        v.setLayoutParams(params);

        int[] end_location = new int[2];
        shopcarImgLay.getLocationInWindow(end_location);
        // X moves v to 40 px from the left edge wherever it starts. For example, a start x of 300
        // gives a shift of -260.
        TranslateAnimation translateX = new TranslateAnimation(0, 0 - start_location[0] + 40, 0, 0);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setFillAfter(true);
        // Y moves v to the cart's height. With a start y of 800 and the cart at 1200, it shifts
        // 400.
        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, end_location[1] - start_location[1]);
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setFillAfter(true);
        // A linear X with an accelerating Y over the same 400 ms makes a curved path. The set does
        // not fill after, so v rests where it started and is then hidden.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateY);
        set.addAnimation(translateX);
        set.setDuration(400);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // v becomes visible only when the flight starts and is hidden again when it ends.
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
        v.startAnimation(set);
    }

    /**
     * Builds the client that onCreate registers under this class.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        loadDialog.hideLoading();
        switch (requestCode) {
            case 222:
                // Replaces the results. A reply without a list leaves goodsList empty, and the
                // no-result view is shown.
                searchResult = new Gson().fromJson(result.toString(), SearchFoodList.class);
                goodsList.clear();
                if (searchResult.getGoodsInfoList() != null) {
                    goodsList.addAll(searchResult.getGoodsInfoList());
                }
                // A fresh list unlocks every row; this is how a successful cart change, through
                // the repeated search, ends the tap lock.
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setClick(true);
                }
                otherLay.setVisibility(View.GONE);
                if (goodsList.size() > 0) {
                    searchListLay.setVisibility(View.VISIBLE);
                    seacherNoLay.setVisibility(View.GONE);
                } else {
                    searchListLay.setVisibility(View.GONE);
                    seacherNoLay.setVisibility(View.VISIBLE);
                }
                goodsAdapter.notifyDataSetChanged();
                // The cart bar is redrawn from the same reply, so badge and totals match the rows.
                showCart();
                break;
            case 215:
                // On success the keyword is searched again so counts and totals come from the
                // server. Otherwise the message is shown and the rows are unlocked here, since no
                // new search will do it.
                if (result.optInt(AppConfig.codeKey) == 1) {
                    loadSearchResults(keyword);
                } else {
                    ToastUtil.show(this, result.optString(AppConfig.messageKey));
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setClick(true);
                    }
                    goodsAdapter.notifyDataSetChanged();
                }
                // The tapped control is enabled again whatever the outcome.
                if (lastClickedView != null) {
                    lastClickedView.setEnabled(true);
                }
                break;
            case 204:
                // A code of "1" stores the returned ticket. A code of "-1" opens login and
                // finishes every activity on the stack.
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(result.optString(AppConfig.dataObjKey));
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
    public void onSuccess(int requestCode, JSONArray result) {
        loadDialog.hideLoading();
        switch (requestCode) {
            case 221:
                hotSearchers.clear();
                // Cleared and refilled in place, so the tag click handler, which holds this list,
                // sees the new keywords.
                hotSearchers.addAll(parseKeywords(result));
                hotLay.setVisibility(hotSearchers.size() > 0 ? View.VISIBLE : View.GONE);
                hotAdapter.notifyDataChanged();
                break;
            case 237:
                suggestList.clear();
                suggestList.addAll(parseKeywords(result));
                // Suggestions take the place of the hot and history tags while there are any.
                hotLay.setVisibility(suggestList.size() > 0 ? View.GONE : View.VISIBLE);
                // History shows only when there are no suggestions and the history is not empty.
                historyLay.setVisibility(suggestList.size() > 0 || historySearchers.size() == 0 ? View.GONE : View.VISIBLE);
                suggestAdapter.notifyDataSetChanged();
                break;
        }
    }

    /** Shows the keywords as tags in the layout; a tap on one searches it. */
    private TagAdapter<HotSeacher> showKeywords(final TagFlowLayout layout, final List<HotSeacher> keywords) {
        TagAdapter<HotSeacher> adapter = new TagAdapter<HotSeacher>(keywords) {
            @Override
            public View getView(FlowLayout parent, int position, HotSeacher bean) {
                TextView tv = (TextView) LayoutInflater.from(SearchFoodActivity.this).inflate(R.layout.tv, layout, false);
                tv.setText(bean.getKeyword());
                return tv;
            }
        };
        layout.setAdapter(adapter);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // Reads the keyword from the same list the tags were built from, so a tap searches
                // the tag's own text.
                doSearch(keywords.get(i).getKeyword());
                return true;
            }
        });
        return adapter;
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the array.
     */
    private List<HotSeacher> parseKeywords(JSONArray array) {
        List<HotSeacher> keywords = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                keywords.add(new Gson().fromJson(array.getJSONObject(i).toString(), HotSeacher.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keywords;
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // A failed request of any kind re-enables the last tapped control.
        if (lastClickedView != null) {
            lastClickedView.setEnabled(true);
        }
        // A failed cart change unlocks every row, because no search reply will follow to do it.
        if (requestCode == 215) {
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setClick(true);
            }
            goodsAdapter.notifyDataSetChanged();
        }
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reply routing to this activity once it is gone.
        presenter.removeCallback(SearchFoodActivity.class);
    }
}
