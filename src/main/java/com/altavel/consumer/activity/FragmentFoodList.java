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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AttributeSelectAdapter;
import com.altavel.consumer.adapter.GoodsAdapter;
import com.altavel.consumer.adapter.ShopCarAdapter;
import com.altavel.consumer.adapter.SidebarAdapter;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.model.FoodType;
import com.altavel.consumer.model.OneFoodShopCarBean;
import com.altavel.consumer.model.OpenDeskAttributeCheck;
import com.altavel.consumer.model.OpenDeskGoods;
import com.altavel.consumer.model.OpenDeskHasCarShopAtrribute;
import com.altavel.consumer.model.ShopHome;
import com.altavel.consumer.model.ShopHomeShopCar;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.DecimalTextWatcher;
import com.altavel.consumer.util.GoodsGroupDecoration;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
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
 * Implements ResultCallback so that ApiClient replies arrive in onSuccess (object or array form)
 * or onFaile; the fragment registers with the client by its class object in onCreateView and
 * unregisters the same way in onDestroy.
 */
public class FragmentFoodList extends Fragment implements ResultCallback {
    @BindView(R.id.food_type_list)
    RecyclerView foodTypeList;
    @BindView(R.id.food_type_model_srl)
    SwipeRefreshLayout foodTypeModelSrl;
    @BindView(R.id.food_type_model_recyclerview)
    RecyclerView foodTypeModelRecyclerview;
    @BindView(R.id.food_type_model_lay)
    AutoRelativeLayout foodTypeModelLay;
    /**
     * Created anew in every onCreateView; every network call in this fragment goes through it and
     * passes this fragment as the callback.
     */
    private ApiClient shopPresenter;
    private NetworkErrorHandler errorHandler;
    private SidebarAdapter foodTypeAdapter;
    private View view;
    /**
     * The goods row that contains the tapped +/- button, found in addFood by climbing a fixed
     * number of parents from the button.
     */
    View foodItemView;//点击菜
    private LinearLayoutManager typeLayoutManager;
    private PopupWindow shopCarPopup;
    private View shopCarPopupView;
    private TextView discountTv;
    private RecyclerView shopCarList;
    private TextView offerMoneyText, allMoneyText, oldMoneyText;
    private ImageView flyingImageView;
    private Button sureButton;
    private BGABadgeFrameLayout shopCarBadgeLayout;

    TextView foodCountText, priceText, addShopCarButton;//添加数量，加入购物车
    ImageView addFoodButton, removeFoodButton;//加号，减号
    private GoodsAdapter foodAdapter;
    private GoodsGroupDecoration foodDecoration;
    private LinearLayoutManager foodLayoutManager;


    /**
     * The same list object is handed to GoodsAdapter and GoodsGroupDecoration when they are first
     * built, and this field is only ever cleared and refilled, never reassigned, so those two
     * objects are built against this same list after each reload.
     */
    private List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> goodsList = new ArrayList<>();//所有的对象
    /**
     * One entry per goods category, in the order the categories arrive, so an index here is also a
     * position in the sidebar adapter.
     */
    private List<FoodType> foodTypes = new ArrayList<>();

    //属性
    private OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean currentGoods;
    /**
     * pendingFoodPosition holds the goods index or cart-row index of the last add/remove request;
     * currentCount mirrors the count shown in the attribute popup and is reset from attributeCheck
     * or from replies.
     */
    private int pendingFoodPosition, currentCount = 0;
    /**
     * isAddingFood tells whether the pending cart change adds or removes; isAddAction is true only
     * for the popup's first add-to-cart button; awaitingCartResponse means the popup's count and
     * buttons must be updated and re-enabled when the cart-change reply (case 215) arrives.
     */
    private boolean isAddingFood, isAddAction, awaitingCartResponse;
    /**
     * Parsed from the goods-property reply (case 217); everything in the attribute popup, from
     * base price to lowest weight, is read from it.
     */
    private OpenDeskAttributeCheck attributeCheck;
    EditText weightEdit;
    /**
     * Rebuilt on each goods-list reply with one entry per goodsList item, holding that goods' id,
     * cart count and sales price.
     */
    ArrayList<OneFoodShopCarBean> cartBeans = new ArrayList<>();//菜数量
    /**
     * Popup-local copy of the goods' properties with their options and checked flags; cleared
     * every time showAttributePopup runs.
     */
    private List<AllAttributeListBean> attributeList = new ArrayList<>();//属性需要的所有
    /**
     * Scratch list reused for each property while building attributeList; its contents are copied
     * into a fresh list before it is cleared, so each property ends up with its own option list.
     */
    private List<AllAttributeListBean.GroupListBean> groupListBuffer = new ArrayList<>();
    private List<AllAttributeListBean.GroupListBean> currentGroupList;
    /**
     * Comma-terminated list of checked option IDs, for example "12,15,"; the trailing comma is cut
     * with substring before the list is sent as goodsPropertyStr.
     */
    private String selectedOptionIds = "";
    /**
     * Property index, tapped option index and previously selected option index of the last option
     * tap, stored just before the property query is sent.
     */
    private int selectedAttributeIndex, selectedGroupIndex, selectedOptionIndex;
    private AttributeSelectAdapter attributeAdapter;
    private View attributeItemView, lastClickedView;
    /**
     * weighable mirrors attributeCheck.isWeigh() for the open popup and decides whether prices are
     * unit price alone or unit price times the entered weight.
     */
    private boolean noSelectionYet = true, weighable;//true本属性一个都没有选中；false选中一个及以上
    private View attributePopupView;
    private PopupWindow attributePopup;

    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.img)
    ImageView img;

    //购物车
    private ArrayList<ShopHomeShopCar> shopCarItems = new ArrayList<>();
    /**
     * Rebuilt each time the cart popup is shown; refreshCartSummary and the cart-list reply only
     * notify it.
     */
    private ShopCarAdapter shopCarAdapter;
    /**
     * The popup price, rounded, captured at each popup add or remove request.
     */
    private double cartPrice;


    /**
     * Latest parsed goods-list reply; its isSetFull feeds the goods adapter, and its TNumber
     * drives the cart badge and closing the cart popup when it drops to zero.
     */
    private OpenDeskGoods openDeskGoods;
    /**
     * Read from the fragment arguments in initFoodLists; when false, taps on goods rows are
     * ignored.
     */
    private boolean doBusiness;//是否可以下单


    private ShopHome shopHome;


    /**
     * Cart totals stored by setCartSummary; oldMoney and allMoney must begin with one currency
     * character, because the code drops the first character before parsing, so "¥30" is read as
     * 30.
     */
    String offerMoney;
    String allMoney;
    String oldMoney;
    String confirmText;
    boolean canCheckout;
    TextView discountDisplay;


    /**
     * Inflates the layout only once and keeps it in view, so a recreated view reuses the same
     * layout tree, while ButterKnife binding and a new ApiClient happen on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_food_list, null);
        }

        // A new client replaces any earlier one, and this fragment's class is registered on it so
        // replies can be routed back.
        shopPresenter = createPresenter(getActivity());
        shopPresenter.addCallback(FragmentFoodList.class);
        unbinder = ButterKnife.bind(this, view);

        // The host must be an ActivityShopHome; the cast here, repeated throughout the class,
        // throws ClassCastException for any other activity.
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.setCancelableOnTouchOutside(false);

        // Pull-to-refresh is wired here, once per created view.
        initSwipeRefresh();
        return view;
    }


    /**
     * Reloads the goods list on every resume, so counts are refreshed after returning from another
     * screen such as order confirmation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause, so the two calls stay paired per
        // visible period.
        MobclickAgent.onPageStart("FragmentFoodList");
        requestFoodList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentFoodList");
    }

    /**
     * Shows the host's loading dialog, then requests all goods for the stored companyId and user
     * location; the reply arrives in onSuccess as case 214, which hides the dialog again. The
     * preference keys must match the spelling used where they are saved.
     */
    private void requestFoodList() {
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.showLoading();
        Map<String, String> maps = new HashMap<>();
        maps.put("longitude", PrefsHelper.getInstance(getActivity()).getString("uesrLongitude"));
        maps.put("latitude", PrefsHelper.getInstance(getActivity()).getString("uesrLatitude"));
        maps.put("companyId", PrefsHelper.getInstance(getActivity()).getString("companyId"));
        shopPresenter.getGoodsAllByCompanyId(maps, this);
    }

    /**
     * Kept as a separate method so the client type is built in one place; onCreateView uses it
     * with the host activity as context.
     */
    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    /**
     * Runs after every goods-list reply and needs openDeskGoods already parsed, because the
     * adapter constructor reads openDeskGoods.isSetFull(). Adapters, layout managers and the
     * decoration are created only on the first call, while the scroll listener is replaced every
     * time.
     */
    public void initFoodLists() {
        doBusiness = getArguments().getBoolean("IsDoBusiness", false);

        shopHome = (ShopHome) getArguments().getSerializable("shopHome");
        if (foodAdapter == null) {
            // The fourth argument lets the adapter know ordering is allowed, the fifth whether the
            // shop has full-reduction offers, and the last is a tip text taken from the arguments.
            foodAdapter = new GoodsAdapter(getActivity(), goodsList, 0, doBusiness, openDeskGoods.isSetFull(), getArguments().getString("discountTipTxt"));//是否可以下单 && 标识是否满减
            foodLayoutManager = new LinearLayoutManager(getActivity());
            foodTypeModelRecyclerview.setLayoutManager(foodLayoutManager);
            foodTypeModelRecyclerview.setAdapter(foodAdapter);

            typeLayoutManager = new LinearLayoutManager(getActivity());
            foodTypeList.setLayoutManager(typeLayoutManager);
            // Type -1 removes one unit; every other type, 1 included, adds one, with the row
            // position passed as the second argument of addFood. Nothing happens when doBusiness
            // is false.
            foodAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
                @Override
                public void onGoodsAction(View view, int type, int position) {
                    if (doBusiness) {
                        if (type == 1) {
                            addFood(view, position);
                        } else if (type == -1) {
                            removeFood(view);
                        } else {
                            addFood(view, position);
                        }
                    }
                }
            });
        }

        // The decoration is added only once; adding it on every reload would stack duplicate group
        // headers.
        if (foodDecoration == null) {
            foodDecoration = new GoodsGroupDecoration(getActivity(), goodsList);
            foodTypeModelRecyclerview.addItemDecoration(foodDecoration);
        }

        // Clearing first keeps exactly one scroll listener however many times this method runs.
        foodTypeModelRecyclerview.clearOnScrollListeners();
        foodTypeModelRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible goods to its category by comparing type names and
                // highlights that category in the sidebar. The loop does not stop at a match, so
                // if two categories share a name the later one is selected.
                int firstVisibleItem = foodLayoutManager.findFirstVisibleItemPosition();
                // A sidebar click sets isAutoSyncing to false before its programmatic scroll, so
                // the scroll event it causes leaves the clicked category selected; the flag is
                // then set back to true for ordinary scrolling.
                if (isAutoSyncing) {
                    for (int i = 0; i < foodTypes.size(); i++) {
                        if (foodTypes.get(i).getTypeName().equals(goodsList.get(firstVisibleItem).getGoodsTypeName())) {
                            foodTypeAdapter.setSelectedIndex(i);
                        }
                    }
                }
                // Once any scroll has happened, later goods-list replies keep the existing
                // SidebarAdapter and its selection instead of building a new one.
                scrollSynced = true;
                isAutoSyncing = true;
            }
        });
    }

    /**
     * scrollSynced is false until the first scroll of the goods list; isAutoSyncing is false only
     * between a sidebar click and the next scroll event.
     */
    private boolean scrollSynced;
    private boolean isAutoSyncing = true;

    /**
     * A pull posts a request on the next pass of the main message loop and hides the spinner
     * straight away, so the spinner does not wait for the reply; the loading dialog covers that
     * wait instead.
     */
    private void initSwipeRefresh() {
        foodTypeModelSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        foodTypeModelSrl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        foodTypeModelSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFoodList();
                        foodTypeModelSrl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }


    /*
    * 菜的属性弹窗
    * */
    private void showAttributePopup() {
        // Opened only from the property reply (case 217) after attributeCheck is parsed. Selection
        // state is reset, a new centered popup is built and the window dimmed, and the weight
        // controls, base price, option list, count controls and buttons are filled from
        // attributeCheck; every option tap or weight edit re-queries the cart line and the reply
        // (case 216) reprices the popup.
        attributeList.clear();
        selectedOptionIds = "";
        noSelectionYet = true;
        attributePopupView = LayoutInflater.from(getActivity())
                .inflate(
                        R.layout.popupwindow_arrtribute_check, null);
        // A new popup is created on every call and replaces the previous reference; the earlier
        // one is not dismissed here.
        attributePopup = new PopupWindow(attributePopupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        attributePopup.setAnimationStyle(R.style.popup_window_anim);
        // 设置PopupWindow背景
        attributePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置PopupWindow获取焦点
        attributePopup.setFocusable(true);
        //设置popupWindow窗体点击事件
        attributePopup.setOutsideTouchable(true);
        attributePopup.update();
        // The activity window is dimmed to 0.6; PopupDismissListener restores full opacity when
        // the popup closes.
        setWindowAlpha(0.6f);

        attributePopup.setOnDismissListener(new PopupDismissListener());

        // Shown centered over the whole decor view; the child views are looked up afterwards,
        // which works because they belong to attributePopupView.
        attributePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ImageView close_iv = (ImageView) attributePopupView.findViewById(R.id.close_iv);
        TextView name = (TextView) attributePopupView.findViewById(R.id.name);
        TextView weightMove = (TextView) attributePopupView.findViewById(R.id.weight_move);
        TextView weightAdd = (TextView) attributePopupView.findViewById(R.id.weight_add);
        AutoLinearLayout weightLay = (AutoLinearLayout) attributePopupView.findViewById(R.id.weight_lay);
        weightEdit = (EditText) attributePopupView.findViewById(R.id.weight_tv);
        TextView weightUtil = (TextView) attributePopupView.findViewById(R.id.weight_unit);
        priceText = (TextView) attributePopupView.findViewById(R.id.price_tv);//价格
        RecyclerView attributeList_RV = (RecyclerView) attributePopupView.findViewById(R.id.attribute_list);
        addShopCarButton = (TextView) attributePopupView.findViewById(R.id.add_shopcar);//添加购物车
        addFoodButton = (ImageView) attributePopupView.findViewById(R.id.add_food_iv);
        foodCountText = (TextView) attributePopupView.findViewById(R.id.food_tv);//数量
        removeFoodButton = (ImageView) attributePopupView.findViewById(R.id.remove_food_iv);

        // The starting weight is the stored weigh when above zero, else the lowest weigh; for
        // example weigh "0" and lowest "0.5" start the field at "0.5". Both strings must parse as
        // numbers or parseDouble throws.
        if (attributeCheck.isWeigh()) {
            weightLay.setVisibility(View.VISIBLE);
            weighable = true;
            if (Double.parseDouble(attributeCheck.getWeigh()) > 0) {
                weightEdit.setText(Double.parseDouble(attributeCheck.getWeigh()) + "");
            } else
                weightEdit.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
        } else {
            weightLay.setVisibility(View.GONE);
            weighable = false;
        }
        if (attributeCheck.getGoodsPropertyList().size() > 0) {
            attributeList_RV.setVisibility(View.VISIBLE);
        } else {
            attributeList_RV.setVisibility(View.GONE);
        }
        if (!AppUtils.isEmpty(attributeCheck.getGoodsCountedBy()))
            weightUtil.setText(attributeCheck.getGoodsCountedBy());
        // Every change to the field, including setText from the +/- buttons, runs updateWeight,
        // which asks the server about the cart line for the new weight.
        weightEdit.addTextChangedListener(new DecimalTextWatcher(6, 1) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateWeight(weightEdit, weightEdit.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        //减重量
        weightMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus button: at or below the lowest weight the field is clamped to the lowest
                // and a toast is shown; otherwise 0.5 is subtracted if the result stays at or
                // above the lowest, else the lowest is set with a toast. With lowest 1.0: 2.0
                // becomes 1.5, 1.3 becomes 1.0 with a toast, and 1.0 stays 1.0 with a toast.
                if (!AppUtils.isEmpty(weightEdit.getText().toString()) && (Double.parseDouble(weightEdit.getText().toString()) <= Double.parseDouble(attributeCheck.getLowestWeigh()))) {
                    if (!(Double.parseDouble(weightEdit.getText().toString()) == Double.parseDouble(attributeCheck.getLowestWeigh()))) {
                        weightEdit.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    }
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
                } else if (!AppUtils.isEmpty(weightEdit.getText().toString()) && !(Double.parseDouble(weightEdit.getText().toString()) - 0.5 < Double.parseDouble(attributeCheck.getLowestWeigh()))) {
                    // formatNumber with "##0.0" keeps one decimal, so 1.95 - 0.5 shows as a
                    // one-decimal value.
                    weightEdit.setText(AppUtils.formatNumber("##0.0", Double.parseDouble(weightEdit.getText().toString()) - 0.5) + "");
                } else {
                    weightEdit.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
                }
                // Puts the cursor after the new text so further typing appends.
                weightEdit.setSelection(weightEdit.length());
            }
        });
        //增加重量
        weightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus button: an empty field is set to the lowest weight with a toast; otherwise
                // 0.5 is added and shown with one decimal.
                if (AppUtils.isEmpty(weightEdit.getText().toString())) {
                    weightEdit.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                    ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
                } else
                    weightEdit.setText(AppUtils.formatNumber("##0.0", Double.parseDouble(weightEdit.getText().toString()) + 0.5) + "");
                weightEdit.setSelection(weightEdit.length());
            }
        });
        weightEdit.setSelection(weightEdit.length());
        // Starting price: for weighed goods the rounded unit price times the weight, e.g. 20 × 1.5
        // = 30, shown as "¥30"; otherwise the rounded unit price alone.
        if (weighable) {
            priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(weightEdit.getText().toString())));
        } else {
            priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
        }
        // Copies each server property into an AllAttributeListBean with its options, markup and
        // checked flag, tracking whether any option is already checked.
        for (int i = 0; i < attributeCheck.getGoodsPropertyList().size(); i++) {
            currentGroupList = new ArrayList<>();
            groupListBuffer.clear();
            noSelectionYet = true;
            AllAttributeListBean mAllAttributeListBean = new AllAttributeListBean();
            mAllAttributeListBean.setPropertyName(attributeCheck.getGoodsPropertyList().get(i).getPropertyName());
            for (int j = 0; j < attributeCheck.getGoodsPropertyList().get(i).getGroupList().size(); j++) {
                AllAttributeListBean.GroupListBean mGroupListBean = new AllAttributeListBean.GroupListBean();
                mGroupListBean.setValueName(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getValueName());
                mGroupListBean.setID(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getID());
                mGroupListBean.setPriceMarkup(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getPriceMarkup() + "");
                mGroupListBean.setCheck(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked());
                groupListBuffer.add(mGroupListBean);
                if (attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked()) {
                    noSelectionYet = false;
                }
            }
            // A required property with no checked option gets its first option checked.
            if (attributeCheck.getGoodsPropertyList().get(i).isRequired() && noSelectionYet) {
                groupListBuffer.get(0).setCheck(true);
            }
            // The buffer is copied into a list made fresh for this property, so clearing the
            // buffer on the next pass leaves this property's options intact.
            currentGroupList.addAll(groupListBuffer);
            mAllAttributeListBean.setGroupList(currentGroupList);
            mAllAttributeListBean.setMultiSelect(attributeCheck.getGoodsPropertyList().get(i).isIsMultiSelect());
            mAllAttributeListBean.setRequired(attributeCheck.getGoodsPropertyList().get(i).isRequired());
            mAllAttributeListBean.setNumber(attributeCheck.getGoodsPropertyList().get(i).getNumber());
            attributeList.add(mAllAttributeListBean);
        }
        // Adds the markup of every checked option to the displayed price and records its ID. This
        // setText leaves out the "¥" prefix; the next parse strips "¥" anyway, and the check after
        // the loop puts it back. Example: base 20 with markups 2 and 3 becomes 25, then "¥25".
        for (int i = 0; i < attributeList.size(); i++) {
            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                    selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                    priceText.setText(AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")) + Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))) + "");
                }
            }
        }
        // A total at or below zero shows as "¥0"; otherwise it is formatted to two decimals with
        // trailing zeros trimmed, so 25.50 shows as "¥25.5".
        if (Double.parseDouble(priceText.getText().toString().replace("¥", "")) <= 0) {
            priceText.setText("¥0");
        } else {
            priceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(priceText.getText().toString().replace("¥", "")))));
        }
        attributeAdapter = new AttributeSelectAdapter(getActivity(), attributeList);
        attributeList_RV.setLayoutManager(new LinearLayoutManager(getActivity()));

        attributeList_RV.setAdapter(attributeAdapter);
        // Measures the list with no size limit and scales the height by densityDpi/480. If half
        // that value exceeds the scaled max-height dimension, the list gets that fixed height and
        // scrolls; otherwise it wraps its content. At 480 dpi, a measured 1200 px against a 500 px
        // limit gives 600 > 500, so the height is 500.
        attributeList_RV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int realHeight = attributeList_RV.getMeasuredHeight() * dm.densityDpi / 480;
        ViewGroup.LayoutParams params = attributeList_RV.getLayoutParams();
        if (realHeight / 2 > getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * dm.densityDpi / 480) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * dm.densityDpi / 480;
            attributeList_RV.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributeList_RV.setLayoutParams(params);
        }
        // Option tap: the tapped item stays disabled until the property reply (case 216) enables
        // it again. For a property whose number is not 1, the option ID is toggled in
        // selectedOptionIds. For number 1, a previous option k has its ID swapped for the new one;
        // with no previous option the ID is dropped if now unchecked or appended if checked.
        attributeAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
            @Override
            public void onItemSelected(View v, int i, int j, int k) {
                attributeItemView = v;
                attributeItemView.setEnabled(false);
                Map<String, String> map = new HashMap<>();
                String[] str = selectedOptionIds.split(",");
                if (attributeList.get(i).getNumber() != 1) {
                    boolean contains = false;
                    int positionIDS = 0;
                    for (int m = 0; m < str.length; m++) {
                        if (str[m].equals(attributeList.get(i).getGroupList().get(j).getID() + "")) {
                            contains = true;
                            positionIDS = m;
                        }
                    }
                    if (contains) {
                        selectedOptionIds = "";
                        for (int m = 0; m < str.length; m++) {
                            if (!(m == positionIDS)) {
                                selectedOptionIds += str[m] + ",";//取消勾选后再赋值
                            }
                        }
                    } else {
                        selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                    }
                } else {
                    if (k != -1) {
                        boolean contains = false;
                        int positionIDS = 0;
                        for (int m = 0; m < str.length; m++) {
                            if (str[m].equals(attributeList.get(i).getGroupList().get(k).getID() + "")) {
                                contains = true;
                                positionIDS = m;
                            }
                        }
                        if (contains) {
                            selectedOptionIds = "";
                            for (int m = 0; m < str.length; m++) {
                                if (!(m == positionIDS)) {
                                    selectedOptionIds += str[m] + ",";//取消勾选后再赋值
                                }
                            }
                            selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                        }
                    } else {
                        if (!attributeList.get(i).getGroupList().get(j).isCheck()) {
                            selectedOptionIds = "";
                            for (int m = 0; m < str.length; m++) {
                                if (!(str[m].equals(attributeList.get(i).getGroupList().get(j).getID() + ""))) {
                                    selectedOptionIds += str[m] + ",";
                                }
                            }
                        } else {
                            selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                        }
                    }
                }
                // When any IDs remain, the list is rebuilt from the checked flags in
                // attributeList, so the adapter must update those flags before calling this
                // listener; the request then asks the server for the cart line of this goods with
                // these options and this weight.
                if (selectedOptionIds.length() > 0) {
                    selectedOptionIds = "";
                    for (int m = 0; m < attributeList.size(); m++) {
                        for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
                            if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                                selectedOptionIds += (attributeList.get(m).getGroupList().get(n).getID() + ",");
                            }
                        }
                    }
                    map.put("goodsPropertyStr", selectedOptionIds.substring(0, selectedOptionIds.length() - 1));
                } else {
                    map.put("goodsPropertyStr", "");
                }
                // The weight is sent as the raw field text for weighed and non-weighed goods
                // alike.
                map.put("weigh", weightEdit.getText().toString());
                map.put("goodsId", currentGoods.getID() + "");
                selectedAttributeIndex = i;
                selectedGroupIndex = j;
                selectedOptionIndex = k;
                shopPresenter.getShoppingCartDetailsByProperty(map, FragmentFoodList.this);
                // Only the tapped property's row is redrawn, so checked marks in the other
                // properties keep their state on screen.
                attributeAdapter.notifyItemChanged(i);
            }
        });
        // The popup starts from the cart count in attributeCheck: above zero it shows the count
        // with +/- buttons; otherwise only the add-to-cart button is visible.
        name.setText(attributeCheck.getGoodsName());
        currentCount = attributeCheck.getNumber();
        if (attributeCheck.getNumber() > 0) {
            addShopCarButton.setVisibility(View.GONE);
            addFoodButton.setVisibility(View.VISIBLE);
            removeFoodButton.setVisibility(View.VISIBLE);
            foodCountText.setText(attributeCheck.getNumber() + "");
        } else {
            addShopCarButton.setVisibility(View.VISIBLE);
            addFoodButton.setVisibility(View.GONE);
            removeFoodButton.setVisibility(View.GONE);
            foodCountText.setText("");
        }

        // Closing also enables the goods-row button that opened the popup, which addFood disabled.
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attributePopup.dismiss();
                if (lastClickedView != null) {
                    lastClickedView.setEnabled(true);
                }
            }
        });
        // First add for this option set: weighed goods with an empty field or a weight below the
        // lowest only get a toast and the field reset to the lowest, with no request. Otherwise
        // the button is disabled and operation 1 is sent; the reply (case 215) updates the count
        // and enables the button again.
        addShopCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer test skips the lowest-weight comparison when the lowest weight is
                // empty; the inner test compares without that guard, so a non-empty field with an
                // empty lowest weight would make parseDouble throw there.
                if ((attributeCheck.isWeigh()) && (AppUtils.isEmpty(weightEdit.getText().toString()) || (!AppUtils.isEmpty(attributeCheck.getLowestWeigh()) && !(Double.parseDouble(weightEdit.getText().toString()) >= Double.parseDouble(attributeCheck.getLowestWeigh()))))) {
                    if (AppUtils.isEmpty(weightEdit.getText().toString()) || (attributeCheck.isWeigh() && (Double.parseDouble(weightEdit.getText().toString()) < Double.parseDouble(attributeCheck.getLowestWeigh())))) {
                        ToastUtil.show(getActivity(), "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
                        weightEdit.setText(Double.parseDouble(attributeCheck.getLowestWeigh()) + "");
                        weightEdit.setSelection(weightEdit.length());
                    }
                } else {
                    addShopCarButton.setEnabled(false);
                    isAddingFood = true;
                    isAddAction = true;
                    awaitingCartResponse = true;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (selectedOptionIds.length() > 0) {
                            jsonObject.put("goodsPropertyStr", (selectedOptionIds.substring(0, selectedOptionIds.length() - 1)));
                        } else {
                            jsonObject.put("goodsPropertyStr", "");
                        }
                        jsonObject.put("operation", 1);
                        jsonObject.put("weigh", weightEdit.getText().toString());
                        jsonObject.put("goodsId", currentGoods.getID());
                        shopPresenter.addOrDesShoppingCart(jsonObject, FragmentFoodList.this);
                        // The popup price at the moment of the request, rounded to five places, is
                        // kept in cartPrice.
                        cartPrice = roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")));
                        // The flying-icon animation starts as soon as the request is sent, before
                        // its reply.
                        playAddAnimation(addShopCarButton);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Plus in the popup: the ID list is rebuilt from the checked flags before operation 1 is
        // sent, so it matches the options on screen; isAddAction stays false so the reply keeps
        // the current count.
        addFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFoodButton.setEnabled(false);
                isAddingFood = true;
                isAddAction = false;
                awaitingCartResponse = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    if (selectedOptionIds.length() > 0) {
                        String allProperies = "";
                        selectedOptionIds = allProperies;
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                                }
                            }
                        }
                        jsonObject.put("goodsPropertyStr", (selectedOptionIds.substring(0, selectedOptionIds.length() - 1)));
                    } else {
                        jsonObject.put("goodsPropertyStr", "");
                    }

                    jsonObject.put("operation", 1);
                    jsonObject.put("weigh", weightEdit.getText().toString());
                    jsonObject.put("goodsId", currentGoods.getID());

                    shopPresenter.addOrDesShoppingCart(jsonObject, FragmentFoodList.this);
                    cartPrice = roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")));
                    playAddAnimation(addFoodButton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Minus in the popup: same as plus but with operation -1 and no animation; when the reply
        // reports zero the add-to-cart button replaces the count controls.
        removeFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFoodButton.setEnabled(false);
                isAddingFood = false;
                isAddAction = false;
                awaitingCartResponse = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    if (selectedOptionIds.length() > 0) {
                        String allProperies = "";
                        selectedOptionIds = allProperies;
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                                }
                            }
                        }
                        jsonObject.put("goodsPropertyStr", (selectedOptionIds.substring(0, selectedOptionIds.length() - 1)));
                    } else {
                        jsonObject.put("goodsPropertyStr", "");
                    }

                    jsonObject.put("operation", -1);
                    jsonObject.put("weigh", weightEdit.getText().toString());
                    jsonObject.put("goodsId", currentGoods.getID());

                    shopPresenter.addOrDesShoppingCart(jsonObject, FragmentFoodList.this);
                    cartPrice = roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新重量
     */
    private void updateWeight(View v, String String) {
        // Rebuilds selectedOptionIds from the checked flags, only when it already holds IDs, and
        // asks for the cart line of this goods at the new weight. An empty weight text sends
        // nothing, so clearing the field does not trigger a query.
        Map<String, String> map = new HashMap<>();
        if (selectedOptionIds.length() > 0) {
            String allProperies = "";
            selectedOptionIds = allProperies;
            for (int i = 0; i < attributeList.size(); i++) {
                for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                    if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                        selectedOptionIds += (attributeList.get(i).getGroupList().get(j).getID() + ",");
                    }
                }
            }
            map.put("goodsPropertyStr", selectedOptionIds.substring(0, selectedOptionIds.length() - 1));
        } else {
            map.put("goodsPropertyStr", "");
        }
        map.put("weigh", String);
        map.put("goodsId", currentGoods.getID() + "");
        if (!AppUtils.isEmpty(String))
            shopPresenter.getShoppingCartDetailsByProperty(map, FragmentFoodList.this);
    }


    /**
     * 四舍五入保留5位
     */
    public double roundPrice(double price) {
        // new BigDecimal(double) takes the exact binary value, then HALF_UP at five places removes
        // float noise: 0.1 + 0.2 = 0.30000000000000004 becomes 0.3.
        BigDecimal bb = new BigDecimal(price);
        return bb.setScale(5, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 用于添加一个菜，根据List下标
     */
    public void addFood(View view, final int isFullType) {
        // The tapped button stays disabled until the reply handler or a popup close enables it
        // again. The row is found by climbing parents, and its hidden id TextView holds the goods
        // index into goodsList as text.
        lastClickedView = view;
        lastClickedView.setEnabled(false);
        // Rows whose second argument is 1 sit one level deeper, so seven parents are climbed
        // instead of six; this depends on the goods item layout nesting.
        if (isFullType == 1) {
            foodItemView = (View) view.getParent().getParent().getParent().getParent().getParent().getParent().getParent();
        } else {
            foodItemView = (View) view.getParent().getParent().getParent().getParent().getParent().getParent();
        }
        TextView idTv = (TextView) foodItemView.findViewById(R.id.id);
        if (null != idTv) {
            // Integer.valueOf throws NumberFormatException if the hidden text is not a whole
            // number.
            int indexOfFood = Integer.valueOf(idTv.getText().toString());
            // An index at or beyond the list size leaves currentGoods pointing at the previously
            // selected goods.
            if (goodsList.size() > indexOfFood) {
                currentGoods = goodsList.get(indexOfFood);
            }
            foodAdapter.notifyDataSetChanged();

            // Goods with properties or sold by weight need the popup, so their property data is
            // fetched and case 217 opens it; other goods get operation 1 with weight "0" and no
            // options straight away.
            if (currentGoods.isIsOpenProperty() || currentGoods.isIsWeigh()) {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", currentGoods.getID() + "");
                pendingFoodPosition = indexOfFood;
                shopPresenter.getGoodsPropertyValueByGoodsId(map, this);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("weigh", "0");
                    jsonObject.put("goodsId", currentGoods.getID());
                    jsonObject.put("goodsPropertyStr", "");
                    jsonObject.put("operation", 1);
                    // isClick is set true for all goods on each goods-list reply and cleared for
                    // all after any direct add or remove, so a second tap before the next reload
                    // sends no request.
                    if (currentGoods.isClick()) {
                        pendingFoodPosition = indexOfFood;
                        isAddingFood = true;
                        // awaitingCartResponse is false because no popup is open; the reply then
                        // only reloads the list and enables the tapped view.
                        awaitingCartResponse = false;
                        shopPresenter.addOrDesShoppingCart(jsonObject, this);//加入购物车
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setClick(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用于减少一个菜，根据List下标
     */
    public void removeFood(View view) {
        // Mirror of addFood for one unit less: the id view is always six parents up, and operation
        // -1 is sent only if the goods is still armed by isClick.
        lastClickedView = view;
        lastClickedView.setEnabled(false);
        TextView idTv = (TextView) ((View) view.getParent().getParent().getParent().getParent().getParent().getParent()).findViewById(R.id.id);
        if (null != idTv) {
            int indexOfFood = Integer.valueOf(idTv.getText().toString());
            if (goodsList.size() > indexOfFood) {
                currentGoods = goodsList.get(indexOfFood);
            }
            foodAdapter.notifyDataSetChanged();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("weigh", "0");
                jsonObject.put("goodsId", currentGoods.getID());
                jsonObject.put("goodsPropertyStr", "");
                jsonObject.put("operation", -1);
                if (currentGoods.isClick()) {
                    pendingFoodPosition = indexOfFood;
                    awaitingCartResponse = false;
                    isAddingFood = false;
                    shopPresenter.addOrDesShoppingCart(jsonObject, this);
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setClick(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the device reports neither a permanent menu key nor a hardware back
     * key.
     */
    public boolean hasSoftNavigationBar(Context context) {
        final boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasPermanentMenuKey && !hasBackKey) {

            return true;
        } else {

            return false;
        }
    }

    /*
    *
    * 购物车弹窗
    * */
    private void showShopCarPopup() {
        //显示购物车弹窗
        //加载布局
        shopCarPopupView = getLayoutInflater().inflate(
                R.layout.layout_shopcar_popwindow, null);
        // 声明一个弹窗
        shopCarPopup = new PopupWindow(shopCarPopupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //平滑动画
        shopCarPopup.setAnimationStyle(R.style.popup_window_anim);
        // 设置PopupWindow背景
        shopCarPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // 设置PopupWindow获取焦点
        shopCarPopup.setFocusable(true);
        //设置popupWindow窗体点击事件
        shopCarPopup.setOutsideTouchable(true);

        // Called from the cart-list reply when no cart popup is showing. It builds a full-width
        // popup at the bottom, fills the totals stored by setCartSummary, computes the discount
        // hint from shopCarItems and the shop's tiers, and wires checkout, clear and per-row count
        // changes. refreshCartSummary repeats the same filling on the views kept here.
        shopCarPopup.update();

        setWindowAlpha(0.6f);
        shopCarPopup.setOnDismissListener(new PopupDismissListener());
        // Both branches show the popup in the same place, so the navigation-bar check does not
        // change the result.
        if (hasSoftNavigationBar(getActivity())) {
            shopCarPopup.showAtLocation(foodTypeModelLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            shopCarPopup.showAtLocation(foodTypeModelLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        shopCarList = (RecyclerView) shopCarPopupView.findViewById(R.id.shop_car_list);
        //折扣提示
        discountTv = (TextView) shopCarPopupView.findViewById(R.id.discount_tv);
        offerMoneyText = (TextView) shopCarPopupView.findViewById(R.id.offer_money);
        allMoneyText = (TextView) shopCarPopupView.findViewById(R.id.all_money);
        oldMoneyText = (TextView) shopCarPopupView.findViewById(R.id.old_money);
        sureButton = (Button) shopCarPopupView.findViewById(R.id.btn_sure);
        shopCarBadgeLayout = (BGABadgeFrameLayout) shopCarPopupView.findViewById(R.id.shopcar_img_lay);

        // Texts come from the last setCartSummary call; a null field would show as empty.
        if (null != offerMoneyText) {
            offerMoneyText.setText(offerMoney);
        }
        if (null != allMoneyText) {

            allMoneyText.setText(allMoney);
        }
        if (null != oldMoneyText) {
            // The old total is shown struck through only when it is greater than the current
            // total, e.g. "¥35" against "¥30"; both strings lose their first character before
            // parsing.
            if (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) > Double.parseDouble(allMoney.substring(1, allMoney.length()))) {
                oldMoneyText.setText(oldMoney);
                oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldMoneyText.setVisibility(View.VISIBLE);
            } else {
                oldMoneyText.setVisibility(View.GONE);
            }

        }
        if (null != sureButton) {
            sureButton.setText(confirmText);
            if (canCheckout) {
                sureButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
            } else {
                sureButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
            // Checkout is enabled only when canCheckout is true; the orange or black background
            // shows the same state.
            sureButton.setEnabled(canCheckout);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is nulled after dismiss so later replies treat the popup as
                    // closed.
                    shopCarPopup.dismiss();
                    shopCarPopup = null;
                    goToOrderSure();
                }
            });
        }
        if (null != shopCarBadgeLayout) {
            // The badge shows the total item count from the latest goods-list reply.
            AppUtils.setBadgeOnFrameLayout(shopCarBadgeLayout, openDeskGoods.getTNumber() + "", 10, Color.WHITE, Color.RED, false, 2, cn.bingoogolapple.badgeview.BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
            shopCarBadgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shopCarPopup.dismiss();
                    shopCarPopup = null;
                }
            });
        }


        // Scans cart rows by price type: type 91 adds (discount price − price) × quantity to
        // fullAcityMoney, type 92 marks a full-reduction item, and every other row adds price ×
        // quantity to sales. Example: a type-91 row with price 10, discountsPrices 12 and quantity
        // 2 adds 4.
        boolean isFullAcity = false, isFull = false;
        double fullAcityMoney = 0;
        double sales = 0;
        for (int i = 0; i < shopCarItems.size(); i++) {
            if (shopCarItems.get(i).getPriceTypeIdByD() == 91) {
                fullAcityMoney = fullAcityMoney + ((shopCarItems.get(i).getDiscountsPrices() - shopCarItems.get(i).getPrice()) * shopCarItems.get(i).getNumber());
                isFullAcity = true;
            } else if (shopCarItems.get(i).getPriceTypeIdByD() == 92) {
                isFull = true;//有满减
            } else
                sales = sales + shopCarItems.get(i).getPrice() * shopCarItems.get(i).getNumber();//原价
        }
        // A type-91 row takes priority: the hint shows the summed amount and the tier messages are
        // skipped.
        if (isFullAcity) {
            discountTv.setText("折扣已减" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", fullAcityMoney))) + "元");
            discountTv.setVisibility(View.VISIBLE);
        } else if (isFull) {
            // Tier walk over non-discount tiers with base = oldMoney − sales: a threshold above
            // base says how much more to buy; otherwise reaching the last tier's threshold says it
            // is met; otherwise a base between this tier and the next offers both. With tiers 50/5
            // and 100/15 and base 70 the hint offers 5 now and 15 after buying 30 more. The last
            // entry is read as the highest tier.
            for (int i = 0; i < shopHome.getDiscountInfo().size(); i++) {
                if (!shopHome.getDiscountInfo().get(i).isIsDiscount()) {
                    if (shopHome.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales)) {
                        discountTv.setText("再买" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", (shopHome.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales))))) + "元可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus()) + "元");
                        break;
                    } else {
                        if ((Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales) >= (shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getFullMoney())) {
                            discountTv.setText("已满" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getMinus()) + "元");
                            break;
                        } else if ((shopHome.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales)) && ((Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales) < shopHome.getDiscountInfo().get(i + 1).getFullMoney())) {
                            discountTv.setText("下单立减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus()) + "元," + "再买" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", (shopHome.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales))))) + "可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i + 1).getMinus()) + "元");
                            break;
                        }

                    }
                }
            }
            // Whether the hint is shown depends on the shop's full-reduction setting, even when a
            // message was set.
            if (shopHome.isSetFull()) {
                discountTv.setVisibility(View.VISIBLE);
            } else
                discountTv.setVisibility(View.GONE);
        } else {

            discountTv.setVisibility(View.GONE);
        }


        TextView clearShopcar = (TextView) shopCarPopupView.findViewById(R.id.clear_shopcar);
        //adapter
        shopCarAdapter = new ShopCarAdapter(getActivity(), shopCarItems, shopHome.isSetFull());

        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_view1, null);
        shopCarAdapter.setFooterView(view1);

        shopCarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopCarList.setAdapter(shopCarAdapter);


        ViewGroup.LayoutParams params = shopCarList.getLayoutParams();//重新定义布局大小
        // Five or more rows get a fixed 600 px height so the list scrolls inside the popup; fewer
        // rows wrap their content.
        if (shopCarItems.size() >= 5) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 600;
            shopCarList.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            shopCarList.setLayoutParams(params);
        }


        // Sends an empty JSON body; the reply (case 220) clears the list, reloads goods and closes
        // the popup.
        clearShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject obj = new JSONObject();
                shopPresenter.emptyShoppingCart(obj, FragmentFoodList.this);
            }
        });
        // Row +/-: count 1 means add, anything else remove, and count is sent as the operation for
        // that cart detail. The reply (case 219) reloads goods and enables the tapped view again;
        // isClick is cleared on every row, so no row is armed again until the list is rebuilt.
        shopCarAdapter.setListener(new ShopCarAdapter.OnCartChangeListener() {
            @Override
            public void onCountChange(View view, int count, int position) {
                lastClickedView = view;
                lastClickedView.setEnabled(false);
                if (count == 1) {
                    isAddingFood = true;
                } else {
                    isAddingFood = false;
                }
                isAddAction = false;
                if (shopCarItems.get(position).isIsOpenProperty()) {
                    awaitingCartResponse = true;
                } else {
                    awaitingCartResponse = false;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("detailId", shopCarItems.get(position).getDetailsID());
                    obj.put("weigh", 0);
                    obj.put("operation", count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shopPresenter.updateNumber(obj, FragmentFoodList.this);
                // Set after the request is sent; this is safe because the reply is handled later
                // on the main thread.
                pendingFoodPosition = position;
                for (int i = 0; i < shopCarItems.size(); i++) {
                    shopCarItems.get(i).setClick(false);
                }
                shopCarAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so dimming covers the area outside the
        // popup; 0.6 while a popup is open and 1 after dismissal.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 跳转到订单确定界面
     */
    public void goToOrderSure() {
        // Starts the order confirmation screen with no extras, so that screen has to load the cart
        // itself.
        Intent intent = new Intent(getActivity(), ActivityOrderSure.class);
        getActivity().startActivity(intent);
    }

    /**
     * Unregisters from the client so replies that arrive later are not routed to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shopPresenter.removeCallback(FragmentFoodList.class);
    }

    /**
     * Handles object replies by request type; after any type, known or not, the host's loading
     * dialog is hidden at the end.
     */
    @Override
    public void onSuccess(int type, JSONObject object) {
        switch (type) {
            // Code "1" stores the returned ticket and reloads the list. Code "-1" opens login
            // with LogionCode "-1" and finishes every activity on the stack.
            case 204:
                // 登录状态
                if (object.optString(AppConfig.codeKey).equals("1")) {
                    //登录成功
                    String openId = object.optString(AppConfig.dataObjKey);
                    PrefsHelper.getInstance(getActivity()).saveTicket(openId);
                    requestFoodList();
                } else if (object.optString(AppConfig.codeKey).equals("-1")) {
                    Intent it = new Intent(getContext(), ActivityLogin.class);
                    it.putExtra("LogionCode", "-1");
                    startActivity(it);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
            // Goods-list reply: both lists are cleared before parsing, so a parse failure leaves
            // the screen with empty lists.
            case 214:
                // 商品列表
                foodTypes.clear();
                goodsList.clear();
                openDeskGoods = new Gson().fromJson(object.toString(), OpenDeskGoods.class);
                // An empty cart closes an open cart popup.
                if ((openDeskGoods.getTNumber() == 0) && (shopCarPopup != null) && shopCarPopup.isShowing()) {
                    shopCarPopup.dismiss();
                    shopCarPopup = null;
                }
                try {
                    // With a cart popup present, the goods data and whether the popup is showing
                    // are broadcast now. Otherwise broadcastPending is set and the cart is
                    // fetched, and the cart-list reply sends the broadcast with the cart rows. Any
                    // exception here is swallowed.
                    if (shopCarPopup != null) {
                        Intent intent = new Intent("start.broadcast.action");
                        intent.putExtra("odg", openDeskGoods);
                        intent.putExtra("isOpenWindow", shopCarPopup.isShowing());
                        getActivity().sendBroadcast(intent);
                    } else {
                        broadcastPending = true;
                        HashMap<String, String> params = new HashMap<>();
                        if (shopPresenter != null)
                            shopPresenter.getShoppingCart(params, this);
                    }
                } catch (Exception e) {

                }

                // Builds one FoodType per category and flattens all categories' goods into
                // goodsList in the same order, which the scroll listener and sidebar-to-list
                // scrolling rely on.
                for (int i = 0; i < openDeskGoods.getGoodsInfoList().size(); i++) {
                    FoodType foodType = new FoodType();
                    foodType.setTypeName(openDeskGoods.getGoodsInfoList().get(i).getGoodsTypeName());
                    foodType.setCount(openDeskGoods.getGoodsInfoList().get(i).getShopcartCount());
                    foodType.setDiscountType(openDeskGoods.getGoodsInfoList().get(i).isDiscountType());

                    foodTypes.add(foodType);
                    goodsList.addAll(openDeskGoods.getGoodsInfoList().get(i).getGoodsInfo());
                }
                cartBeans.clear();
                // No categories shows the empty-state layout with its tip and image; the null
                // check covers views that are not bound.
                if (foodTypes.size() == 0) {
                    if (null != seacherNoLay) {
                        seacherNoLay.setVisibility(View.VISIBLE);
                    }
                    tvTips.setText("暂无菜品");
                    img.setImageResource(R.mipmap.search_no_iv);
                } else {
                    if (null != seacherNoLay) {
                        seacherNoLay.setVisibility(View.GONE);
                    }
                }
                for (int i = 0; i < goodsList.size(); i++) {
                    OneFoodShopCarBean foodShopCarBean = new OneFoodShopCarBean();
                    foodShopCarBean.setFoodID(goodsList.get(i).getID());
                    foodShopCarBean.setCount(goodsList.get(i).getNumber());
                    foodShopCarBean.setGoodsSalesPrice(goodsList.get(i).getGoodsSalesPrice());
                    cartBeans.add(foodShopCarBean);
                }

                // Until the first scroll, each reply builds a new sidebar adapter and selects the
                // first category; after that the existing adapter is notified, which works because
                // foodTypes is the same list object.
                if (!scrollSynced) {

                    foodTypeAdapter = new SidebarAdapter(getActivity(), foodTypes);
                    foodTypeList.setAdapter(foodTypeAdapter);

                    foodTypeAdapter.setOnItemClickListener(new SidebarAdapter.OnSidebarClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            foodTypeAdapter.setSelectedIndex(position);
                            // findGoodsTypePosition returns -1 for a category with no goods row,
                            // and then no scroll happens.
                            if (foodAdapter.findGoodsTypePosition(foodTypes.get(position).getTypeName()) != -1) {
                                foodLayoutManager.scrollToPositionWithOffset(foodAdapter.findGoodsTypePosition(foodTypes.get(position).getTypeName()), 0);
                                isAutoSyncing = false;
                            }

                        }
                    });

                    if (goodsList.size() > 0) {
                        foodTypeAdapter.setSelectedIndex(0);
                    }

                }
                foodTypeAdapter.notifyDataSetChanged();
                // Arms every goods for exactly one add or remove tap, until addFood or removeFood
                // clears the flags.
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setClick(true);
                }
                // Must come after the lists and openDeskGoods are filled, because initFoodLists
                // builds the adapter from them on first use.
                initFoodLists();//点餐
                foodAdapter.notifyDataSetChanged();
                break;
            // Property reply: parses attributeCheck and opens the popup; any exception, in parsing
            // or while building the popup, is swallowed, so a bad reply simply opens nothing.
            case 217:
                // 商品属性
                try {
                    attributeCheck = new Gson().fromJson(object.toString(), OpenDeskAttributeCheck.class);
                    showAttributePopup();
                } catch (Exception e) {

                }
                break;
            case 216:
                // 按属性查询购物车明细
                // An emptied weight field prices nothing for the weight.
                double weightValue = AppUtils.isEmpty(weightEdit.getText().toString()) ? 0 : Double.parseDouble(weightEdit.getText().toString());
                OpenDeskHasCarShopAtrribute mOpenDeskHasCarShopAtrribute = new Gson().fromJson(object.toString(), OpenDeskHasCarShopAtrribute.class);
                // A ShopCartDetailsId other than "0" means the chosen goods, options and weight
                // already form a cart line, so count controls with the returned count are shown;
                // "0" shows the add-to-cart button instead.
                if (!mOpenDeskHasCarShopAtrribute.getShopCartDetailsId().equals("0")) {
                    // Weighed goods: rounded unit price × weight plus every checked option's
                    // markup; 20 per unit at weight 1.5 with a markup of 2 gives 32.
                    if (weighable) {
                        priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue));
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")) + Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))));
                                }
                            }
                        }
                    } else {
                        priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        // Non-weighed goods add markups only when some option ID is selected;
                        // otherwise the base price is reformatted.
                        if (selectedOptionIds.length() > 0) {
                            for (int i = 0; i < attributeList.size(); i++) {
                                for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                    if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                        priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")) + Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))));
                                    }
                                }
                            }
                        } else {
                            priceText.setText("¥" + AppUtils.trimTrailingZeros(priceText.getText().toString().replace("¥", "")));
                        }
                    }
                    if (Double.parseDouble(priceText.getText().toString().replace("¥", "")) <= 0) {
                        priceText.setText("¥0");
                    } else {
                        priceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(priceText.getText().toString().replace("¥", "")))));
                    }

                    addShopCarButton.setVisibility(View.GONE);
                    addFoodButton.setVisibility(View.VISIBLE);
                    foodCountText.setText(mOpenDeskHasCarShopAtrribute.getNumber());
                    // parseInt throws if the returned number is not a whole-number string.
                    currentCount = Integer.parseInt(mOpenDeskHasCarShopAtrribute.getNumber());
                    removeFoodButton.setVisibility(View.VISIBLE);
                } else {
                    if (weighable) {
                        priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue));
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    // This branch leaves trailing zeros; the final formatting step
                                    // right after the loops normalizes the text.
                                    priceText.setText("¥" + roundPrice((Double.parseDouble(priceText.getText().toString().replace("¥", "")) + Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))));
                                }
                            }
                        }
                    } else {
                        if (weighable) {
                            priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * weightValue));
                        } else {
                            priceText.setText("¥" + AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        }
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    priceText.setText(AppUtils.trimTrailingZeros(roundPrice(Double.parseDouble(priceText.getText().toString().replace("¥", "")) + Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))) + "");
                                }
                            }
                        }
                    }
                    // Negative or zero totals show as "¥0"; others are formatted to two decimals
                    // with trailing zeros trimmed.
                    if (Double.parseDouble(priceText.getText().toString().replace("¥", "")) <= 0) {
                        priceText.setText("¥0");
                    } else {
                        priceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(priceText.getText().toString().replace("¥", "")))));
                    }

                    addShopCarButton.setVisibility(View.VISIBLE);
                    addFoodButton.setVisibility(View.GONE);
                    foodCountText.setText("");
                    removeFoodButton.setVisibility(View.GONE);
                }
                // Re-enables the option item disabled by the option-tap listener.
                if (attributeItemView != null) {
                    attributeItemView.setEnabled(true);
                }
                break;
            // Cart add/remove reply: success reloads the goods list so row counts refresh. Data
            // carries the line count in TNumber and the purchase limit; when OverLimit is true a
            // toast warns that units beyond the limit are charged at the original price.
            case 215:
                // 加入或减少购物车
                if (object.optInt("Code") == 1) {
                    requestFoodList();
                }
                int numbers = 0;
                boolean discount = false;
                int discountNumber = 0;
                try {
                    // A missing Data object is caught, leaving the count 0 and no limit toast.
                    JSONObject jsonObject = object.getJSONObject("Data");
                    numbers = jsonObject.optInt("TNumber");
                    discountNumber = jsonObject.optInt("LimitBuyNumber");
                    discount = jsonObject.optBoolean("OverLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (discount) {
                    ToastUtil.show(getActivity(), "折扣商品限购" + discountNumber + "份，超" + discountNumber + "份恢复原价");
                }

                // Only popup-originated requests update the popup: a successful add shows the
                // returned count with +/-; a remove shows the count while it is above zero, else
                // the add-to-cart button. A failure shows the server message. All three popup
                // buttons are enabled again either way.
                if (awaitingCartResponse) {
                    if (object.optInt("Code") == 1) {
                        if (isAddAction) {
                            // The first add-to-cart resets currentCount to 0; plus and minus leave
                            // it unchanged.
                            currentCount = 0;
                        }
                        if (isAddingFood) {
                            addShopCarButton.setVisibility(View.GONE);
                            addFoodButton.setVisibility(View.VISIBLE);
                            foodCountText.setText(numbers + "");
                            removeFoodButton.setVisibility(View.VISIBLE);
                        } else {
                            if (numbers > 0) {
                                addShopCarButton.setVisibility(View.GONE);
                                addFoodButton.setVisibility(View.VISIBLE);
                                foodCountText.setText(numbers + "");
                                removeFoodButton.setVisibility(View.VISIBLE);
                            } else {
                                addShopCarButton.setVisibility(View.VISIBLE);
                                addFoodButton.setVisibility(View.GONE);
                                foodCountText.setText("");
                                removeFoodButton.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        ToastUtil.show(getActivity(), object.optString("Message"));
                    }
                    addShopCarButton.setEnabled(true);
                    addFoodButton.setEnabled(true);
                    removeFoodButton.setEnabled(true);
                    foodAdapter.notifyDataSetChanged();
                }

                // Enables the goods-row or cart-row button disabled when the request was sent.
                if (lastClickedView != null) {
                    lastClickedView.setEnabled(true);
                }
                break;
            // Clear-cart reply: shopCarAdapter must already exist, which holds once the cart popup
            // has been shown.
            case 220:
                // 清空购物车
                shopCarItems.clear();
                shopCarAdapter.notifyDataSetChanged();
                requestFoodList();
                if ((shopCarPopup != null)) {
                    shopCarPopup.dismiss();
                    shopCarPopup = null;
                }
                break;
            // Cart-row count reply: the limit data is read from DataObj here, unlike Data in the
            // add/remove reply, and the goods list is always reloaded afterwards.
            case 219:
                // 修改购物车明细数量
                boolean discount2 = false;
                int discountNumber2 = 0;
                try {
                    JSONObject jsonObject = object.getJSONObject("DataObj");
                    discountNumber2 = jsonObject.optInt("LimitBuyNumber");
                    discount2 = jsonObject.optBoolean("OverLimit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (discount2) {
                    ToastUtil.show(getActivity(), "折扣商品限购" + discountNumber2 + "份，超" + discountNumber2 + "份恢复原价");
                }
                requestFoodList();
                if (lastClickedView != null) {
                    lastClickedView.setEnabled(true);
                }
                // Checks the cart rows from the last cart-list reply, before the reload triggered
                // above, and calls dismiss without a null check on shopCarPopup.
                if (shopCarItems.size() == 0) {
                    shopCarPopup.dismiss();
                    shopCarPopup = null;

                }
                break;
        }
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
    }

    /**
     * True when a goods-list reply asked for the cart only to include it in a broadcast;
     * setCartSummary clears it so the next cart-list reply opens or refreshes the popup instead.
     */
    private boolean broadcastPending;

    //播放加入购物车的动画
    private void playAddAnimation(View view) {
        // Creates a fresh icon and passes it, with the tapped view's screen position, to the
        // host's setAnim, which plays the flying-to-cart animation.
        flyingImageView = new ImageView(getActivity());
        flyingImageView.setBackgroundResource(R.mipmap.addbutton);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        loc = new int[2];
        view.getLocationOnScreen(loc);
        ((ActivityShopHome) getActivity()).setAnim(flyingImageView, loc);
    }

    /**
     * Stores the totals shown in the cart popup and requests the cart list; with broadcastPending
     * cleared, the reply (case 218) either refreshes an open popup or opens a new one.
     */
    public void setCartSummary(String allMoney, String offerMoney, String confirmText, String oldMoney, boolean canCheckout, TextView discount) {
        this.offerMoney = offerMoney;
        this.allMoney = allMoney;
        this.confirmText = confirmText;
        this.oldMoney = oldMoney;
        this.canCheckout = canCheckout;
        this.discountDisplay = discount;
        HashMap<String, String> params = new HashMap<>();
        broadcastPending = false;
        if (shopPresenter != null)
            shopPresenter.getShoppingCart(params, this);//购物车

    }

    /**
     * Refreshes an open cart popup in place with the same rules as showShopCarPopup, and runs only
     * once discountTv exists, that is after the popup has been shown at least once.
     */
    public void refreshCartSummary(String allMoney, String offerMoney, String confirmText, String oldMoney) {
        if (null != discountTv) {
            ViewGroup.LayoutParams params = shopCarList.getLayoutParams();//重新定义布局大小
            if (shopCarItems.size() >= 5) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 600;
                shopCarList.setLayoutParams(params);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                shopCarList.setLayoutParams(params);
            }
            if (null != offerMoneyText) {
                offerMoneyText.setText(offerMoney);
            }
            if (null != allMoneyText) {

                allMoneyText.setText(allMoney);
            }
            if (null != oldMoneyText) {
                if (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) > Double.parseDouble(allMoney.substring(1, allMoney.length()))) {
                    oldMoneyText.setText(oldMoney);
                    oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldMoneyText.setVisibility(View.VISIBLE);
                } else {
                    oldMoneyText.setVisibility(View.GONE);
                }

            }
            if (null != sureButton) {
                sureButton.setText(confirmText);
                // Uses the canCheckout value stored by setCartSummary, since this method takes no
                // such parameter.
                if (canCheckout) {
                    sureButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.edt_hint_orange));
                } else {
                    sureButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
                sureButton.setEnabled(canCheckout);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shopCarPopup.dismiss();
                        shopCarPopup = null;
                        goToOrderSure();
                    }
                });
            }
            if (null != shopCarBadgeLayout) {
                AppUtils.setBadgeOnFrameLayout(shopCarBadgeLayout, openDeskGoods.getTNumber() + "", 10, Color.WHITE, Color.RED, false, 2, cn.bingoogolapple.badgeview.BGABadgeViewHelper.BadgeGravity.RightTop, 2, 2);
                shopCarBadgeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shopCarPopup.dismiss();
                        shopCarPopup = null;
                    }
                });
            }


            boolean isFullAcity = false, isFull = false;
            double fullAcityMoney = 0;
            double sales = 0;
            for (int i = 0; i < shopCarItems.size(); i++) {
                if (shopCarItems.get(i).getPriceTypeIdByD() == 91) {
                    fullAcityMoney = fullAcityMoney + ((shopCarItems.get(i).getDiscountsPrices() - shopCarItems.get(i).getPrice()) * shopCarItems.get(i).getNumber());
                    isFullAcity = true;
                } else if (shopCarItems.get(i).getPriceTypeIdByD() == 92) {
                    isFull = true;//有满减
                } else
                    sales = sales + shopCarItems.get(i).getPrice() * shopCarItems.get(i).getNumber();//原价
            }
            if (isFullAcity) {
                discountTv.setText("折扣已减" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", fullAcityMoney))) + "元");
                discountTv.setVisibility(View.VISIBLE);
            } else if (isFull) {
                for (int i = 0; i < shopHome.getDiscountInfo().size(); i++) {
                    if (!shopHome.getDiscountInfo().get(i).isIsDiscount()) {
                        if (shopHome.getDiscountInfo().get(i).getFullMoney() > (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales)) {
                            discountTv.setText("再买" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", (shopHome.getDiscountInfo().get(i).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales))))) + "元可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus()) + "元");
                            break;
                        } else {
                            if ((Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales) >= (shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getFullMoney())) {
                                discountTv.setText("已满" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getFullMoney()) + "元可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(shopHome.getDiscountInfo().size() - 1).getMinus()) + "元");
                                break;
                            } else if ((shopHome.getDiscountInfo().get(i).getFullMoney() <= (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales)) && ((Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales) < shopHome.getDiscountInfo().get(i + 1).getFullMoney())) {
                                discountTv.setText("下单立减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i).getMinus()) + "元," + "再买" + AppUtils.trimTrailingZeros((AppUtils.formatNumber("##0.00", (shopHome.getDiscountInfo().get(i + 1).getFullMoney() - (Double.parseDouble(oldMoney.substring(1, oldMoney.length())) - sales))))) + "可减" + AppUtils.trimTrailingZeros(shopHome.getDiscountInfo().get(i + 1).getMinus()) + "元");
                                break;
                            }

                        }
                    }
                }
                if (shopHome.isSetFull()) {
                    discountTv.setVisibility(View.VISIBLE);
                } else
                    discountTv.setVisibility(View.GONE);

                // Only the full-reduction branch copies the hint to the external TextView handed
                // to setCartSummary and saves it under "discountTip"; the other branches update
                // neither.
                if (null != discountDisplay) {
                    discountDisplay.setText(discountTv.getText().toString());
                }
                PrefsHelper.getInstance(getActivity()).putString("discountTip", discountTv.getText().toString());
            } else {

                discountTv.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Handles array replies; only the cart list is expected here.
     */
    @Override
    public void onSuccess(int type, JSONArray jsonArray) {
        switch (type) {
            case 218:
                // 购物车列表
                shopCarItems.clear();
                // A row that fails to parse is logged and skipped, so the list can be shorter than
                // the reply.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        shopCarItems.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ShopHomeShopCar.class));
                    } catch (JSONException e) {
                        e .printStackTrace();
                    }
                }

                // In broadcast mode the rows are sent with the goods data and the method returns
                // at once, which also skips the popup handling and hiding of the loading dialog
                // below.
                if (broadcastPending) {
                    Intent intent = new Intent("start.broadcast.action");
                    intent.putExtra("odg", openDeskGoods);
                    intent.putExtra("shopCarData", shopCarItems);
                    getActivity().sendBroadcast(intent);

                    return;
                }
                // An open popup is refreshed and closed if the cart became empty; otherwise a new
                // popup is shown, even for an empty cart.
                if ((shopCarPopup != null) && shopCarPopup.isShowing()) {
                    refreshCartSummary(allMoney, offerMoney, confirmText, oldMoney);
                    shopCarAdapter.notifyDataSetChanged();
                    if (shopCarItems.size() == 0) {
                        shopCarPopup.dismiss();
                        shopCarPopup = null;

                    }
                } else {
                    //显示购物车弹窗
                    showShopCarPopup();

                }
                break;
        }
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
    }


    /**
     * Hides the loading dialog and hands the HTTP status to NetworkErrorHandler with this fragment
     * as its callback; requestCode and message are not used here.
     */
    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), shopPresenter, FragmentFoodList.this);
        errorHandler.handleError();
    }

    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView, so bound views are only
     * valid between those two calls.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shared by both popups: always restores the window to full opacity, but re-enables
     * lastClickedView and nulls shopCarPopup only when some button was clicked before, so a popup
     * closed without any prior click leaves shopCarPopup set.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            //购物车窗口关闭
            if (lastClickedView != null) {
                lastClickedView.setEnabled(true);
                shopCarPopup = null;
            }

        }
    }
}
