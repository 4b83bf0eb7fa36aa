/*
 * Shows the user's takeout cart grouped by shop and lets the user delete items from it. Each
 * resume and each pull-to-refresh asks ApiClient for the cart. The JSONArray reply fills
 * shopcarList, and showShopcarList then builds nested rows: bindShopItem fills each shop row and
 * bindDetailItem fills each goods row inside it. An edit toggle swaps the fee and checkout
 * controls for checkboxes, and the selected detail ids are sent for deletion as one comma-joined
 * string; a delete reply with Code 1 reloads the cart and leaves edit mode. The presenter must be
 * built and given its callback in onCreate before any request, and the callback is removed in
 * onDestroy.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.ShopcarBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.nestlistview.MyFreshScrollview;
import com.altavel.consumer.nestlistview.NestFullListView;
import com.altavel.consumer.nestlistview.NestListAdapter;
import com.altavel.consumer.nestlistview.RefreshScrollviewLayout;
import com.altavel.consumer.nestlistview.ViewHolder;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ActivityAllShopCar extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResultCallback, RefreshScrollviewLayout.OnLoadListener {
    /**
     * These views are null until ButterKnife.bind runs in onCreate after setContentView, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.back)
    ImageView back;
    /**
     * eidt toggles edit mode. It is hidden when the cart is empty, so edit mode can only be
     * entered while there are shops.
     */
    @BindView(R.id.eidt)
    TextView eidt;
    @BindView(R.id.search_lay)
    AutoRelativeLayout searchLay;
    @BindView(R.id.zListView)
    NestFullListView zListView;
    /**
     * Pull-to-refresh drives onRefresh; setupRefresh passes null as the load listener, so onLoad
     * is not wired here.
     */
    @BindView(R.id.srl)
    RefreshScrollviewLayout swipeRefreshView;
    @BindView(R.id.scroll_right)
    MyFreshScrollview scrollRight;
    @BindView(R.id.no_attribute_iv)
    ImageView noAttributeIv;
    @BindView(R.id.no_attribute_tv)
    TextView noAttributeTv;
    @BindView(R.id.no_attribute_btn)
    TextView noAttributeBtn;
    /**
     * noLayout holds the empty-cart state and is shown in place of the list when shopcarList has
     * no shops.
     */
    @BindView(R.id.no_layout)
    AutoRelativeLayout noLayout;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    /**
     * delect is the delete-selected button; it is visible only while editMode is true.
     */
    @BindView(R.id.delect)
    TextView delect;
    /**
     * Built by init in onCreate and registered under this class, which routes replies to the
     * onSuccess and onFaile methods below.
     */
    private ApiClient shopcarPresenter;//购物车相关
    /**
     * Cleared and refilled by each cart reply. Row closures capture a shop index into this list,
     * so they read whichever entry sits at that position when they run.
     */
    private List<ShopcarBean> shopcarList = new ArrayList<>();//购物车列表
    /**
     * Rows copy this flag when they are bound, so changing it has no visible effect until the
     * adapters are rebuilt. The eidt click rebuilds them, and a successful delete resets the flag
     * before the reload redraws the rows.
     */
    private boolean editMode = false;
    private List<ShopcarBean.ShopcartDetailListBean> selectedDetails = new ArrayList<>();//选中的删除购物车的商品
    /**
     * The comma-terminated id list is cleared before each delete collects its ids, and again by a
     * delete response whose Code is 1.
     */
    private String deleteIds = "";//选择要删除的购物车子项
    /**
     * Replaced by a new handler on every failed request.
     */
    private NetworkErrorHandler errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_shopcar);
        ButterKnife.bind(this);
        // The presenter must exist before addCallback below and before onResume calls
        // loadShopcarList, because both use it.
        shopcarPresenter = init(this.getContext());
        // Registers the class as the callback key. The same key is removed in onDestroy.
        shopcarPresenter.addCallback(ActivityAllShopCar.class);
        // Refresh colours and the listener are set once; the first data load happens in onResume,
        // not here.
        setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the shop page or the order
        // confirmation shows the current server cart.
        loadShopcarList();//加载购物车
    }

    /**********************************************************************************************
     * 加载购物车
     *********************************************************************************************/
    private void loadShopcarList() {
        // Coordinates are read from PrefsHelper under the keys exactly as spelled and sent as
        // strings. The reply arrives in onSuccess(int, JSONArray) under 238, or in onFaile.
        Map<String, String> map = new HashMap<>();
        map.put("longitude", PrefsHelper.getInstance(ActivityAllShopCar.this).getString("uesrLongitude"));
        map.put("latitude", PrefsHelper.getInstance(ActivityAllShopCar.this).getString("uesrLatitude"));
        shopcarPresenter.getShopCartAllByTakeout(map, ActivityAllShopCar.this);
    }

    /**********************************************************************************************
     * 刷新控件
     *********************************************************************************************/
    private void setupRefresh() {
        // 设置刷新背景色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置进度的颜色主题
        swipeRefreshView.setColorSchemeResources(R.color.edt_hint_orange,
                R.color.commit_orange);
        // The list view is also used as the loading layout. The cast needs NestFullListView to be
        // a LinearLayout, or findViewById's result throws ClassCastException here.
        swipeRefreshView.setLoadingLayout((LinearLayout) findViewById(R.id.zListView));
        swipeRefreshView.setOnRefreshListener(this);
        // A null load listener leaves only pull-down refresh active; there is no paging.
        swipeRefreshView.setOnLoadListener(null);
    }

    /**********************************************************************************************
     * 显示购物车列表
     *********************************************************************************************/
    private void showShopcarList() {
        // With no shops, the edit toggle is hidden and the empty layout's button simply closes
        // this activity.
        if(shopcarList.size() == 0){
            //无数据
            eidt.setVisibility(View.GONE);
            noAttributeIv.setImageResource(R.mipmap.all_shop_car_bg);
            noAttributeTv.setText("购物车空空如也，快去逛逛吧~");
            noAttributeBtn.setText("去逛逛");
            noLayout.setBackgroundColor(ContextCompat.getColor(ActivityAllShopCar.this,R.color.fragment_order_left_item_nor_bg));
            noLayout.setVisibility(View.VISIBLE);
            noAttributeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            //有数据
            eidt.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
            // Old rows are removed before a new adapter is set, so each rebuild starts from an
            // empty container.
            zListView.removeAllViews();
            // convert reads the editMode field when it runs, so each rebuild reflects the mode
            // current at that moment.
            zListView.setAdapter(new NestListAdapter<ShopcarBean>(R.layout.fragment_all_shop_car_item, shopcarList) {
                @Override
                public void convert(int index, ShopcarBean s, ViewHolder holder) {
                    bindShopItem(index, (ViewHolder) holder, s, editMode);
                }
            });
            //编辑
            eidt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        editMode = false;
                        eidt.setText("编辑");
                        delect.setVisibility(View.GONE);
                    } else {
                        editMode = true;
                        eidt.setText("取消");
                        delect.setVisibility(View.VISIBLE);
                    }
                    zListView.removeAllViews();
                    zListView.setAdapter(new NestListAdapter<ShopcarBean>(R.layout.fragment_all_shop_car_item, shopcarList) {
                        @Override
                        public void convert(int index, ShopcarBean s, ViewHolder holder) {
                            bindShopItem(index, (ViewHolder) holder, s, editMode);
                        }
                    });
                }
            });
            //删除购物车
            delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is reset first so ids from an earlier delete are not sent again.
                    deleteIds = "";
                    // Walks every shop and every detail and appends each selected id with a
                    // trailing comma; selected ids 12 and 15 give "12,15,".
                    for (int i = 0; i < shopcarList.size(); i++) {
                        for (int j = 0; j < shopcarList.get(i).getShopcartDetailList().size(); j++) {
                            if (shopcarList.get(i).getShopcartDetailList().get(j).isSelect()) {
                                deleteIds += shopcarList.get(i).getShopcartDetailList().get(j).getDetailsID() + ",";
                            }
                        }
                    }
                    // If nothing is selected the string stays empty, and with no ids held the
                    // user only gets a toast and no request is made.
                    if (!AppUtils.isEmpty(deleteIds)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The last comma is cut: "12,15," becomes "12,15". It is sent as one
                            // string under detailIdsArray, not as a JSON array.
                            jsonObject.put("detailIdsArray", deleteIds.substring(0, deleteIds.length() - 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply lands in onSuccess(int, JSONObject). The cart is reloaded only
                        // when its Code is 1.
                        shopcarPresenter.emptyShopCartByDetailIds(jsonObject, ActivityAllShopCar.this);
                    } else {
                        ToastUtil.show(ActivityAllShopCar.this, "请选择想要删除的商品");
                    }
                }
            });
        }
    }
    /**********************************************************************************************
     * 购物车外卖数据
     *********************************************************************************************/
    private void bindShopItem(final int index, final ViewHolder holder, final ShopcarBean shop, final boolean editMode) {
        //公司名称
        holder.setText2(R.id.shop_name, shop.getCompanyName());

        //优惠信息
        if (shop.getDiscountInfo().size() > 0) {
            // Fills one shop row and nests its goods list. In normal mode it shows fees, totals
            // and the checkout button; in edit mode it shows only the shop checkbox. The
            // discount-text block appears only when the shop has at least one entry.
            holder.findView(R.id.offer_info_lay).setVisibility(View.VISIBLE);
            String offer = "";
            for (int i = 0; i < shop.getDiscountInfo().size(); i++) {
                // Entries are joined with a trailing space each; "A" and "B" give "A B ".
                offer = offer + shop.getDiscountInfo().get(i).getDiscount() + " ";
            }
            holder.setText2(R.id.offer_info, offer);
        } else {
            holder.findView(R.id.offer_info_lay).setVisibility(View.GONE);
        }
        //公司信息
        holder.setOnClickListener2(R.id.shop_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop page gets companyId and promotionId through PrefsHelper rather than
                // intent extras, so both must be stored before startActivity.
                Intent intent = new Intent(ActivityAllShopCar.this, ActivityShopHome.class);
                PrefsHelper.getInstance(ActivityAllShopCar.this).putString("companyId", shop.getCompanyId() + "");
                PrefsHelper.getInstance(ActivityAllShopCar.this).putString("promotionId", shop.getPromotionId() + "");
                startActivity(intent);
            }
        });

        //购物车子项
        ((NestFullListView) holder.findView(R.id.foodListView)).removeAllViews();
        ((NestFullListView) holder.findView(R.id.foodListView)).setAdapter(new NestListAdapter<ShopcarBean.ShopcartDetailListBean>(R.layout.fragment_food_detail_item, shop.getShopcartDetailList()) {
            @Override
            public void convert(int index1, ShopcarBean.ShopcartDetailListBean detailsBean, ViewHolder detailHolder) {
                // Each detail row gets the shop index and the parent holder, so a detail checkbox
                // can flip the shop checkbox. The shop's allSelect is read from shopcarList when
                // convert runs.
                bindDetailItem(index1, index, holder, detailHolder, detailsBean, editMode,shopcarList.get(index).isAllSelect(),shop);
            }
        });

        //更多功能
        if (!editMode) {
            // The packing-fee row appears only for a charge above zero.
            if (Double.valueOf(shop.getPackingCharges())>0) {
                holder.setVisible(R.id.packing_fee_lay, true);
            } else {
                holder.setVisible(R.id.packing_fee_lay, false);
            }
            // The fee and checkout bar is shown in normal mode and hidden by the edit branch
            // below.
            holder.setVisible(R.id.btn_lay, true);
            if (AppUtils.isEmpty(shop.getCPicUrl())) {
                ImageLoader.loadImageRes((ImageView) holder.findView(R.id.shop_img), R.mipmap.qrcode_default);
            } else {
                ImageLoader.loadImage((ImageView) holder.findView(R.id.shop_img), shop.getCPicUrl());
            }
            // The shop checkbox belongs to edit mode only.
            holder.setVisible(R.id.is_select, false);
            holder.setText2(R.id.packing_fee, "¥" + AppUtils.trimTrailingZeros(Double.valueOf(shop.getPackingCharges())));
            holder.setText2(R.id.delivery_fee, "¥" + AppUtils.trimTrailingZeros(Double.valueOf(shop.getPeisongMoney())));
            //红包金额
            if (shop.getRedPacketMoney() > 0.0) {
                holder.setVisible(R.id.red_fee_lay, true);
                holder.setText2(R.id.red_fee, "-¥" + AppUtils.trimTrailingZeros(shop.getRedPacketMoney()));
            } else {
                holder.setVisible(R.id.red_fee_lay, false);
            }
            //满减
            if (shop.getFullInfo()!=null){
                // A full-reduction rule of 30 minus 5 fills the amount with -¥5 and builds the
                // label from both numbers.
                holder.setVisible(R.id.offer_fee_lay, true);
                holder.setText2(R.id.offer_fee, "-¥" + AppUtils.trimTrailingZeros(shop.getFullInfo().getMinus()));
                holder.setText2(R.id.offer_fee_tv, "满" + AppUtils.trimTrailingZeros(shop.getFullInfo().getFullMoney()) +"减" + AppUtils.trimTrailingZeros(shop.getFullInfo().getMinus()));
            }else{
                holder.setVisible(R.id.offer_fee_lay, false);
            }
            //折扣券
            if(shop.getMealTicket() >0){
                holder.setVisible(R.id.mealticket_fee_lay, true);
                // The meal-ticket discount is capped at what is payable. With tMoney 20, delivery
                // 3, packing 1 and red packet 4, the payable is 20; a ticket of 25 shows 20, while
                // a ticket of 15 shows 15.
                holder.setText2(R.id.mealticket_fee,"-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",shop.getTMoney()+shop.getPeisongMoney()+shop.getPackingCharges()-shop.getRedPacketMoney() < shop.getMealTicket()? shop.getTMoney()+shop.getPeisongMoney()+shop.getPackingCharges()-shop.getRedPacketMoney() : shop.getMealTicket())));
            }else{
                holder.setVisible(R.id.mealticket_fee_lay, false);
            }
            //折扣
            if (shop.getDiscountsTotalPrices() > 0.0) {
                // The total-discount pair is shown only for a discount above zero; both views
                // toggle together.
                holder.findView(R.id.all_offer).setVisibility(View.VISIBLE);
                holder.findView(R.id.all_offer_tv).setVisibility(View.VISIBLE);
                holder.setText2(R.id.all_offer, "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", shop.getDiscountsTotalPrices())));
            } else {
                holder.findView(R.id.all_offer).setVisibility(View.GONE);
                holder.findView(R.id.all_offer_tv).setVisibility(View.GONE);
            }
            //总金额
            holder.setVisible(R.id.red_fee_lay,false);
            holder.setVisible(R.id.mealticket_fee_lay,false);
            holder.setVisible(R.id.delivery_fee_lay,false);

            // The shown total is packing charges plus the absolute tMoney. Packing 1 and tMoney
            // 24.5 give 25.5, which formatNumber renders as "25.50" before trimming.
            holder.setText2(R.id.allmoney, "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",shop.getPackingCharges() + Math.abs(shop.getTMoney()))));

            //店铺是否营业
            if (!shop.isIsDoBusiness()) {
                // A shop that is not open gets a grey overlay and a disabled status button,
                // whatever its total.
                holder.setVisible(R.id.lay_gray, true);
                holder.setBackgroundRes(R.id.staute_btn, R.drawable.btn_normal);
                holder.setText2(R.id.staute_btn, "休息中");
                holder.setTextColor2(R.id.staute_btn, ContextCompat.getColor(this, R.color.black9));
                holder.setEnabled2(R.id.staute_btn, false);
            } else {
                holder.setVisible(R.id.lay_gray, false);
                //判断去结算的按钮是否可点
                if (Double.parseDouble(((TextView) holder.findView(R.id.allmoney)).getText().toString().substring(1, ((TextView) holder.findView(R.id.allmoney)).getText().length())) >= Double.parseDouble(shop
                        .getQisongMoney())) {
                    holder.setBackgroundRes(R.id.staute_btn, R.drawable.btn_check);
                    holder.setText2(R.id.staute_btn, "去结算");
                    holder.setEnabled2(R.id.staute_btn, true);
                    holder.setTextColor2(R.id.staute_btn, ContextCompat.getColor(this, R.color.white));

                } else {
                        // Below the minimum, the button shows the shortfall and stays disabled. A
                        // minimum of 30 and a total of 25.5 give 4.5, formatted as "4.50" and then
                        // trimmed.
                        holder.setBackgroundRes(R.id.staute_btn, R.drawable.btn_black);
                        holder.setText2(R.id.staute_btn, "差¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(shop.getQisongMoney()) - Double.parseDouble(((TextView) holder.findView(R.id.allmoney)).getText().toString().substring(1, ((TextView) holder.findView(R.id.allmoney)).getText()
                            .length())))) + "起送");
                    holder.setTextColor2(R.id.staute_btn, ContextCompat.getColor(this, R.color.white));
                    holder.setEnabled2(R.id.staute_btn, false);
                }
            }
            //店铺详情
            holder.setEnabled2(R.id.lay, true);
            holder.setOnClickListener2(R.id.lay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityAllShopCar.this, ActivityShopHome.class);
                    PrefsHelper.getInstance(ActivityAllShopCar.this).putString("companyId", shop.getCompanyId() + "");
                    PrefsHelper.getInstance(ActivityAllShopCar.this).putString("promotionId", shop.getPromotionId() + "");
                    startActivity(intent);
                }
            });
            //去结算
            holder.setOnClickListener2(R.id.staute_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open check is repeated on click, so a closed shop never reaches the
                    // order confirmation screen.
                    if (shop.isIsDoBusiness()) {
                        PrefsHelper.getInstance(ActivityAllShopCar.this).putString("companyId", shop.getCompanyId() + "");
                        PrefsHelper.getInstance(ActivityAllShopCar.this).putString("promotionId", shop.getPromotionId() + "");
                        Intent intents = new Intent(ActivityAllShopCar.this, ActivityOrderSure.class);
                        startActivity(intents);
                    }
                }
            });
            //删除本店铺的所有购物车
            holder.setOnLongClickListener2(R.id.title_layout, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press asks for confirmation before emptying every goods line of
                    // this shop.
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View linearlayout = layoutInflater.inflate(R.layout.dialog_tips_layout_two, null);
                    new DialogBuilder.Builder(ActivityAllShopCar.this)
                            .setTitle("提示")
                            .setMessage("确认删除该店铺所有商品吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Every detail of this shop is listed, selected or not. Ids 3
                                    // and 4 give "3,4," and are sent as "3,4".
                                    deleteIds = "";
                                    for (int i = 0; i < shopcarList.get(index).getShopcartDetailList().size(); i++) {
                                        deleteIds += shopcarList.get(index).getShopcartDetailList().get(i).getDetailsID() + ",";
                                    }
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("detailIdsArray", deleteIds.substring(0, deleteIds.length() - 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    shopcarPresenter.emptyShopCartByDetailIds(jsonObject, ActivityAllShopCar.this);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setContentView(linearlayout).show();
                    // Returning true consumes the long press, so no click is delivered on
                    // release.
                    return true;
                }
            });
        } else {
            //清除长按事件
            holder.setOnLongClickListener2(R.id.title_layout, null);
            // Edit mode hides all fee rows and the button bar and shows the shop checkbox instead.
            holder.setVisible(R.id.packing_fee_lay, false);
            holder.setVisible(R.id.offer_fee_lay, false);
            holder.setVisible(R.id.delivery_fee_lay, false);
            holder.setVisible(R.id.red_fee_lay, false);
            holder.setVisible(R.id.mealticket_fee_lay, false);
            holder.setVisible(R.id.btn_lay, false);
            holder.setVisible(R.id.is_select, true);
            // The checkbox image follows the shop flag, and the flag is written back to the entry
            // at this index in shopcarList.
            if (shop.isAllSelect()) {
                holder.setBackgroundRes(R.id.is_select, R.mipmap.whitecheckmark);
                shopcarList.get(index).setAllSelect(true);
            } else {
                holder.setBackgroundRes(R.id.is_select, R.mipmap.box);
                shopcarList.get(index).setAllSelect(false);
            }
            // Disabling the row keeps a tap from opening the shop while items are being selected.
            holder.setEnabled2(R.id.lay, false);
            holder.setOnClickListener2(R.id.is_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the shop box flips its flag and then rebuilds this shop's goods
                    // list. Each detail row then re-runs bindDetailItem with the new allSelect,
                    // which sets every detail's select flag to match.
                    if(shop.isAllSelect()){
                        shopcarList.get(index).setAllSelect(false);
                        holder.setBackgroundRes(R.id.is_select, R.mipmap.box);
                    }else{
                        shopcarList.get(index).setAllSelect(true);
                        holder.setBackgroundRes(R.id.is_select, R.mipmap.whitecheckmark);
                    }
                    ((NestFullListView) holder.findView(R.id.foodListView)).removeAllViews();
                    ((NestFullListView) holder.findView(R.id.foodListView)).setAdapter(new NestListAdapter<ShopcarBean.ShopcartDetailListBean>(R.layout.fragment_food_detail_item, shop.getShopcartDetailList()) {
                        @Override
                        public void convert(int index1, ShopcarBean.ShopcartDetailListBean detailsBean, ViewHolder detailHolder) {
                            bindDetailItem(index1, index, holder, detailHolder, detailsBean, editMode,shopcarList.get(index).isAllSelect(),shop);
                        }
                    });
                }
            });
        }
    }

    /**********************************************************************************************
     * 购物车子项数据
     *********************************************************************************************/
    private void bindDetailItem(final int index1, final int index, final ViewHolder parentHolder, final ViewHolder holder, final ShopcarBean.ShopcartDetailListBean detailsBean, final boolean editMode, final boolean allSelect, final ShopcarBean shop) {
        //更多功能
        if (!editMode) {
            // Fills one goods row. Normal mode shows name, spec, note, price and image and wires
            // long-press delete and a tap that opens the shop. Edit mode shows a checkbox whose
            // state is forced from the shop's allSelect. The checkbox click handler at the end is
            // attached in both modes.
            holder.setVisible(R.id.is_select, false);
            holder.setText2(R.id.food_name, detailsBean.getGoodsName());//商品名
            // Spec and note lines are blanked rather than hidden when empty.
            if (!AppUtils.isEmpty(detailsBean.getGoodsPropertyValue())) {
                holder.setText2(R.id.size, "规格：" + detailsBean.getGoodsPropertyValue());//规格
            } else {
                holder.setText2(R.id.size, "");
            }
            if (!AppUtils.isEmpty(detailsBean.getNeed())) {
                holder.setText2(R.id.need, "备注：" + detailsBean.getNeed());//备注
            } else {
                holder.setText2(R.id.need, "");
            }
            //商品是否有效
            if(detailsBean.isGoodsEffective()){
                // select_order and money appear in opposite cases, depending on whether the goods
                // are still effective.
                holder.setVisible(R.id.select_order,true);
                holder.setVisible(R.id.money,false);
                holder.setVisible(R.id.money_tv,false);
            }else{
                holder.setVisible(R.id.select_order,false);
                holder.setVisible(R.id.money,true);
                holder.setVisible(R.id.money_tv,true);
            }
            //折扣信息
            if (detailsBean.getPriceTypeIdByD() == 91) {
                // For price type 91, money_tv shows the discounted price times the quantity, e.g.
                // 8.5 × 2 = 17, with strike-through. Paint.setFlags replaces the whole flag set
                // rather than adding one flag.
                holder.setText2(R.id.money_tv, "¥" + AppUtils.trimTrailingZeros(detailsBean.getDiscountsPrices() * detailsBean.getNumber()));//打折价
                ((TextView)holder.findView(R.id.money_tv)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
                if(detailsBean.isGoodsEffective()){
                    holder.setVisible(R.id.money_tv,false);
                }else{
                    holder.setVisible(R.id.money_tv,true);
                }
            } else if (detailsBean.getPriceTypeIdByD() == 92) {
                ((TextView)holder.findView(R.id.money_tv)).setText("享满减");
                ((TextView)holder.findView(R.id.money_tv)).getPaint().setFlags(0); //去掉中横线
                // The type-92 label stays hidden unless the shop has a full-reduction rule and the
                // goods are not effective.
                if(shop.isSetFull()){
                    if(detailsBean.isGoodsEffective()){
                        holder.setVisible(R.id.money_tv,false);
                    }else{
                        holder.setVisible(R.id.money_tv,true);
                    }
                }else{
                    holder.setVisible(R.id.money_tv,false);
                }

            } else {
                holder.setVisible(R.id.money_tv,false);
            }
            // The row total is price times quantity; 12.5 × 2 is formatted as "25.00" and then
            // trimmed.
            holder.setText2(R.id.number, "x" + detailsBean.getNumber());//数量
            holder.setText2(R.id.money, "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", detailsBean.getPrice() * detailsBean.getNumber())));//总价
            //图片
            if (AppUtils.isEmpty(detailsBean.getPicThum())) {
                ImageLoader.loadImageRes((ImageView) holder.findView(R.id.shop_img), R.mipmap.qrcode_default);
            } else {
                ImageLoader.loadImage((ImageView) holder.findView(R.id.shop_img), detailsBean.getPicThum());
            }
            // Long press deletes just this goods line after confirmation.
            holder.setOnLongClickListener2(R.id.title_layout, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View linearlayout = layoutInflater.inflate(R.layout.dialog_tips_layout_two, null);
                    new DialogBuilder.Builder(ActivityAllShopCar.this)
                            .setTitle("提示")
                            .setMessage("确认删除该商品吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This sets the single detail at position index1 of shop
                                    // index in shopcarList, the same list the rows were built
                                    // from.
                                    deleteIds = shopcarList.get(index).getShopcartDetailList().get(index1).getDetailsID() + ",";
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("detailIdsArray", deleteIds.substring(0, deleteIds.length() - 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    shopcarPresenter.emptyShopCartByDetailIds(jsonObject, ActivityAllShopCar.this);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setContentView(linearlayout).show();
                    // Returning true consumes the long press, so the title_layout click below
                    // does not also fire and open the shop.
                    return true;
                }
            });
            //点击进入店铺详情
            holder.setOnClickListener2(R.id.title_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityAllShopCar.this, ActivityShopHome.class);
                    PrefsHelper.getInstance(ActivityAllShopCar.this).putString("companyId", shop.getCompanyId() + "");
                    PrefsHelper.getInstance(ActivityAllShopCar.this).putString("promotionId", shop.getPromotionId() + "");
                    startActivity(intent);
                }
            });
        } else {
            // Edit mode drops the long-press delete so a long press does not start a deletion
            // while selecting.
            holder.setOnLongClickListener2(R.id.title_layout, null);
            holder.setVisible(R.id.is_select, true);
            // Every bind resets the detail's select flag to the shop's allSelect. Rebuilding after
            // the edit toggle or a shop-box tap therefore replaces individual picks with the shop
            // state.
            if (allSelect) {
                holder.setBackgroundRes(R.id.is_select, R.mipmap.whitecheckmark);
                detailsBean.setSelect(true);
            } else {
                holder.setBackgroundRes(R.id.is_select, R.mipmap.box);
                detailsBean.setSelect(false);
            }
        }
        //选择删除和父选择联动，
        holder.setOnClickListener2(R.id.is_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting ANDs the flags of all this shop's details. With three details of which
                // two were already selected, picking the third makes allChoose true and checks the
                // shop box. Deselecting any detail always clears the shop flag and box.
                boolean allChoose = true;//该商户商品是否全选
                if (detailsBean.isSelect() == false) {
                    holder.setBackgroundRes(R.id.is_select, R.mipmap.whitecheckmark);
                    detailsBean.setSelect(true);
                    for (int i = 0; i < shopcarList.get(index).getShopcartDetailList().size(); i++) {
                        allChoose = allChoose && shopcarList.get(index).getShopcartDetailList().get(i).isSelect();
                    }
                    if (allChoose) {
                        shopcarList.get(index).setAllSelect(true);
                        parentHolder.setBackgroundRes(R.id.is_select, R.mipmap.whitecheckmark);
                    }
                } else {
                    holder.setBackgroundRes(R.id.is_select, R.mipmap.box);
                    detailsBean.setSelect(false);
                    shopcarList.get(index).setAllSelect(false);
                    parentHolder.setBackgroundRes(R.id.is_select, R.mipmap.box);
                }
            }
        });
    }

    /**
     * Factory used once in onCreate to build the presenter.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }
    @Override
    public void onSuccess(int method, JSONObject response) {
        // The loading dialog is hidden on every reply, including codes this switch ignores.
        loadDialog.hideLoading();
        switch (method) {
            case 239://删除购物车项
                // Only Code 1 reloads the cart and leaves edit mode. Any other code keeps the
                // selection and edit mode as they are and shows nothing.
                if (response.optInt("Code") == 1) {
                    loadShopcarList();//加载购物车
                    // The reload started above redraws the rows through showShopcarList, which
                    // will read this false value.
                    editMode = false;
                    delect.setVisibility(View.GONE);
                    eidt.setText("编辑");
                    deleteIds = "";
                }
                break;
            case 204://获取令牌
                // Code "1" stores the data value as the ticket. Code "-1" opens login with the
                // LogionCode extra and finishes every activity in the stack. Other codes do
                // nothing.
                if(response.optString(AppConfig.codeKey).equals("1")){
                    PrefsHelper.getInstance(ActivityAllShopCar.this).saveTicket(response.optString(AppConfig.dataObjKey));
                }else if(response.optString(AppConfig.codeKey).equals("-1")){
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode","-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
        }
    }
    @Override
    public void onSuccess(int method, JSONArray response) {
        loadDialog.hideLoading();
        switch (method) {
            case 238://所有购物车
                // The list is cleared before refilling. An element whose getJSONObject throws is
                // skipped with a stack trace, so the list can hold fewer shops than the array.
                shopcarList.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        shopcarList.add(new Gson().fromJson(response.getJSONObject(i).toString(), ShopcarBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The rows are rebuilt only after the whole array is parsed.
                showShopcarList();
                break;

        }
    }
    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Failures hide the loading dialog and hand off to NetworkErrorHandler with this activity
        // as both context and callback.
        loadDialog.hideLoading();
        // A new handler is built for each failure, using the failed request's status code and this
        // presenter.
        errorHandler = new NetworkErrorHandler(statusCode,ActivityAllShopCar.this,shopcarPresenter,ActivityAllShopCar.this);
        errorHandler.handleError();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same class key as addCallback in onCreate.
        shopcarPresenter.removeCallback(ActivityAllShopCar.class);
    }
    /**
     * Left empty because setupRefresh registers no load listener.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onRefresh() {
        // 下拉刷新任务都放在这里
        swipeRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list and rows are cleared before the reload, and the spinner is stopped at
                // once rather than when the reply arrives; the loading dialog covers the wait and
                // is hidden in the callbacks.
                loadDialog.showLoading();
                shopcarList.clear();
                zListView.removeAllViews();
                loadShopcarList();
                swipeRefreshView.setRefreshing(false);
            }
        }, 0);
    }
}
