/*
 * Shows one goods item's details inside the food-details screen: its picture, price, discount
 * labels, description and paged comments, plus a bottom cart bar whose totals and settle button
 * come from a DetailsBean. The host ActivityFoodDetails calls showGoodsDetails with the goods list
 * and bean, and that call restarts comment paging and requests the cart. ApiClient replies come
 * back through the two onSuccess overloads, keyed by request code, which fill comments, rebuild or
 * refresh the cart popup, recompute the discount tip, reprice the attribute popup or call the
 * host's initData. Request context travels in fields set just before each call and read when the
 * reply arrives, such as clickedView, isAddOperation, resetCountFlag, needsCountRefresh and
 * needCartRefresh, so the order of setting them matters. onCreateView must run first, because it
 * creates rootView and the presenter that every later method uses.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.DisplayMetrics;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper.BadgeGravity;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AttributeSelectAdapter;
import com.altavel.consumer.adapter.CommentListAdapter;
import com.altavel.consumer.adapter.ShopCarAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.model.Comment;
import com.altavel.consumer.model.DetailsBean;
import com.altavel.consumer.model.OpenDeskAttributeCheck;
import com.altavel.consumer.model.OpenDeskHasCarShopAtrribute;
import com.altavel.consumer.model.ShopHomeShopCar;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.DecimalTextWatcher;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that the ApiClient built in onCreateView can report back here: JSON
 * object replies and JSON array replies arrive in the two onSuccess overloads, dispatched by
 * request code, and failures arrive in onFaile.
 */
public class FoodDetailsFragment extends Fragment implements ResultCallback {
    @BindView(R.id.food_iv)
    ImageView foodIv;
    @BindView(R.id.img_lay)
    AutoRelativeLayout imgLay;
    /**
     * Holds the binding made in onCreateView, which onDestroyView releases. showGoodsDetails binds
     * the same fields again into detailsUnbinder, so each details refresh adds a second binding
     * over the same rootView.
     */
    Unbinder unbinder;
    @BindView(R.id.no_and_name)
    TextView noAndName;
    @BindView(R.id.sale)
    TextView sale;
    @BindView(R.id.favorable_rate)
    TextView favorableRate;
    /**
     * Replaced by every showGoodsDetails call that receives a non-empty list. Only element 0 is
     * ever read; it is the item shown on this page, and refreshShopCarPopup also reads its Number
     * for the popup badge.
     */
    List<DetailsBean.GoodInfoModelBean.CurrentModelBean> goodsList = new ArrayList<>();
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.discount_tips)
    TextView discountTips;
    @BindView(R.id.discount_lay)
    AutoLinearLayout discountLay;
    @BindView(R.id.old_money)
    TextView oldMoney;
    @BindView(R.id.price_lay)
    AutoLinearLayout priceLay;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.shop_home_bottom_lay)
    AutoRelativeLayout detailsBeanBottomLay;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.shopcar_img)
    ImageView shopcarImg;
    @BindView(R.id.shopcar_img_lay)
    BGABadgeFrameLayout shopcarImgLay;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.add_shopcar_tv)
    TextView addShopcarTv;
    @BindView(R.id.add_food_iv)
    ImageView addFoodIv;
    @BindView(R.id.tv_food_num)
    TextView tvFoodNum;
    @BindView(R.id.remove_food_iv)
    ImageView removeFoodIv;
    @BindView(R.id.activity_main)
    AutoRelativeLayout activityMain;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.food_commtnt_list)
    RecyclerView foodCommtntList;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.saled_iv)
    ImageView saledIv;
    @BindView(R.id.food_commtnt_count)
    TextView foodCommtntCount;
    @BindView(R.id.food_commtnt_lay)
    AutoLinearLayout foodCommtntLay;
    @BindView(R.id.attribute_lay)
    BGABadgeFrameLayout attributeLay;
    @BindView(R.id.attribute_tv)
    TextView attributeTv;
    /**
     * Cart summary for the whole shop: badge count (TNumber), discounted and full totals (TMoney,
     * ShopcartTotalMoney), packing charges, minimum order (QisongMoney), shipping fee, the
     * IsSetFull switch and the DiscountInfo tier list. It is set only by showGoodsDetails, and the
     * popup builders read it later, so they need that call to have happened first.
     */
    DetailsBean detailsBean;
    /**
     * Inflated only on the first onCreateView and reused on later ones, so the same view tree and
     * its bound fields survive view recreation; showGoodsDetails binds against it as well.
     */
    View rootView;

    @BindView(R.id.discount_iv)
    ImageView discountIv;
    /**
     * True only when the cart has items and goods plus packing reach the minimum order. The
     * popup's settle button copies both its enabled state and its orange-or-black colour from this
     * flag rather than re-checking the totals.
     */
    boolean canSettle;
    @BindView(R.id.edt_lay)
    AutoRelativeLayout edtLay;
    private Unbinder detailsUnbinder;
    /**
     * Fallback text for discountTips when the cart is empty or has no type 91 or 92 items; it is
     * also handed to CommentListAdapter.
     */
    private String defaultDiscountTip;

    private ApiClient presenter;

    /**
     * Read by the load-more listener: when true, a scroll to the end shows the end state and hides
     * the loading dialog instead of scheduling another page.
     */
    private boolean commentsEnded;
    private RecyclerView shopCarList;
    private View shopCarView;
    private ShopCarAdapter shopCarAdapter;
    private PopupWindow shopCarPopup;
    private BGABadgeFrameLayout popupShopcarImgLay;
    private TextView popupOfferMoney;
    private TextView popupOldMoney;
    private TextView popupAllMoney;
    private TextView popupDiscountTv;
    private Button popupBtnSure;
    /**
     * The control that fired the latest request. It is disabled on tap and re-enabled by the 215,
     * 216, 217 and 219 reply branches, by any popup dismissal and by the attribute popup's close
     * button, which keeps a second tap from sending a duplicate request while one is pending.
     */
    private View clickedView;
    private int clickedPosition;
    private int shopCarCount;
    private int lastPropertyIndex;
    private int lastGroupIndex;
    private int lastCheckedIndex;

    private View attributePopupView;
    private PopupWindow attributePopup;
    /**
     * Copied from attributeCheck.isWeigh() each time the attribute popup opens; the 216 branch
     * uses it to decide whether the base price is multiplied by the entered weight.
     */
    private boolean isWeigh;
    /**
     * Replaced on every failure, so it only ever refers to the handler for the most recent failed
     * request.
     */
    private NetworkErrorHandler errorHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout's root layout attributes are not resolved against
        // container; the view is attached by the fragment machinery after it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_food_info, null);
        }
        // A new ApiClient is made on every onCreateView, even when rootView is reused, and this
        // fragment's class is registered with it before any request is sent.
        presenter = createPresenter(getContext());
        presenter.addCallback(FoodDetailsFragment.class);

        // Binds the annotated fields to rootView; the returned Unbinder is what onDestroyView
        // releases.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Sends goodsId, the page size of 10 and the current pageIndex, all as strings. goodsId must
     * already be set, which showGoodsDetails does before its first call. The 273 branch of
     * onSuccess fills the comment list and reads pageIndex to choose between replacing and
     * appending, so pageIndex must hold the requested page while the request is pending.
     */
    public void loadComments() {
        Map<String, String> maps = new HashMap<>();
        maps.put("goodsId", goodsId);
        maps.put("pageSize", pageSize + "");
        maps.put("pageIndex", pageIndex + "");
        presenter.getGoodsCommentByGoodsId(maps, this);
    }

    /**
     * Redraws the whole page from a new goods list and cart summary. showBottoms chooses between
     * the cart bar and the tips text, defaultDiscountTip is the fallback promotion text, and show
     * requests the cart once more. With an empty list nothing is updated. The body runs inside one
     * try whose catch does nothing, so an exception partway through leaves the views below that
     * point as they were.
     */
    public void showGoodsDetails(final List<DetailsBean.GoodInfoModelBean.CurrentModelBean> goodsList, final DetailsBean detailsBean,
                                 final boolean showBottoms, final String defaultDiscountTip, boolean show) {

        // Rebinds the fields to rootView before any of them is touched, so the method works on the
        // current inflated tree.
        detailsUnbinder = ButterKnife.bind(this, rootView);
        try {
            if (goodsList.size() > 0) {
                this.detailsBean = detailsBean;
                this.goodsList = goodsList;
                this.defaultDiscountTip = defaultDiscountTip;
                // The string form of the first item's ID; every cart, comment and property request
                // from this fragment carries it.
                goodsId = goodsList.get(0).getID() + "";
                if (goodsList != null) {

                    // Reset before loadComments so that the 273 branch clears the previous item's
                    // comments instead of appending to them.
                    pageIndex = 1;
                    loadComments();
                    foodCommtntLay.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    // A new LoadMoreAdapter is built on each call, wrapping a CommentListAdapter
                    // over the shared commentList; because the list object itself is shared, the
                    // 273 branch only has to add to it and notify commentAdapter.
                    commentAdapter = new LoadMoreAdapter(new CommentListAdapter(getActivity(), commentList, true, showBottoms, defaultDiscountTip));
                    foodCommtntList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    foodCommtntList.setAdapter(commentAdapter);
                    // Each load-more scroll waits one second on the main thread before asking for
                    // the next page.
                    foodCommtntList.clearOnScrollListeners();
                    // The listener cleared just above keeps repeated showGoodsDetails calls from
                    // stacking scroll listeners, each of which would otherwise request its own
                    // next page.
                    foodCommtntList.addOnScrollListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The loading state and the host's loading dialog are shown before
                            // commentsEnded is checked; when comments have ended, the else branch
                            // replaces both with the end state.
                            commentAdapter.setLoadState(LoadMoreAdapter.LOADING);
                            ((ActivityFoodDetails) getActivity()).loadDialog.showLoading();
                            if (!commentsEnded) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page number is only advanced when the delayed
                                        // runnable fires, so the request that follows asks for the
                                        // next page and the 273 branch appends it.
                                        pageIndex++;
                                        loadComments();
                                    }
                                }, 1000);
                            } else {
                                commentAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                                ((ActivityFoodDetails) getActivity()).loadDialog.hideLoading();
                            }
                        }
                    });


                    // An empty cart closes a popup that is still open and drops the reference, so
                    // the null checks further down treat the popup as gone.
                    if (detailsBean.getTNumber() == 0 && shopCarPopup != null && shopCarPopup.isShowing()) {
                        shopCarPopup.dismiss();
                        shopCarPopup = null;
                    }

                    // With items in the cart the badge shows TNumber, the icon switches to its
                    // active look and becomes tappable. A tap clears needCartRefresh before
                    // fetching the cart, which makes the 218 reply open or refresh the popup
                    // instead of only recomputing the discount tip.
                    if (detailsBean.getTNumber() > 0) {//订单数量
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, detailsBean.getTNumber() + "", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 2, 2);

                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_select);
                        shopcarImg.setImageResource(R.mipmap.shoppingwite);
                        shopcarImgLay.setEnabled(true);
                        shopcarImgLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                needCartRefresh = false;
                                HashMap<String, String> maps = new HashMap<>();
                                presenter.getShoppingCart(maps, FoodDetailsFragment.this);
                            }
                        });

                        // Minimum-order check on goods plus packing. Example: TMoney 18, packing
                        // 2, QisongMoney 20 gives 20 >= 20, so the button reads "去结算" and opens
                        // the order screen. With TMoney 15 the sum is 17, the else branch runs and
                        // the button is disabled.
                        if (detailsBean.getTMoney() + detailsBean.getPackingCharges() >= detailsBean.getQisongMoney()) {
                            try {
                                btnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
                            } catch (Exception e) {

                            }
                            btnSure.setText("去结算");
                            btnSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToSettle();
                                }
                            });
                            btnSure.setEnabled(true);
                            canSettle = true;
                        } else {
                            try {
                                btnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                            } catch (Exception e) {

                            }
                            // Shows how much is still missing, formatted to two decimals before
                            // trailing zeros are trimmed. Example: QisongMoney 20, TMoney 15.5,
                            // packing 1 gives 20 − 16.5 = 3.5, formatted "3.50", so the text reads
                            // "差" plus the trimmed amount plus "元起送".
                            btnSure.setText("差" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getQisongMoney() - (detailsBean.getTMoney() + detailsBean.getPackingCharges()))) + "元起送");
                            btnSure.setEnabled(false);
                            canSettle = false;
                        }

                        // oldMoney holds the full cart price (ShopcartTotalMoney plus any
                        // packing). The popup and the tier calculations later parse this text
                        // after its first character, so it must keep the single "¥" prefix
                        // followed by a plain number.
                        if (detailsBean.getPackingCharges() > 0) {
                            oldMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getShopcartTotalMoney() + detailsBean.getPackingCharges()))); //购物车物品总价+打包费
                        } else {
                            oldMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getShopcartTotalMoney())));//购物车物品总价
                        }
                        // The struck-through full price is shown only when ShopcartTotalMoney
                        // exceeds TMoney, that is when some reduction has lowered the payable
                        // amount.
                        if (detailsBean.getShopcartTotalMoney() > detailsBean.getTMoney()) {
                            oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            oldMoney.setVisibility(View.VISIBLE);
                        } else {
                            oldMoney.setVisibility(View.GONE);
                        }
                    } else {
                        // Empty cart: grey icon that cannot be tapped, totals hidden, and the
                        // settle button shows only the minimum-order amount, disabled. The badge
                        // is explicitly set to "0" so an earlier count does not linger.
                        shopcarImgLay.setBackgroundResource(R.drawable.people_number_normal);
                        shopcarImg.setImageResource(R.mipmap.shopping_gray);
                        shopcarImgLay.setEnabled(false);
                        allMoney.setVisibility(View.GONE);
                        oldMoney.setVisibility(View.GONE);
                        try {
                            btnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                            btnSure.setText(AppUtils.trimTrailingZeros(detailsBean.getQisongMoney()) + "元起送");
                            btnSure.setEnabled(false);
                            canSettle = false;
                        } catch (Exception e) {

                        }
                        AppUtils.setBadgeOnFrameLayout(shopcarImgLay, "0", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 2, 2);
                    }
                    //计算商品
                    if (detailsBean.getTMoney() > 0) {
                        //商品总价
                        if (detailsBean.getPackingCharges() > 0) {
                            // allMoney is set even when it ends up hidden, because the popup code
                            // parses it after the "¥" prefix to compare with oldMoney. With TMoney
                            // 20 and packing 3 it reads "¥23".
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getTMoney() + detailsBean.getPackingCharges())));
                        } else {
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getTMoney())));
                        }
                        allMoney.setVisibility(View.VISIBLE);
                    } else {
                        if (detailsBean.getPackingCharges() > 0) {
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getPackingCharges())));
                        } else {
                            // Keeps allMoney parseable as a number when there are neither goods
                            // nor packing charges.
                            allMoney.setText("¥0");
                        }
                        allMoney.setVisibility(View.GONE);
                    }
                    // The shipping-fee label is copied verbatim into the popup by every popup
                    // refresh path.
                    offerMoney.setText("另需配送费¥" + AppUtils.trimTrailingZeros(detailsBean.getShippingFee()));    //配送费
                    // With show set, the cart is fetched here. If no popup exists, needCartRefresh
                    // is set so the 218 reply only recomputes the discount tip; if a popup exists,
                    // the flag keeps its current value. The block further down issues another cart
                    // request in either case.
                    if (show) {
                        if (shopCarPopup != null) {
                            HashMap<String, String> maps = new HashMap<>();
                            if (presenter != null) {
                                presenter.getShoppingCart(maps, this);
                            }
                        } else {
                            needCartRefresh = true;
                            HashMap<String, String> maps = new HashMap<>();
                            if (presenter != null) {
                                presenter.getShoppingCart(maps, this);
                            }
                        }
                    }
                    // popupDiscountTv is only non-null once showShopCarPopup has built a popup; it
                    // is not reset on dismissal, so this sync also runs for a popup that was built
                    // earlier and is now closed.
                    if (popupDiscountTv != null) {
                        ViewGroup.LayoutParams params = shopCarList.getLayoutParams();
                        // Five or more rows cap the cart list at 600 pixels so that it scrolls
                        // inside the popup; fewer rows let it wrap its content.
                        if (shopCarItems.size() >= 5) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = 600;
                            shopCarList.setLayoutParams(params);
                        } else {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            shopCarList.setLayoutParams(params);
                        }
                        //计算差价
                        double discountAllMoney = 0;
                        double otherMoneySer = 0;
                        boolean isQsJ = false;
                        boolean isMj = false;
                        // Splits the cart by price type. Type 91 rows add (DiscountsPrices −
                        // Price) × Number to discountAllMoney, type 92 rows only set isMj, and all
                        // other rows add Price × Number to otherMoneySer. Example: a type 91 row
                        // with DiscountsPrices 12, Price 9 and Number 2 adds 6.
                        for (int v = 0; v < shopCarItems.size(); v++) {
                            //计算折扣差价
                            if (shopCarItems.get(v).getPriceTypeIdByD() == 91) {
                                isQsJ = true;
                                double singleM = shopCarItems.get(v).getDiscountsPrices() - shopCarItems.get(v).getPrice();//单价差
                                discountAllMoney = discountAllMoney + (shopCarItems.get(v).getNumber() * singleM); //折扣款*数量
                            } else if (shopCarItems.get(v).getPriceTypeIdByD() == 92) {
                                isMj = true;
                            } else {//普通商品单价加总
                                double singleMoney = shopCarItems.get(v).getPrice();//单价
                                otherMoneySer = otherMoneySer + (shopCarItems.get(v).getNumber() * singleMoney); //商品单价*数量
                            }

                        }
                        // Any type 91 row takes precedence: the popup then shows the summed
                        // reduction, and the tier text is only computed when there is none and at
                        // least one type 92 row exists.
                        if (isQsJ) {
                            popupDiscountTv.setText("折扣已减" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", discountAllMoney)) + "元");
                            popupDiscountTv.setVisibility(View.VISIBLE);
                        } else if (isMj) {
                            //满减判断
                            for (int i = 0; i < detailsBean.getDiscountInfo().size(); i++) {
                                // Tier walk over DiscountInfo, skipping entries whose IsDiscount
                                // is true, using base = oldMoney's number − otherMoneySer, with
                                // the last entry treated as the top tier. Example with tiers (30,
                                // 5) and (50, 10): base 20 gives "再买10元可减5元"; base 40 gives
                                // "下单立减5元,再买10可减10元"; base 60 gives "已满50元可减10元". Each outcome
                                // ends the walk.
                                if (!detailsBean.getDiscountInfo().get(i).isIsDiscount()) {
                                    if (detailsBean.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer)) {
                                        //满*元,可减*元
                                        popupDiscountTv.setText("再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer))) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元");
                                        break;
                                    } else if ((Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer) >= detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) {
                                        popupDiscountTv.setText("已满" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getMinus()) + "元");
                                        break;
                                    } else if (detailsBean.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer)
                                            && (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer) < detailsBean.getDiscountInfo().get(i + 1).getFullMoney()) {
                                        popupDiscountTv.setText("下单立减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元,再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - otherMoneySer))) + "可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i + 1).getMinus()) + "元");
                                        break;
                                    }
                                }
                            }
                            // The tier text is written whatever IsSetFull says, but it is only
                            // visible when the shop has full-reduction enabled.
                            if (detailsBean.isIsSetFull()) {
                                popupDiscountTv.setVisibility(View.VISIBLE);
                            } else {
                                popupDiscountTv.setVisibility(View.GONE);
                            }
                        } else {
                            popupDiscountTv.setVisibility(View.GONE);
                        }
                    }

                    // Copies the main bar's texts into the popup so both show the same shipping
                    // fee and total.
                    if (popupOfferMoney != null) {
                        popupOfferMoney.setText(offerMoney.getText().toString());
                    }
                    if (popupAllMoney != null) {
                        popupAllMoney.setText(allMoney.getText().toString());
                    }
                    // Both texts are parsed after their first character, so both must start with
                    // exactly one currency sign. Example: oldMoney "¥25" and allMoney "¥20" shows
                    // the struck-through "¥25"; equal amounts hide it.
                    if (popupOldMoney != null) {
                        if (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) > Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.getText().toString().length()))) {
                            popupOldMoney.setText(oldMoney.getText().toString());
                            popupOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            popupOldMoney.setVisibility(View.VISIBLE);
                        } else {
                            popupOldMoney.setVisibility(View.GONE);
                        }
                    }
                    if (popupBtnSure != null) {
                        popupBtnSure.setText(btnSure.getText().toString());
                        if (canSettle) {
                            popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
                        } else {
                            popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                        }
                        popupBtnSure.setEnabled(canSettle);
                        // Settling from the popup closes the popup before opening the order
                        // confirmation screen.
                        popupBtnSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shopCarPopup.dismiss();
                                goToSettle();
                            }
                        });
                    }

                    // The popup's own cart icon shows TNumber and simply closes the popup when
                    // tapped.
                    if (popupShopcarImgLay != null) {
                        AppUtils.setBadgeOnFrameLayout(popupShopcarImgLay, detailsBean.getTNumber() + "", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 2, 2);
                        popupShopcarImgLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shopCarPopup.dismiss();
                            }
                        });
                    }
                    // Second cart fetch. If the popup is showing, needCartRefresh keeps its
                    // current value, so after an icon tap the 218 reply refreshes the popup rows;
                    // otherwise the flag is set and the reply only recomputes discountTips.
                    if ((shopCarPopup != null && shopCarPopup.isShowing())) {//购物车是否显示
                        HashMap<String, String> maps2 = new HashMap<>();
                        if (presenter != null) {
                            presenter.getShoppingCart(maps2, this);
                        }
                    } else {
                        needCartRefresh = true;
                        HashMap<String, String> maps2 = new HashMap<>();
                        if (presenter != null) {
                            presenter.getShoppingCart(maps2, this);
                        }
                    }

                    // An empty picture URL falls back to a bundled default image instead of
                    // requesting an image.
                    if (AppUtils.isEmpty(goodsList.get(0).getPicUrl())) {
                        ImageLoader.loadImageRes(foodIv, R.mipmap.qrcode_default);
                    } else {
                        ImageLoader.loadImage(foodIv, goodsList.get(0).getPicUrl());
                    }

                    noAndName.setText(goodsList.get(0).getGoodsName());

                    // Unlike the other amounts the price is not trimmed, so 12 displays as
                    // "¥12.00".
                    price.setText("¥" + AppUtils.formatNumber("##0.00", goodsList.get(0).getGoodsSalesPrice()));
                    sale.setText("已售" + goodsList.get(0).getSaleCount());
                    favorableRate.setText("好评度" + goodsList.get(0).getGoodReview());
                    // A unit that already contains "/" is shown as given, any other non-empty unit
                    // gets a "/" prefix ("份" becomes "/份"), and a null or empty unit clears the
                    // text.
                    if (goodsList.get(0).getGoodsCountedBy() != null && goodsList.get(0).getGoodsCountedBy().contains("/")) {
                        unit.setText(goodsList.get(0).getGoodsCountedBy());
                    } else if (goodsList.get(0).getGoodsCountedBy() != null && !goodsList.get(0).getGoodsCountedBy().equals("")) {
                        unit.setText("/" + goodsList.get(0).getGoodsCountedBy());
                    } else {
                        unit.setText("");
                    }
                    // Restores the tip that updateDiscountTip or refreshShopCarPopup last saved
                    // under "discountTip", and hides the label when nothing is saved.
                    discountTips.setText(PrefsHelper.getInstance(getActivity()).getString("discountTip"));
                    if (!AppUtils.isEmpty(PrefsHelper.getInstance(getActivity()).getString("discountTip"))) {
                        discountTips.setVisibility(View.VISIBLE);
                    } else {
                        discountTips.setVisibility(View.GONE);
                    }

                    // Type 91 goods show the discount rate plus optional purchase limit and
                    // minimum, and strike through DiscountPrice beside the price. Example:
                    // Discount 8, LimitBuyNumber 2, StartBuyNumber 1 gives "8折 限2份 1份起购".
                    if (goodsList.get(0).getPriceTypeIdByD() == 91) {
                        discountIv.setVisibility(View.GONE);
                        if (goodsList.get(0).getLimitBuyNumber() > 0 && goodsList.get(0).getStartBuyNumber() > 0) {
                            discountTv.setText(AppUtils.trimTrailingZeros(goodsList.get(0).getDiscount()) + "折 " + "限" + goodsList.get(0).getLimitBuyNumber() + "份 " + goodsList.get(0).getStartBuyNumber() + "份起购");
                        } else if (goodsList.get(0).getLimitBuyNumber() > 0) {
                            discountTv.setText(AppUtils.trimTrailingZeros(goodsList.get(0).getDiscount()) + "折 " + "限" + goodsList.get(0).getLimitBuyNumber() + "份 ");
                        } else if (goodsList.get(0).getStartBuyNumber() > 0) {
                            discountTv.setText(AppUtils.trimTrailingZeros(goodsList.get(0).getDiscount()) + "折 " + goodsList.get(0).getStartBuyNumber() + "份起购");
                        } else {
                            discountTv.setText(AppUtils.trimTrailingZeros(goodsList.get(0).getDiscount()) + "折 ");
                        }
                        discountLay.setVisibility(View.VISIBLE);
                        moneyTv.setText("¥" + AppUtils.trimTrailingZeros(goodsList.get(0).getDiscountPrice()));
                        moneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        moneyTv.setVisibility(View.VISIBLE);
                    } else {
                        // Other goods show only the limit and minimum texts; with neither set, the
                        // discount row is hidden.
                        if (goodsList.get(0).getLimitBuyNumber() > 0 && goodsList.get(0).getStartBuyNumber() > 0) {
                            discountTv.setText("限" + goodsList.get(0).getLimitBuyNumber() + "份 " + goodsList.get(0).getStartBuyNumber() + "份起购");
                        } else if (goodsList.get(0).getLimitBuyNumber() > 0) {
                            discountTv.setText("限" + goodsList.get(0).getLimitBuyNumber() + "份 ");
                            discountLay.setVisibility(View.VISIBLE);
                        } else if (goodsList.get(0).getStartBuyNumber() > 0) {
                            discountTv.setText(goodsList.get(0).getStartBuyNumber() + "份起购");
                            discountLay.setVisibility(View.VISIBLE);
                        } else {
                            discountLay.setVisibility(View.GONE);
                        }

                        discountIv.setVisibility(View.GONE);
                        // Type 92 goods show the "享满减" label with all paint flags cleared, so no
                        // strike-through carries over from an earlier type 91 item, and only when
                        // the shop has IsSetFull.
                        if (goodsList.get(0).getPriceTypeIdByD() == 92) {
                            moneyTv.setText("享满减");
                            moneyTv.getPaint().setFlags(0);
                            if (detailsBean.isIsSetFull()) {
                                moneyTv.setVisibility(View.VISIBLE);
                            } else {
                                moneyTv.setVisibility(View.GONE);
                            }
                        } else {
                            moneyTv.setVisibility(View.GONE);
                        }
                    }

                    // An empty description hides both the heading and the text rather than showing
                    // an empty "介绍：".
                    if (AppUtils.isEmpty(goodsList.get(0).getGoodsDescription())) {
                        infoTv.setVisibility(View.GONE);
                        info.setVisibility(View.GONE);
                    } else {
                        info.setText("介绍：" + goodsList.get(0).getGoodsDescription());
                        infoTv.setVisibility(View.VISIBLE);
                        info.setVisibility(View.VISIBLE);
                    }

                    // Flag value 3 shows the sold-out image and hides every purchase control,
                    // including the attribute button.
                    if (goodsList.get(0).getGoodsSalesFlag() == 3) {//已售罄
                        saledIv.setVisibility(View.VISIBLE);
                        addShopcarTv.setVisibility(View.GONE);
                        addFoodIv.setVisibility(View.GONE);
                        tvFoodNum.setVisibility(View.GONE);
                        removeFoodIv.setVisibility(View.GONE);
                        attributeLay.setVisibility(View.GONE);
                    } else {
                        saledIv.setVisibility(View.GONE);

                        // isClick only changes the stepper icons and whether the add text accepts
                        // taps; the plus and minus images themselves stay clickable.
                        if (goodsList.get(0).isClick()) {
                            addFoodIv.setImageResource(R.mipmap.addbutton);
                            removeFoodIv.setImageResource(R.mipmap.order_delect);
                            addShopcarTv.setEnabled(true);
                        } else {
                            addFoodIv.setImageResource(R.mipmap.addbutton_disabled);
                            removeFoodIv.setImageResource(R.mipmap.order_delect_disabled);
                            addShopcarTv.setEnabled(false);
                        }
                        // Goods with properties hide the direct steppers and show the attribute
                        // button with its count badge; tapping it fetches property values, and the
                        // 217 reply opens the attribute popup. Other goods show the stepper once
                        // their Number is above zero and the add text otherwise.
                        if (goodsList.get(0).isIsOpenProperty()) {//开启属性
                            addShopcarTv.setVisibility(View.GONE);
                            addFoodIv.setVisibility(View.GONE);
                            tvFoodNum.setVisibility(View.GONE);
                            removeFoodIv.setVisibility(View.GONE);
                            attributeLay.setVisibility(View.VISIBLE);
                            AppUtils.setBadgeOnFrameLayout(attributeLay, goodsList.get(0).getNumber() + "", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 0, 0);
                        } else {
                            attributeLay.setVisibility(View.GONE);
                            if (goodsList.get(0).getNumber() > 0) {
                                addShopcarTv.setVisibility(View.GONE);
                                addFoodIv.setVisibility(View.VISIBLE);
                                tvFoodNum.setVisibility(View.VISIBLE);
                                removeFoodIv.setVisibility(View.VISIBLE);
                                tvFoodNum.setText(goodsList.get(0).getNumber() + "");
                            } else {
                                addShopcarTv.setVisibility(View.VISIBLE);
                                addFoodIv.setVisibility(View.GONE);
                                tvFoodNum.setVisibility(View.GONE);
                                tvFoodNum.setText("");
                                removeFoodIv.setVisibility(View.GONE);
                            }
                        }
                    }

                    // This runs last, so with showBottoms false it overrides every visibility set
                    // above: the cart bar and all purchase controls are hidden and the tips text
                    // is shown instead.
                    if (showBottoms) {
                        detailsBeanBottomLay.setVisibility(View.VISIBLE);
                        btnSure.setVisibility(View.VISIBLE);
                        shopcarImgLay.setVisibility(View.VISIBLE);
                        tips.setVisibility(View.GONE);
                    } else {
                        detailsBeanBottomLay.setVisibility(View.GONE);
                        btnSure.setVisibility(View.GONE);
                        shopcarImgLay.setVisibility(View.GONE);
                        tips.setVisibility(View.VISIBLE);
                        discountTips.setVisibility(View.GONE);
                        attributeLay.setVisibility(View.GONE);
                        addShopcarTv.setVisibility(View.GONE);
                        addFoodIv.setVisibility(View.GONE);
                        removeFoodIv.setVisibility(View.GONE);
                        tvFoodNum.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * Opens the order confirmation screen with no extras, so that screen has to load the cart
     * itself.
     */
    public void goToSettle() {
        startActivity(new Intent(getActivity(), ActivityOrderSure.class));
    }

    /**
     * Builds a fresh ApiClient for the given context; onCreateView calls it on every view
     * creation.
     */
    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject jsonObject) {
        switch (requestCode) {
            case 204:
                // Code "1" saves the returned ticket. Code "-1" sends the user to the login
                // screen and finishes every activity in the stack.
                if (jsonObject.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(jsonObject.optString(AppConfig.dataObjKey));
                } else if (jsonObject.optString(AppConfig.codeKey).equals("-1")) {//要去登录
                    Intent isLogin2 = new Intent(getActivity(), ActivityLogin.class);
                    isLogin2.putExtra("LogionCode", "-1");
                    startActivity(isLogin2);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
            case 215:  //添加或删除购物车
                // A Code of 1 reloads the host before the Data fields are read. A missing Data
                // object leaves TNumber and LimitBuyNumber at 0 and OverLimit false, so no toast
                // is shown.
                if (jsonObject.optInt("Code") == 1) {
                    ((ActivityFoodDetails) getActivity()).initData();

                }
                int tNumber = 0;
                int limitBuyNumber = 0;
                boolean overLimit = false;
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                    tNumber = jsonObject1.optInt("TNumber");
                    limitBuyNumber = jsonObject1.optInt("LimitBuyNumber");
                    overLimit = jsonObject1.optBoolean("OverLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (overLimit) {
                    // Shown when the server reports the discount limit was exceeded; the limit
                    // number appears twice, as the cap and as the count beyond which the normal
                    // price applies.
                    ToastUtil.show(getActivity(), "折扣商品限购" + limitBuyNumber + "份，超" + limitBuyNumber + "份恢复原价");
                }
                // needsCountRefresh is set by the attribute popup's buttons and by cart rows for
                // items with properties. On success, resetCountFlag zeroes selectedCount, adds
                // always show the stepper with TNumber, and removals fall back to the add text
                // once TNumber reaches 0. The three popup controls are re-enabled whether or not
                // the request succeeded.
                if (needsCountRefresh) {  //购物车数量是否刷新
                    if (jsonObject.optInt("Code") == 1) {
                        if (resetCountFlag) {
                            selectedCount = 0;
                        }
                        if (isAddOperation) { //是否是加餐
                            attributeAddShopcar.setVisibility(View.GONE);
                            attributeAddFood.setVisibility(View.VISIBLE);
                            attributeFoodNum.setText(tNumber + "");
                            attributeRemoveFoodIv.setVisibility(View.VISIBLE); //数量设置
                        } else {
                            if (tNumber > 0) {
                                attributeAddShopcar.setVisibility(View.GONE);
                                attributeAddFood.setVisibility(View.VISIBLE);
                                attributeFoodNum.setText(tNumber + "");
                                attributeRemoveFoodIv.setVisibility(View.VISIBLE); //数量设置
                            } else {
                                attributeAddShopcar.setVisibility(View.VISIBLE);
                                attributeAddFood.setVisibility(View.GONE);
                                attributeFoodNum.setText("");
                                attributeRemoveFoodIv.setVisibility(View.GONE); //数量设置
                            }
                        }
                    } else {
                        ToastUtil.show(getActivity(), jsonObject.optString("Message"));
                    }
                    attributeAddShopcar.setEnabled(true);
                    attributeAddFood.setEnabled(true);
                    attributeRemoveFoodIv.setEnabled(true);
                }
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
                break;
            // Reads DataObj instead of Data for the limit fields. The emptiness check uses
            // shopCarItems from the last 218 reply, not the result of this change, so the popup
            // closes here only if that list was already empty.
            case 219:   //添加/删除购物车
                boolean overLimit2 = false;
                int limitBuyNumber2 = 0;
                try {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("DataObj");
                    limitBuyNumber2 = jsonObject2.optInt("LimitBuyNumber");
                    overLimit2 = jsonObject2.optBoolean("OverLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (overLimit2) {
                    ToastUtil.show(getActivity(), "折扣商品限购" + limitBuyNumber2 + "份，超" + limitBuyNumber2 + "份恢复原价");
                }
                if (shopCarItems.size() == 0) {
                    shopCarCount = 0;
                    shopCarPopup.dismiss();
                }
                ((ActivityFoodDetails) getActivity()).initData();
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
                break;
            // Clears the local rows at once and closes the popup without waiting for a fresh cart
            // reply, then asks the host to reload.
            case 220:  //清空购物车
                shopCarItems.clear();
                shopCarAdapter.notifyDataSetChanged();
                shopCarPopup.dismiss();
                shopCarCount = 0;
                ((ActivityFoodDetails) getActivity()).initData();
                break;
            // Parses the whole reply into attributeCheck before building the popup, since
            // showAttributePopup reads only that field.
            case 217:
                attributeCheck = new Gson().fromJson(jsonObject.toString(), OpenDeskAttributeCheck.class);
                showAttributePopup();
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
                break;
            case 216:  //属性提交
                // An emptied weight field prices nothing for the weight.
                double weightValue = AppUtils.isEmpty(weighEt.getText().toString()) ? 0 : Double.parseDouble(weighEt.getText().toString());
                // A ShopCartDetailsId other than "0" shows the stepper with the returned Number;
                // "0" recomputes the same price but shows the add text with an empty count.
                OpenDeskHasCarShopAtrribute open = new Gson().fromJson(jsonObject.toString(), OpenDeskHasCarShopAtrribute.class);
                if (!open.getShopCartDetailsId().equals("0")) {
                    if (isWeigh) {//计价
                        // Weighed goods: roundTo5(price) × weight, then each checked value's
                        // PriceMarkup is added once by re-parsing the label. Example: price 10,
                        // weight 1.5 gives 15, markups 2 and 0.5 give 17.5, shown "¥17.5". Markups
                        // are not multiplied by the weight.
                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue)); //计价公式(主价格*重量)
                        for (int i = 0; i < attributeBeans.size(); i++) {
                            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                    attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) + Double.parseDouble(attributeBeans.get(i).getGroupList().get(j).getPriceMarkup()))));
                                }
                            }
                        }
                    } else {
                        // Unweighed goods add markups only when some value is selected; otherwise
                        // the base price is just reformatted.
                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        if (selectedPropertyIds.length() > 0) {
                            for (int i = 0; i < attributeBeans.size(); i++) {
                                for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                    if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) + Double.parseDouble(attributeBeans.get(i).getGroupList().get(j).getPriceMarkup()))));

                                    }
                                }
                            }
                        } else {
                            attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(attributePriceTv.getText().toString().replace("¥", "")));//属性计算
                        }
                    }
                    // Zero or negative totals display as "¥0"; anything else is formatted to two
                    // decimals and trimmed.
                    if (Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) <= 0) {
                        attributePriceTv.setText("¥0");
                    } else {
                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")))));
                    }


                    attributeAddShopcar.setVisibility(View.GONE);
                    attributeAddFood.setVisibility(View.VISIBLE);
                    attributeFoodNum.setText(open.getNumber());
                    // Number arrives as a string and is parsed as an int to keep selectedCount in
                    // step with the stepper text.
                    selectedCount = Integer.parseInt(open.getNumber());
                    attributeRemoveFoodIv.setVisibility(View.VISIBLE); //数量设置
                } else {
                    if (isWeigh) {
                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue)); //计价公式(主价格*重量)
                        for (int i = 0; i < attributeBeans.size(); i++) {
                            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                    attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) + Double.parseDouble(attributeBeans.get(i).getGroupList().get(j).getPriceMarkup()))));

                                }
                            }
                        }
                    } else {
                        if (isWeigh) {
                            attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue)); //计价公式(主价格*重量)
                        } else {
                            attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        }
                        for (int i = 0; i < attributeBeans.size(); i++) {
                            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                    attributePriceTv.setText("" + AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) + Double.parseDouble(attributeBeans.get(i).getGroupList().get(j).getPriceMarkup()))));

                                }
                            }
                        }
                    }
                    if (Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) <= 0) {
                        attributePriceTv.setText("¥0");
                    } else {
                        attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")))));
                    }
                    // No cart entry matches this property combination, so the add text returns and
                    // the count is cleared.
                    attributeAddShopcar.setVisibility(View.VISIBLE);
                    attributeAddFood.setVisibility(View.GONE);
                    attributeFoodNum.setText("");
                    attributeRemoveFoodIv.setVisibility(View.GONE); //数量设置
                }
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
                break;
            case 273:
                // A first-page reply replaces the list; later pages are appended to it. The count
                // in brackets is the number of comments loaded, and none hides the comment section.
                if (pageIndex == 1) {
                    commentList.clear();
                }
                Comment comment = new Gson().fromJson(jsonObject.toString(), Comment.class);
                // The new page is added to the list object the adapter already holds, and the
                // bracketed count then covers all loaded pages.
                commentList.addAll(comment.getCommentList());

                if (commentList.size() > 0) {
                    foodCommtntCount.setText("(" + commentList.size() + ")");
                    foodCommtntLay.setVisibility(View.VISIBLE);
                } else {
                    foodCommtntLay.setVisibility(View.GONE);
                }
                // 2: loading finished
                commentAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                // A full data-set refresh redraws both the appended rows and the footer's
                // completed state.
                commentAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONArray data) {
        switch (requestCode) {
            case 218: //获取购物车
                // Refills shopCarItems in place; ShopCarAdapter holds this same list object, so
                // notifying it shows the new rows without a new adapter.
                shopCarItems.clear();
                for (int i = 0; i < data.length(); i++) {
                    try {
                        shopCarItems.add(new Gson().fromJson(data.getJSONObject(i).toString(), ShopHomeShopCar.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With needCartRefresh set, only the discount tip is recomputed and any exception
                // is ignored. Otherwise the reply refreshes an open popup, closing it when the
                // cart came back empty, or builds a new popup.
                if (needCartRefresh) {
                    try {
                        updateDiscountTip();
                    } catch (Exception e) {

                    }
                } else {
                    if (shopCarPopup != null && shopCarPopup.isShowing()) {
                        refreshShopCarPopup(allMoney.getText().toString(), offerMoney.getText().toString(), btnSure.getText().toString(),
                                oldMoney.getText().toString());
                        shopCarAdapter.notifyDataSetChanged();
                        if (shopCarItems.size() == 0) {
                            shopCarPopup.dismiss();
                        }
                    } else {
                        showShopCarPopup();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the main discountTips text from the cart rows and saves it under "discountTip" so
     * that the next showGoodsDetails restores it. An empty cart, or one with neither type 91 nor
     * type 92 rows, falls back to defaultDiscountTip.
     */
    private void updateDiscountTip() {
        if (shopCarItems.size() > 0) {
            double allmoney2 = 0;
            double manjian2 = 0;
            boolean manjianHas2 = false;
            boolean zhekouHas2 = false;
            //计算差价
            for (int i = 0; i < shopCarItems.size(); i++) {
                if (shopCarItems.get(i).getPriceTypeIdByD() == 91) {//计算折扣
                    manjianHas2 = true;
                    manjian2 = manjian2 + ((shopCarItems.get(i).getDiscountsPrices() - shopCarItems.get(i).getPrice()) * shopCarItems.get(i).getNumber()); //折扣款部分
                } else if (shopCarItems.get(i).getPriceTypeIdByD() == 92) { //有满减商品
                    zhekouHas2 = true;
                } else {
                    allmoney2 = allmoney2 + (shopCarItems.get(i).getPrice() * shopCarItems.get(i).getNumber()); //无优惠部分
                }
            }
            // The same split and precedence as the popup: any type 91 row shows the summed
            // reduction. Example: two type 91 rows adding 6 and 4 give "折扣已减10元".
            if (manjianHas2) {
                discountTips.setText("折扣已减" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", manjian2)) + "元");
            } else if (zhekouHas2) {
                for (int i = 0; i < detailsBean.getDiscountInfo().size(); i++) {
                    if (!detailsBean.getDiscountInfo().get(i).isIsDiscount()) {
                        // The tier walk uses oldMoney's number minus the total of rows with other
                        // price types. Example with tiers (30, 5) and (50, 10) and base 25: 30 >
                        // 25, so the tip reads "再买5元可减5元".
                        if (detailsBean.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2)) {
                            //满*元,可减*元
                            discountTips.setText("再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2))) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元");
                            break;
                        } else if ((Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2) >= detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) {
                            discountTips.setText("已满" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getMinus()) + "元");
                            break;
                        } else if (detailsBean.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2)
                                && (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2) < detailsBean.getDiscountInfo().get(i + 1).getFullMoney()) {
                            discountTips.setText("下单立减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元,再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.getText().toString().length())) - allmoney2))) + "可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i + 1).getMinus()) + "元");
                            break;
                        }
                    }
                }
            } else {
                discountTips.setText(defaultDiscountTip);
            }
        } else {
            discountTips.setText(defaultDiscountTip);
        }

        // Saved even when the default tip was used, so a stale promotion text is overwritten.
        PrefsHelper.getInstance(getActivity()).putString("discountTip", discountTips.getText().toString());
    }

    /**
     * Refreshes an existing popup from the main bar's texts passed as strings; it does nothing
     * until showShopCarPopup has built the popup views. Unlike the other popup paths, its badge
     * shows the first goods item's Number rather than TNumber.
     */
    public void refreshShopCarPopup(String allMoney, String offerMoney, String btnSure, String oldMoney) {
        if (popupDiscountTv != null) {
            ViewGroup.LayoutParams params = shopCarList.getLayoutParams();
            if (shopCarItems.size() >= 5) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 600;
                shopCarList.setLayoutParams(params);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                shopCarList.setLayoutParams(params);
            }
            if (popupOfferMoney != null) {
                popupOfferMoney.setText(offerMoney);
            }
            if (popupAllMoney != null) {
                popupAllMoney.setText(allMoney);
            }
            if (popupOldMoney != null) {
                // Both strings must begin with one currency character, since the comparison parses
                // from index 1.
                if (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) > Double.parseDouble(allMoney.substring(1, allMoney.length()))) {
                    popupOldMoney.setText(oldMoney);
                    popupOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    popupOldMoney.setVisibility(View.VISIBLE);
                } else {
                    popupOldMoney.setVisibility(View.GONE);
                }
            }
            if (popupBtnSure != null) {
                popupBtnSure.setText(btnSure);
                if (canSettle) {
                    popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
                } else {
                    popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
                popupBtnSure.setEnabled(canSettle);
                popupBtnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shopCarPopup.dismiss();
                        goToSettle();
                    }
                });
            }
            if (popupShopcarImgLay != null) {
                AppUtils.setBadgeOnFrameLayout(popupShopcarImgLay, goodsList.get(0).getNumber() + "", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 2, 2);
                popupShopcarImgLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shopCarPopup.dismiss();
                    }
                });
            }

            //计算差价
            double allmoney2 = 0;
            double manjian2 = 0;
            boolean manjianHas2 = false;
            boolean zhekouHas2 = false;
            for (int i = 0; i < shopCarItems.size(); i++) {
                if (shopCarItems.get(i).getPriceTypeIdByD() == 91) {//计算折扣
                    manjianHas2 = true;
                    manjian2 = manjian2 + ((shopCarItems.get(i).getDiscountsPrices() - shopCarItems.get(i).getPrice()) * shopCarItems.get(i).getNumber()); //折扣款部分
                } else if (shopCarItems.get(i).getPriceTypeIdByD() == 92) { //有满减商品
                    zhekouHas2 = true;
                } else {
                    allmoney2 = allmoney2 + (shopCarItems.get(i).getPrice() * shopCarItems.get(i).getNumber()); //无优惠部分
                }
            }
            // Any type 91 row wins over tier text, as in the other popup builders.
            if (manjianHas2) {
                popupDiscountTv.setText("折扣已减" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", manjian2)) + "元");
                popupDiscountTv.setVisibility(View.VISIBLE);
            } else if (zhekouHas2) {
                for (int i = 0; i < detailsBean.getDiscountInfo().size(); i++) {
                    if (!detailsBean.getDiscountInfo().get(i).isIsDiscount()) {
                        if (detailsBean.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2)) {
                            //满*元,可减*元
                            popupDiscountTv.setText("再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2))) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元");
                            break;
                        } else if ((Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2) >= detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) {
                            popupDiscountTv.setText("已满" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getMinus()) + "元");
                            break;
                        } else if (detailsBean.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2)
                                && (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2) < detailsBean.getDiscountInfo().get(i + 1).getFullMoney()) {
                            popupDiscountTv.setText("下单立减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元,再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - allmoney2))) + "可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i + 1).getMinus()) + "元");
                            break;
                        }
                    }
                }
                if (detailsBean.isIsSetFull()) {
                    popupDiscountTv.setVisibility(View.VISIBLE);
                } else {
                    popupDiscountTv.setVisibility(View.GONE);
                }
                // Only the tier branch copies its text back to the main tip and to preferences;
                // the type 91 branch leaves discountTips unchanged.
                if (discountTips != null) {
                    discountTips.setText(popupDiscountTv.getText().toString());
                }
                PrefsHelper.getInstance(getActivity()).putString("discountTip", popupDiscountTv.getText().toString());
            } else {
                popupDiscountTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new cart popup on every call, dims the window to 0.6 alpha and shows it at the
     * bottom of activityMain. It then looks up the popup views, whose non-null state other methods
     * use to detect a built popup, copies the bar texts, computes the discount line, attaches
     * ShopCarAdapter over shopCarItems, and wires the clear button and the per-row count changes.
     */
    private void showShopCarPopup() {
        shopCarView = getLayoutInflater().inflate(R.layout.layout_shopcar_popwindow, null);
        shopCarPopup = new PopupWindow(shopCarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shopCarPopup.setAnimationStyle(R.style.popup_window_anim);// 设置动画
        // 设置窗口的背景
        shopCarPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        shopCarPopup.setFocusable(true);// 设置窗口获取焦点
        // With a background drawable set, a focusable popup that accepts outside touches closes on
        // a tap outside it, which runs DismissListener and restores the window alpha.
        shopCarPopup.setOutsideTouchable(true);// 设置窗口外部可触摸
        // 更新窗口状态
        shopCarPopup.update();
        // 设置窗口非透明阴影
        setWindowAlpha(0.6f);
        // 监听窗口关闭状态
        shopCarPopup.setOnDismissListener(new DismissListener());
        // 在底部中间显示
        shopCarPopup.showAtLocation(activityMain, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The views are looked up after the popup is shown; every field assigned here stays set
        // after dismissal.
        shopCarList = (RecyclerView) shopCarView.findViewById(R.id.shop_car_list);
        popupDiscountTv = (TextView) shopCarView.findViewById(R.id.discount_tv);  //打折优惠款
        popupOfferMoney = (TextView) shopCarView.findViewById(R.id.offer_money);//配送费
        popupAllMoney = (TextView) shopCarView.findViewById(R.id.all_money); //总计
        popupBtnSure = (Button) shopCarView.findViewById(R.id.btn_sure); //结算
        popupShopcarImgLay = (BGABadgeFrameLayout) shopCarView.findViewById(R.id.shopcar_img_lay); //购物车
        popupOldMoney = (TextView) shopCarView.findViewById(R.id.old_money); //原价

        //赋值
        if (popupOfferMoney != null) {
            popupOfferMoney.setText(offerMoney.getText().toString());
        }
        if (popupAllMoney != null) {
            popupAllMoney.setText(allMoney.getText().toString());
        }
        if (popupOldMoney != null) {
            if (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) > Double.parseDouble(allMoney.getText().toString().substring(1, allMoney.length()))) {
                popupOldMoney.setText(oldMoney.getText().toString());
                popupOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                popupOldMoney.setVisibility(View.VISIBLE);
            } else {
                popupOldMoney.setVisibility(View.GONE);
            }
        }
        if (popupBtnSure != null) {
            popupBtnSure.setText(btnSure.getText().toString());
            if (canSettle) {
                popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
            } else {
                popupBtnSure.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
            popupBtnSure.setEnabled(canSettle);
            popupBtnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shopCarPopup.dismiss();
                    goToSettle();
                }
            });
        }
        if (popupShopcarImgLay != null) {
            AppUtils.setBadgeOnFrameLayout(popupShopcarImgLay, detailsBean.getTNumber() + "", 10, Color.WHITE, Color.RED, false, 2, BadgeGravity.RightTop, 2, 2);
            popupShopcarImgLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shopCarPopup.dismiss();
                }
            });
        }

        packingTotal = 0;
        //获取打包费用
        for (int i = 0; i < shopCarItems.size(); i++) {
            packingTotal += shopCarItems.get(i).getPackingCharges() * shopCarItems.get(i).getNumber();
        }

        double allmoney2 = 0;
        double manjian2 = 0;
        boolean manjianHas2 = false;
        boolean zhekouHas2 = false;
        for (int i = 0; i < shopCarItems.size(); i++) {
            if (shopCarItems.get(i).getPriceTypeIdByD() == 91) {//计算折扣
                manjianHas2 = true;
                manjian2 = manjian2 + ((shopCarItems.get(i).getDiscountsPrices() - shopCarItems.get(i).getPrice()) * shopCarItems.get(i).getNumber()); //折扣款部分
            } else if (shopCarItems.get(i).getPriceTypeIdByD() == 92) { //有满减商品
                zhekouHas2 = true;
            } else {
                allmoney2 = allmoney2 + (shopCarItems.get(i).getPrice() * shopCarItems.get(i).getNumber()); //无优惠部分
            }

        }
        // Any type 91 row wins: the popup shows the summed reduction and the tier walk is skipped.
        if (manjianHas2) {
            popupDiscountTv.setText("折扣已减" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", manjian2)) + "元");
            popupDiscountTv.setVisibility(View.VISIBLE);
        } else if (zhekouHas2) {
            // Same tier walk as in showGoodsDetails, using oldMoney's number minus the
            // non-promotional total.
            for (int i = 0; i < detailsBean.getDiscountInfo().size(); i++) {
                if (!detailsBean.getDiscountInfo().get(i).isIsDiscount()) {
                    if (detailsBean.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2)) {
                        //满*元,可减*元
                        popupDiscountTv.setText("再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2))) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元");
                        break;
                    } else if ((Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2) >= detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) {
                        popupDiscountTv.setText("已满" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(detailsBean.getDiscountInfo().size() - 1).getMinus()) + "元");
                        break;
                    } else if (detailsBean.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2)
                            && (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2) < detailsBean.getDiscountInfo().get(i + 1).getFullMoney()) {
                        popupDiscountTv.setText("下单立减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i).getMinus()) + "元,再买" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.getText().toString().substring(1, oldMoney.length())) - allmoney2))) + "可减" + AppUtils.trimTrailingZeros(detailsBean.getDiscountInfo().get(i + 1).getMinus()) + "元");
                        break;
                    }
                }
            }
            if (detailsBean.isIsSetFull()) {
                popupDiscountTv.setVisibility(View.VISIBLE);
            } else {
                popupDiscountTv.setVisibility(View.GONE);
            }
        } else {
            popupDiscountTv.setVisibility(View.GONE);
        }
        TextView clearShopCar = (TextView) shopCarView.findViewById(R.id.clear_shopcar);
        // The adapter receives the shared shopCarItems list and IsSetFull, so later 218 replies
        // only need notifyDataSetChanged.
        shopCarAdapter = new ShopCarAdapter(getActivity(), shopCarItems, detailsBean.isIsSetFull());

        View item_view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_view1, null);
        shopCarAdapter.setFooterView(item_view1);
        shopCarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopCarList.setAdapter(shopCarAdapter);
        ViewGroup.LayoutParams params = shopCarList.getLayoutParams();
        // Lists of five or more rows are capped at 600 pixels so that the list scrolls inside the
        // popup.
        if (shopCarItems.size() >= 5) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 600;
            shopCarList.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            shopCarList.setLayoutParams(params);
        }

        // Sends an empty JSON body; the 220 branch then clears the rows, closes the popup and
        // reloads the host.
        clearShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                presenter.emptyShoppingCart(jsonObject, FoodDetailsFragment.this);
            }
        });
        // A row's plus or minus disables the tapped view until a reply or dismissal re-enables it.
        // Operation 1 counts as an add. needsCountRefresh is set only for items with properties,
        // and the 215 branch reads it to update the attribute popup stepper. The weigh value is
        // sent as 0, and every row's click flag is cleared before the list redraws.
        shopCarAdapter.setListener(new ShopCarAdapter.OnCartChangeListener() {

            @Override
            public void onCountChange(View view, int operation, int position) {
                clickedView = view;
                clickedView.setEnabled(false);
                if (operation == 1) {
                    isAddOperation = true;
                } else {
                    isAddOperation = false;
                }
                resetCountFlag = false;
                if (shopCarItems.get(position).isIsOpenProperty()) {
                    needsCountRefresh = true;
                } else {
                    needsCountRefresh = false;
                }
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("detailId", shopCarItems.get(position).getDetailsID());
                    jsonObject1.put("weigh", 0);
                    jsonObject1.put("operation", operation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.updateNumber(jsonObject1, FoodDetailsFragment.this);
                clickedPosition = position;
                for (int i = 0; i < shopCarItems.size(); i++) {
                    shopCarItems.get(i).setClick(false);
                }
                shopCarAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Shared by both popups: restores full window opacity and re-enables whatever control started
     * the last request.
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            if (clickedView != null) {
                clickedView.setEnabled(true);
            }
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // A new handler is made for every failure. It receives the status code, presenter and
        // this callback.
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        errorHandler.handleError();
    }

    // 属性查看
    private AttributeSelectAdapter attributeAdapter;
    /**
     * A new list is made for each property while the popup is built, so every property row owns
     * its own group list.
     */
    private List<AllAttributeListBean.GroupListBean> groupItems;
    /**
     * A scratch list reused for each property and cleared at the start of each one; its contents
     * are copied into groupItems before the next clear.
     */
    private List<AllAttributeListBean.GroupListBean> attributeItems = new ArrayList<>();
    /**
     * Reset for each property; it stays true only while no value of that property arrives checked
     * from the server.
     */
    private boolean noAttributeChecked = true;
    /**
     * IDs of checked values, each followed by a comma, e.g. "12,15,". Every sender strips the last
     * character before sending, so it must end with a comma whenever it is non-empty.
     */
    private String selectedPropertyIds = "";
    /**
     * Property rows shown by AttributeSelectAdapter; the adapter changes their check flags, and
     * the price and ID code read those flags back.
     */
    private List<AllAttributeListBean> attributeBeans = new ArrayList<>();
    private OpenDeskAttributeCheck attributeCheck;
    private boolean isAddOperation;
    private boolean resetCountFlag;
    private boolean needsCountRefresh;
    private boolean needCartRefresh;
    private TextView attributePriceTv;
    private TextView attributeAddShopcar;
    private ImageView attributeAddFood;
    private TextView attributeFoodNum;
    private ImageView attributeRemoveFoodIv;
    /**
     * Count of this property combination in the cart; set when the popup opens, from the 216
     * reply, and zeroed by the 215 branch after a first add.
     */
    private int selectedCount = 0;
    private EditText weighEt;

    /**
     * Opens the attribute popup from attributeCheck. It resets the selection, shows a centred
     * popup over the decor view, sets up the weight field for weighed goods, builds property rows
     * with required defaults, computes the starting price, sizes the list, and wires selection,
     * close, add and remove to requests. Replies arrive in the 215 and 216 branches, which update
     * the price and stepper.
     */
    private void showAttributePopup() {
        attributeBeans.clear();
        selectedPropertyIds = "";
        noAttributeChecked = true;


        attributePopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_arrtribute_check, null);
        // The popup wraps its content and gets a transparent background, so only the inflated
        // layout is visible above the dimmed window.
        attributePopup = new PopupWindow(attributePopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attributePopup.setAnimationStyle(R.style.popup_window_anim);// 设置动画
        // 设置窗口的背景
        attributePopup.setBackgroundDrawable(new ColorDrawable(0));
        attributePopup.setFocusable(true);// 设置窗口获取焦点
        attributePopup.setOutsideTouchable(true); // 设置窗口外部可触摸
        // 更新窗口状态
        attributePopup.update();
        // 设置窗口非透明阴影
        setWindowAlpha(0.6f);
        // 监听窗口关闭状态
        attributePopup.setOnDismissListener(new DismissListener());
        // 居中显示
        attributePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ImageView closeIv = (ImageView) attributePopupView.findViewById(R.id.close_iv);
        TextView name = (TextView) attributePopupView.findViewById(R.id.name); //名称
        final TextView weightMoveTv = (TextView) attributePopupView.findViewById(R.id.weight_move);
        TextView weightAddTv = (TextView) attributePopupView.findViewById(R.id.weight_add);
        AutoLinearLayout weightLay = (AutoLinearLayout) attributePopupView.findViewById(R.id.weight_lay);
        weighEt = (EditText) attributePopupView.findViewById(R.id.weight_tv);
        TextView weightUnit = (TextView) attributePopupView.findViewById(R.id.weight_unit);
        attributePriceTv = (TextView) attributePopupView.findViewById(R.id.price_tv);
        RecyclerView attributeList = (RecyclerView) attributePopupView.findViewById(R.id.attribute_list); //属性列表
        attributeAddShopcar = (TextView) attributePopupView.findViewById(R.id.add_shopcar); //加入购物车
        attributeAddFood = (ImageView) attributePopupView.findViewById(R.id.add_food_iv);
        attributeFoodNum = (TextView) attributePopupView.findViewById(R.id.food_tv);
        attributeRemoveFoodIv = (ImageView) attributePopupView.findViewById(R.id.remove_food_iv);
        // Weighed goods prefill the weight with the current Weigh if it is positive, otherwise
        // with LowestWeigh, printed via Double so "2" becomes "2.0".
        if (attributeCheck.isWeigh()) {//是否计价
            weightLay.setVisibility(View.VISIBLE);
            isWeigh = true;
            if (Double.parseDouble(attributeCheck.getWeigh()) > 0) {
                weighEt.setText(Double.parseDouble(attributeCheck.getWeigh()) + "");
            } else {
                weighEt.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
            }
        } else {
            weightLay.setVisibility(View.GONE);
            isWeigh = false;
        }
        if (attributeCheck.getGoodsPropertyList().size() > 0) {//是否有属性
            attributeList.setVisibility(View.VISIBLE);
        } else {
            attributeList.setVisibility(View.GONE);
        }
        if (!AppUtils.isEmpty(attributeCheck.getGoodsCountedBy())) {
            weightUnit.setText(attributeCheck.getGoodsCountedBy()); //重量单位
        }

        // Every change to the weight text, including those made by the plus and minus buttons,
        // calls submitWeigh, which skips the request when the text is empty.
        weighEt.addTextChangedListener(new DecimalTextWatcher(6, 1) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                submitWeigh(weighEt, weighEt.getText().toString());
            }

        });
        // Steps down by 0.5 without going under the minimum. Example with LowestWeigh 1.0: 2.0
        // becomes 1.5; 1.3 snaps to 1.0 with a toast; 1.0 stays and only the toast shows.
        weightMoveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重量每次减0.5，不低于最低称重
                if (!AppUtils.isEmpty(weighEt.getText().toString()) && (Double.parseDouble(weighEt.getText().toString()) <= Double.parseDouble(attributeCheck.getLowestWeigh()))) {
                    if (Double.parseDouble(weighEt.getText().toString()) != Double.parseDouble(attributeCheck.getLowestWeigh())) {
                        weighEt.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    }
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + "" + attributeCheck.getGoodsCountedBy());

                } else if (!AppUtils.isEmpty(weighEt.getText().toString()) && !(Double.parseDouble(weighEt.getText().toString()) - 0.5 < Double.parseDouble(attributeCheck.getLowestWeigh()))) {
                    weighEt.setText(AppUtils.formatNumber("##0.0", Double.parseDouble(weighEt.getText().toString()) - 0.5) + "");
                } else {
                    weighEt.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + "" + attributeCheck.getGoodsCountedBy());
                }
                weighEt.setSelection(weighEt.length());
            }
        });
        // An empty field jumps to the minimum with a toast; otherwise 0.5 is added and formatted
        // to one decimal, so 1.5 becomes 2.0.
        weightAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isEmpty(weighEt.getText().toString())) {
                    weighEt.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + "" + attributeCheck.getGoodsCountedBy());
                } else {
                    weighEt.setText(AppUtils.formatNumber("##0.0", Double.parseDouble(weighEt.getText().toString()) + 0.5) + "");
                }
                // Keeps the cursor at the end after the text is replaced.
                weighEt.setSelection(weighEt.length());
            }
        });

        weighEt.setSelection(weighEt.length());

        // Starting price before markups: weighed goods multiply the rounded price by the prefilled
        // weight, others show the rounded price alone.
        if (isWeigh) { //属性价格显示
            attributePriceTv.setText("¥" + roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(weighEt.getText().toString())); //计价公式(主价格*重量)
        } else {
            attributePriceTv.setText("¥" + roundTo5(Double.parseDouble(attributeCheck.getGoodsSalesPrice())));
        }

        // Copies each property into a row bean: the values' ID, name, markup as a string and
        // checked flag. A required property that arrives with nothing checked gets its first value
        // checked, so a selection exists before the user acts.
        for (int i = 0; i < attributeCheck.getGoodsPropertyList().size(); i++) {
            groupItems = new ArrayList<>();
            attributeItems.clear();

            noAttributeChecked = true;
            AllAttributeListBean attributeBean = new AllAttributeListBean();
            attributeBean.setPropertyName(attributeCheck.getGoodsPropertyList().get(i).getPropertyName());
            for (int j = 0; j < attributeCheck.getGoodsPropertyList().get(i).getGroupList().size(); j++) {
                AllAttributeListBean.GroupListBean groupBean = new AllAttributeListBean.GroupListBean();
                groupBean.setValueName(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getValueName());
                groupBean.setID(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getID());
                groupBean.setPriceMarkup(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getPriceMarkup() + "");
                groupBean.setCheck(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked());
                attributeItems.add(groupBean);
                if (attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked()) { //判断是否被选中
                    noAttributeChecked = false;
                }
            }
            if (attributeCheck.getGoodsPropertyList().get(i).isRequired() && noAttributeChecked) { //判断是否必选，必选时选中第一个
                attributeItems.get(0).setCheck(true);
            }
            groupItems.addAll(attributeItems);
            attributeBean.setGroupList(groupItems);
            attributeBean.setMultiSelect(attributeCheck.getGoodsPropertyList().get(i).isIsMultiSelect());//是否单多选
            attributeBean.setRequired(attributeCheck.getGoodsPropertyList().get(i).isRequired());//是否必选
            attributeBean.setNumber(attributeCheck.getGoodsPropertyList().get(i).getNumber());
            attributeBeans.add(attributeBean);
        }

        // Collects the checked IDs and adds each markup to the displayed price. Example: base
        // "¥10" with checked markups 2 and 1.5 ends at 13.5, shown "¥13.5".
        for (int i = 0; i < attributeBeans.size(); i++) {
            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                    selectedPropertyIds = selectedPropertyIds + attributeBeans.get(i).getGroupList().get(j).getID() + ",";
                    attributePriceTv.setText(AppUtils.trimTrailingZeros(roundTo5(Double.parseDouble(attributePriceTv.getText().toString().replace("¥", ""))
                            + Double.parseDouble(attributeBeans.get(i).getGroupList().get(j).getPriceMarkup()))) + "");
                }
            }
        }
        // Same clamp as the reply handler: zero or less reads "¥0", anything else gets two
        // decimals, trimmed.
        if (Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")) <= 0) {
            attributePriceTv.setText("¥0");
        } else {
            attributePriceTv.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(attributePriceTv.getText().toString().replace("¥", "")))));
        }

        attributeAdapter = new AttributeSelectAdapter(getActivity(), attributeBeans);
        attributeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        attributeList.setAdapter(attributeAdapter);

        //设置自适应高度
        attributeList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Scales the measured list height by densityDpi / 480 and caps it when half of that
        // exceeds the scaled maxHeight dimension. Example at densityDpi 240: measured 1000 becomes
        // 500 and half is 250; with a maxHeight of 400 (scaled 200) the list is fixed at 200
        // pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = attributeList.getMeasuredHeight() * dm.densityDpi / 480;
        ViewGroup.LayoutParams params2 = attributeList.getLayoutParams();
        if ((height / 2) > (getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * dm.densityDpi / 480)) {
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int size = getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight);
            int height3 = size * dm.densityDpi / 480;
            params2.height = height3;
            attributeList.setLayoutParams(params2);
        } else {
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributeList.setLayoutParams(params2);
        }

        // itemPosition is the property row, legacyGroupPosition the value tapped, and
        // groupPosition either -1 or another value in the row. The branches edit
        // selectedPropertyIds by toggling, swapping or adding IDs, but whenever the result is
        // non-empty it is rebuilt from the adapter's check flags, so those flags decide what is
        // sent. The request carries the weight and goodsId, and the row is redrawn.
        attributeAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {

            @Override
            public void onItemSelected(View view, int itemPosition, int legacyGroupPosition, int groupPosition) {
                boolean hasSelected = false;
                clickedView = view;
                clickedView.setEnabled(false);
                Map<String, String> map2 = new HashMap<>();
                //设置属性参数
                String[] s = selectedPropertyIds.split(",");
                // For properties whose Number is not 1, tapping a value toggles its ID: present
                // means removed, absent means appended.
                if (attributeBeans.get(itemPosition).getNumber() != 1) {
                    int position = 0;
                    for (int i = 0; i < s.length; i++) {

                        if (s[i].equals(attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).getID() + "")) {
                            position = i;
                            hasSelected = true;
                        }
                    }
                    if (hasSelected) {
                        selectedPropertyIds = "";
                        for (int j = 0; j < s.length; j++) {
                            if (j != position) {
                                selectedPropertyIds = selectedPropertyIds + s[j] + ",";
                            }
                        }
                    } else {
                        selectedPropertyIds = selectedPropertyIds + attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).getID() + ",";
                    }
                } else {
                    // With Number 1 and a groupPosition, the ID at groupPosition is removed and
                    // the tapped value's ID appended, but only when the groupPosition ID was
                    // present.
                    if (groupPosition != -1) {
                        int position = 0;
                        for (int i = 0; i < s.length; i++) {
                            if (s[i].equals(attributeBeans.get(itemPosition).getGroupList().get(groupPosition).getID() + "")) {
                                position = i;
                                hasSelected = true;
                            }
                        }
                        if (hasSelected) {
                            selectedPropertyIds = "";
                            for (int j = 0; j < s.length; j++) {
                                if (j != position) {
                                    selectedPropertyIds = selectedPropertyIds + s[j] + ",";
                                }
                            }
                            selectedPropertyIds = selectedPropertyIds + attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).getID() + ",";
                        }
                    } else {
                        // With Number 1 and groupPosition -1, the tapped value's check flag
                        // decides whether its ID is appended or every copy of it is removed.
                        if (attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).isCheck()) {//多选添加
                            selectedPropertyIds = selectedPropertyIds + attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).getID() + ",";
                        } else {//取消
                            selectedPropertyIds = "";
                            for (int j = 0; j < s.length; j++) {
                                if (!s[j].equals(attributeBeans.get(itemPosition).getGroupList().get(legacyGroupPosition).getID() + "")) {
                                    selectedPropertyIds = selectedPropertyIds + s[j] + ",";
                                }
                            }
                        }
                    }
                }

                if (selectedPropertyIds.length() > 0) {
                    selectedPropertyIds = "";
                    for (int i = 0; i < attributeBeans.size(); i++) {
                        for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                            if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                selectedPropertyIds = selectedPropertyIds + attributeBeans.get(i).getGroupList().get(j).getID() + ",";
                            }
                        }
                    }
                    map2.put("goodsPropertyStr", selectedPropertyIds.substring(0, selectedPropertyIds.length() - 1));
                } else {
                    map2.put("goodsPropertyStr", "");
                }
                map2.put("weigh", weighEt.getText().toString());
                map2.put("goodsId", goodsId + ""); //商品id
                lastPropertyIndex = itemPosition;
                lastGroupIndex = legacyGroupPosition;
                lastCheckedIndex = groupPosition;
                presenter.getShoppingCartDetailsByProperty(map2, FoodDetailsFragment.this);
                attributeAdapter.notifyItemChanged(itemPosition);
            }
        });

        //赋值
        name.setText(attributeCheck.getGoodsName());

        // Mirrors the server's cart count: a positive count shows the stepper with that number,
        // zero shows the add text.
        selectedCount = attributeCheck.getNumber();
        if (attributeCheck.getNumber() > 0) {
            attributeAddShopcar.setVisibility(View.GONE);
            attributeAddFood.setVisibility(View.VISIBLE);
            attributeRemoveFoodIv.setVisibility(View.VISIBLE);
            attributeFoodNum.setText(attributeCheck.getNumber() + "");
        } else {
            attributeAddShopcar.setVisibility(View.VISIBLE);
            attributeAddFood.setVisibility(View.GONE);
            attributeRemoveFoodIv.setVisibility(View.GONE);
            attributeFoodNum.setText("");
        }


        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attributePopup.dismiss();
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
            }
        });

        // Adding is allowed for unweighed goods, or when the weight is filled and meets
        // LowestWeigh, or when no minimum is set. resetCountFlag makes a successful 215 reply zero
        // selectedCount. The fly animation starts at once, before any reply. Otherwise the field
        // is reset to the minimum with a toast.
        attributeAddShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!attributeCheck.isWeigh() || (!AppUtils.isEmpty(weighEt.getText().toString()) && (AppUtils.isEmpty(attributeCheck.getLowestWeigh()) || (Double.parseDouble(weighEt.getText().toString()) >= Double.parseDouble(attributeCheck.getLowestWeigh()))))) { //判断是否计价
                    attributeAddShopcar.setEnabled(false);
                    isAddOperation = true;
                    resetCountFlag = true;
                    needsCountRefresh = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (selectedPropertyIds.length() > 0) {
                            jsonObject.put("goodsPropertyStr", selectedPropertyIds.substring(0, selectedPropertyIds.length() - 1));
                        } else {
                            jsonObject.put("goodsPropertyStr", "");
                        }
                        jsonObject.put("operation", 1);
                        jsonObject.put("weigh", weighEt.getText().toString());
                        jsonObject.put("goodsId", goodsId);
                        presenter.addOrDesShoppingCart(jsonObject, FoodDetailsFragment.this);
                        flyAddAnimation(attributeAddShopcar);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AppUtils.isEmpty(weighEt.getText().toString()) || (attributeCheck.isWeigh() && (Double.parseDouble(weighEt.getText().toString()) < Double.parseDouble(attributeCheck.getLowestWeigh())))) { //判断是否计价
                        ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + "" + attributeCheck.getGoodsCountedBy());//计价
                        weighEt.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                        weighEt.setSelection(weighEt.length());
                    }
                }
            }
        });

        // Each add rebuilds the IDs from the check flags, sends operation 1 with the current
        // weight, and disables the button until the 215 reply re-enables it.
        attributeAddFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attributeAddFood.setEnabled(false);
                isAddOperation = true;
                resetCountFlag = false;
                needsCountRefresh = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    if (selectedPropertyIds.length() > 0) {
                        selectedPropertyIds = "";
                        for (int i = 0; i < attributeBeans.size(); i++) {
                            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                    selectedPropertyIds = selectedPropertyIds + attributeBeans.get(i).getGroupList().get(j).getID() + ",";
                                }
                            }
                        }
                        jsonObject.put("goodsPropertyStr", selectedPropertyIds.substring(0, selectedPropertyIds.length() - 1));
                    } else {
                        jsonObject.put("goodsPropertyStr", "");
                    }
                    jsonObject.put("operation", 1);
                    jsonObject.put("weigh", weighEt.getText().toString());
                    jsonObject.put("goodsId", goodsId);
                    presenter.addOrDesShoppingCart(jsonObject, FoodDetailsFragment.this);
                    flyAddAnimation(attributeAddFood);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same request as the add button with operation -1 and no fly animation; isAddOperation
        // false lets the 215 branch show the add text once the count reaches 0.
        attributeRemoveFoodIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attributeRemoveFoodIv.setEnabled(false);
                isAddOperation = false;
                resetCountFlag = false;
                needsCountRefresh = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    if (selectedPropertyIds.length() > 0) {
                        selectedPropertyIds = "";
                        for (int i = 0; i < attributeBeans.size(); i++) {
                            for (int j = 0; j < attributeBeans.get(i).getGroupList().size(); j++) {
                                if (attributeBeans.get(i).getGroupList().get(j).isCheck()) {
                                    selectedPropertyIds = selectedPropertyIds + attributeBeans.get(i).getGroupList().get(j).getID() + ",";
                                }
                            }
                        }
                        jsonObject.put("goodsPropertyStr", selectedPropertyIds.substring(0, selectedPropertyIds.length() - 1));
                    } else {
                        jsonObject.put("goodsPropertyStr", "");
                    }
                    jsonObject.put("operation", -1);
                    jsonObject.put("weigh", weighEt.getText().toString());
                    jsonObject.put("goodsId", goodsId);
                    presenter.addOrDesShoppingCart(jsonObject, FoodDetailsFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ImageView flyImage;
    private ViewGroup animLayer;

    /**
     * Creates a new image with the add icon and starts it from the tapped view's on-screen
     * position.
     */
    private void flyAddAnimation(View view) {
        flyImage = new ImageView(getActivity());
        flyImage.setBackgroundResource(R.mipmap.addbutton);
        view.getLocationOnScreen(new int[2]);
        // 获取启动动画的图片坐标
        int[] values = new int[2];
        view.getLocationOnScreen(values);
        animateToCart(flyImage, values);
    }

    /**
     * Adds a transparent full-screen layer to the decor view on each call, places the image at the
     * start point and moves it over 400 ms. Horizontal travel is 40 − startX, ending 40 pixels
     * from the left edge, and vertical travel is the cart icon's window Y minus startY. Example:
     * start (600, 1200) with the cart at Y 1800 gives dx −560 and dy 600.
     */
    public void animateToCart(final View item_img, int[] startLoc) {
        // 获取到添加到购物车的图片控件，将按钮图片复制给它并设置为可见，做动画的过程中就相当于只移动了这个图片
        animLayer = null;
        animLayer = createAnimLayer();
        animLayer.addView(item_img);
        final View view = placeView(animLayer, item_img, startLoc);
        int endLoc[] = new int[2];
        shopcarImgLay.getLocationInWindow(endLoc);
        int endX = 0 - startLoc[0] + 40;
        int endY = endLoc[1] - startLoc[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0); // 产生水平移动的动画
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY); // 产生垂直移动的动画
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);
        // Passing false keeps each child's own interpolator, so linear horizontal and accelerating
        // vertical motion combine into a falling curve.
        AnimationSet set = new AnimationSet(false);//代表将组装完成的动画是否共享同一种插值器
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                item_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is hidden at the end, and because the set does not fill after, it does
                // not stay at the end point.
                item_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 创建动画执行的虚拟图层
     */
    private ViewGroup createAnimLayer() {
        // The decor view is the window's outermost view, so the layer covers the whole screen
        // above the activity content.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lp);
        animLayer.setId(Integer.MAX_VALUE - 1);
        animLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayer);
        return animLayer;
    }

    /**
     * 确定执行动画的 View 在动画层中的开始位置
     */
    private View placeView(ViewGroup parent, View view, int[] loc) {
        // In a full-screen layer, margins equal to the screen coordinates place the image exactly
        // over the tapped view.
        int x = loc[0];
        int y = loc[1];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Sends orderId, the selected IDs without their trailing comma, the typed weight and goodsId;
     * an empty weight sends nothing. The 216 branch reads weighEt again when repricing, so the
     * price follows whatever the field holds at that point.
     */
    private void submitWeigh(View view2, String s) {
        Map<String, String> map2 = new HashMap<>();
        map2.put("orderId", orderId + "");
        if (selectedPropertyIds.length() > 0) {
            map2.put("goodsPropertyStr", selectedPropertyIds.substring(0, selectedPropertyIds.length() - 1));
        } else {
            map2.put("goodsPropertyStr", "");
        }
        map2.put("weigh", s);
        map2.put("goodsId", goodsId + ""); //商品id

        if (!AppUtils.isEmpty(s)) {
            presenter.getShoppingCartDetailsByProperty(map2, this);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.6 while a popup is open, and
     * DismissListener sets it back to 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before rounding half-up at five places.
     * Example: 0.1 + 0.2 = 0.30000000000000004 becomes 0.3, so adding markups does not leave long
     * decimal tails in the price labels.
     */
    public double roundTo5(double number) {
        BigDecimal bd = new BigDecimal(number);
        return bd.setScale(5, RoundingMode.HALF_UP).doubleValue(); //保留5位小数
    }

    /**
     * Set by showGoodsDetails from the first goods item; requests made before that call would
     * carry null.
     */
    String goodsId;
    String orderId;

    /**
     * The add text and the plus icon share one path sending operation 1 with no properties, and
     * the minus icon sends -1. Both clear needsCountRefresh so the 215 branch leaves the attribute
     * popup alone. The fly animation always starts from addFoodIv, even when the add text was
     * tapped. The attribute button fetches property values instead.
     */
    @OnClick({R.id.add_shopcar_tv, R.id.add_food_iv, R.id.remove_food_iv, R.id.attribute_tv})
    public void onViewClicked(View view) {
        JSONObject jsonObject = new JSONObject();

        switch (view.getId()) {
            case R.id.add_shopcar_tv:
            case R.id.add_food_iv:
                try {
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("goodsPropertyStr", "");
                    jsonObject.put("operation", 1);
                    needsCountRefresh = false;
                    isAddOperation = true;
                    presenter.addOrDesShoppingCart(jsonObject, FoodDetailsFragment.this);
                    flyAddAnimation(addFoodIv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clickedView = view;
                clickedView.setEnabled(false);
                break;
            case R.id.remove_food_iv:
                try {
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("goodsPropertyStr", "");
                    jsonObject.put("operation", -1);
                    needsCountRefresh = false;
                    isAddOperation = false;
                    presenter.addOrDesShoppingCart(jsonObject, FoodDetailsFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clickedView = view;
                clickedView.setEnabled(false);
                break;
            case R.id.attribute_tv:
                clickedView = view;
                view.setEnabled(false);
                Map<String, String> map2 = new HashMap<>();
                map2.put("orderId", orderId + "");
                map2.put("goodsId", goodsId + "");
                presenter.getGoodsPropertyValueByGoodsId(map2, this);
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilt by every showGoodsDetails call; the scroll listener and the 273 branch use whichever
     * adapter is current.
     */
    private LoadMoreAdapter commentAdapter;
    private List<Comment.CommentListBean.PicListBean> picList = new ArrayList<>();
    /**
     * Comments from every loaded page, shared with the CommentListAdapter wrapped by
     * commentAdapter.
     */
    private List<Comment.CommentListBean> commentList = new ArrayList<>();

    /**
     * pageSize stays at 10; pageIndex starts at 1, is reset by showGoodsDetails and rises by one
     * per load-more.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Cart rows from the latest 218 reply. The popup adapter, the discount calculations and the
     * row-count height rule all read this one list, which is refilled in place and never replaced.
     */
    private ArrayList<ShopHomeShopCar> shopCarItems = new ArrayList<>();
    private double packingTotal;

}
