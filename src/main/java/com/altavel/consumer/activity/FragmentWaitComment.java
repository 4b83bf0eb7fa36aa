/*
 * Lists the consumer's orders requested with selectType "2" inside an ActivityShopList, with
 * pull-to-refresh, paged loading on scroll, a gift-receipt confirmation popup and a buy-again
 * popup. Loading starts only when the view has been inflated and the fragment is visible, and each
 * start resets to page 1. Requests go through ApiClient with this fragment as the callback, and
 * onSuccess dispatches on the tag: 241 appends a page of orders, 246 handles buy-again items, 274
 * confirms a gift and 204 refreshes a ticket and reloads. The host activity is given the handler
 * field so it can post per-row state updates. orderInfos is shared by the adapter, the handler and
 * every click listener, while selectedPosition carries a row index from a click to the matching
 * response.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.BuyAgainAdapter;
import com.altavel.consumer.adapter.OrderListAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.model.AgainBean;
import com.altavel.consumer.model.OrderListBean;
import com.altavel.consumer.model.OrderUpdateBean;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWaitComment extends Fragment implements ResultCallback {
    @BindView(R.id.all_order_list)
    RecyclerView allOrderList;
    @BindView(R.id.search_list_lay)
    AutoRelativeLayout searchListLay;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    /**
     * Assigned in loadIfReady and not otherwise read here.
     */
    ActivityShopList activity;
    private View rootView;
    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    private OrderListAdapter orderAdapter;
    /**
     * Set from each tag 241 reply. It starts false, so the first scroll to the end always requests
     * another page.
     */
    private boolean isLastPage;
    private OrderListBean orderListBean;
    private BuyAgainAdapter foodAdapter;
    private PopupWindow popupWindow;
    private View dialogView;
    private LoadMoreAdapter wrapperAdapter;
    private boolean hasLoaded = false;
    /**
     * The same list instance is given to OrderListAdapter, so clearing or appending here changes
     * what the adapter shows once it is notified.
     */
    private List<OrderListBean.OrderInfoBean> orderInfos = new ArrayList<>();
    private List<OrderListBean.OrderInfoBean.OrderDetailsBean> orderDetails = new ArrayList<>();
    /**
     * One-based page number. It is reset to 1 on every reload and incremented just before each
     * load-more request, for example page 1 and then page 2 returning rows 11 to 20 with pageSize
     * 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Row index of the last buy-again or receive click. The 246 and 274 responses and the
     * buy-again confirm button read it to find the order.
     */
    private int selectedPosition;
    /**
     * These three flags gate loadIfReady: inited means the view has been inflated, and pending
     * blocks loading while it is true.
     */
    public boolean isVisibleToUser = false;
    public boolean inited = false;
    public boolean pending = false;
    Unbinder unbinder;

    public FragmentWaitComment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView. In that case inited is still false, loadIfReady
        // returns, and loading starts from onCreateView instead.
        this.isVisibleToUser = isVisibleToUser;
        loadIfReady();
    }

    private void loadIfReady() {
        // Example: visible before inflation means the call waits for onCreateView, and inflated
        // while hidden means it waits for the next visible hint.
        if (!inited || pending || !isVisibleToUser)
            return;
        activity = (ActivityShopList) getActivity();
        // The host is given this fragment's handler on each load, so order updates posted by the
        // activity reach this list.
        activity.setHandler(handler);
        // Replies are appended in case 241, so the list is cleared and the page reset first;
        // without that a reload would duplicate rows.
        orderInfos.clear();
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        presenter = createPresenter(getContext());
        // onCreateView builds a new presenter and registers it again each time it runs.
        presenter.addCallback(FragmentWaitComment.class);
       // inited is set, and the first load triggered, only on the first inflation; later view
       // recreations reuse rootView without reloading here.
       if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_other, null);
           inited = true;
           loadIfReady();
        }

        unbinder = ButterKnife.bind(this, rootView);
        // initViews runs on every view creation and builds new adapters over the same orderInfos
        // list.
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟 统计界面 OnResume
        MobclickAgent.onPageStart("FragmentWaitComment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟 统计界面 OnPause
        MobclickAgent.onPageEnd("FragmentWaitComment");
    }

    //检索订单列表
    private void requestOrders() {
        ((ActivityShopList) getActivity()).loadDialog.showLoading();
        // Page number and size are sent as strings. The reply comes back to onSuccess, where tag
        // 241 parses it as an OrderListBean page.
        Map<String, String> map = new HashMap<>();
        map.put("selectType", "2");
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        presenter.getConsumerOrder(map, this);

    }

    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    public void initViews() {

        orderAdapter = new OrderListAdapter((ActivityShopList) getActivity(), orderInfos);
        // orderAdapter is wrapped so the load state (LOADING, LOADING_END, LOADING_COMPLETE) can
        // be set on the list independently of the rows.
        wrapperAdapter = new LoadMoreAdapter(orderAdapter);
        allOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderList.setAdapter(wrapperAdapter);

        initRefresh();

        // rootView and its RecyclerView are reused, so without clearing, each view recreation
        // would add another load-more listener and fire duplicate page requests.
        allOrderList.clearOnScrollListeners();
        allOrderList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                wrapperAdapter.setLoadState(LoadMoreAdapter.LOADING);
                ((ActivityShopList) getActivity()).loadDialog.showLoading();
                // On the last page no request is sent; the state becomes LOADING_END and the
                // dialog shown just above is hidden again.
                if (!isLastPage) {
                    // The next page is requested after 1000 ms on the main thread, where pageIndex
                    // is incremented.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex++;
                            requestOrders();
                        }
                    }, 1000);
                } else {
                    wrapperAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                    ((ActivityShopList) getActivity()).loadDialog.hideLoading();
                }

            }

        });

        orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
            @Override
            public void onSimilarClick(View view, int position) {
                //查看门店
                Intent intent = new Intent(getActivity(), ActivitySimilarShop.class);
                intent.putExtra("theMainId",""+orderInfos.get(position).getCompanyTheMainId());
                intent.putExtra("theMinorId",""+orderInfos.get(position).getCompanyTheMinorId());
                startActivity(intent);
            }

            @Override
            public void onBuyAgainClick(View view, int position) {
                // The position is kept because the tag 246 reply carries no row index and must
                // find the order's company by selectedPosition.
                selectedPosition = position;
                // companyId and promotionId are written to preferences before the request;
                // ActivityShopHome is started without extras on the paths that follow.
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                Map<String, String> map = new HashMap<>();
                map.put("orderId", "" + orderInfos.get(position).getID());
                presenter.getOnceagainOrder(map, FragmentWaitComment.this);
            }

            @Override
            public void onPayClick(View view, int position) {

            }

            @Override
            public void onShopClick(View view, int position) {

                //查看门店
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                // The shop screen is started without extras, after the row's companyId and
                // promotionId are saved in preferences.
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(position).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(position).getPromotionId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onReceiveClick(View view, int position) {
                selectedPosition = position;
                // Stores the position so the tag 274 reply can clear the gift flag on the same
                // row.
                showReceivingPopup(orderInfos.get(position).getID());
            }
        });
    }

    private void showReceivingPopup(final int orderId) {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.receiving_dialog, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // Sets a transparent background, with color value 0, for a popup that is focusable and
        // dismissed by touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Dims the host window to 0.7 while the popup is open; WindowAlphaResetListener restores 1
        // when it is dismissed.
        setWindowAlpha(0.7f);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final TextView notReceivingView = (TextView) dialogView.findViewById(R.id.not_receiving);
        final TextView receivingView = (TextView) dialogView.findViewById(R.id.receiving);
        ImageView closeImage = (ImageView) dialogView.findViewById(R.id.close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        receivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    // Both buttons send the same request and differ only in isGivegift, which is
                    // true here and false in the other listener. A JSONException is only printed,
                    // and the request is still sent.
                    object.put("orderId", "" + orderId);
                    object.put("isGivegift", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.confirmGift(object, FragmentWaitComment.this);

            }
        });
        notReceivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", "" + orderId);
                    object.put("isGivegift", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.confirmGift(object, FragmentWaitComment.this);
            }
        });
    }


    //进入页面后手动刷新
    private void initRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置背景颜色
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);//设置刷新箭头的颜色
        //设置下拉刷新
        srl.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ((ActivityShopList) getActivity()).loadDialog.showLoading();
                        // The delay of 0 defers the reload to a later pass of the message loop.
                        // The spinner is stopped right after the request is sent, and the loading
                        // dialog shows progress from then on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                orderInfos.clear();
                                pageIndex = 1;
                                requestOrders();
                                srl.setRefreshing(false);//取消加载
                            }
                        }, 0);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(FragmentWaitComment.class);
    }

    /**
     * Every JSON-object reply first hides the host's loading dialog, whatever its tag.
     */
    @Override
    public void onSuccess(int tag, JSONObject object) {
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
        switch (tag) {
            case 204:
                // Code "1" stores the returned ticket and reloads from page 1; code "-1" opens the
                // login screen and finishes the stacked activities.
                if (object.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(object.optString(AppConfig.dataObjKey));

                    orderInfos.clear();
                    pageIndex = 1;
                    requestOrders();
                } else if (object.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();

                }
                break;
            case 241:

                // The whole reply is parsed as one page. Its isIsLastPage flag controls further
                // paging, and its orders are appended to those already shown.
                orderListBean = new Gson().fromJson(object.toString(), OrderListBean.class);
                isLastPage = orderListBean.isIsLastPage();
                orderInfos.addAll(orderListBean.getOrderInfo());
                orderAdapter.notifyDataSetChanged();
                wrapperAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                // seacherNoLay is null after unbind, so a reply arriving after onDestroyView skips
                // this; an empty list shows the no-results layout.
                if (seacherNoLay != null) {
                    if (orderInfos.size() == 0) {
                        seacherNoLay.setVisibility(View.VISIBLE);
                    } else
                        seacherNoLay.setVisibility(View.GONE);
                }

                break;
            case 246:
                // When the reply code is "1" and it holds item names, the names are listed in the
                // buy-again popup. When it holds none, the shop home opens for the selected row,
                // and any other code shows the reply message.
                AgainBean againBean = new Gson().fromJson(object.toString(), AgainBean.class);
                if (againBean.getCode().equals("1")) {
                    if (againBean.getDataObj().size() > 0) {
                        foodNames.clear();
                        foodNames.addAll(againBean.getDataObj());
                        showBuyAgainPopup();
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                        PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                        PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                        getActivity().startActivity(intent);
                    }
                } else {
                    ToastUtil.show(getActivity(), againBean.getMessage());
                }
                break;
            case 274:
                // Code is read as an int here, unlike the string compare in case 204. On 1 the
                // popup is closed and the row's gift flag is cleared, and the message is shown in
                // every case.
                if (object.optInt("Code") == 1) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        orderInfos.get(selectedPosition).setGiveGiftslog(false);
                        wrapperAdapter.notifyItemChanged(selectedPosition);
                    }
                }
                ToastUtil.show(getActivity(), object.optString("Message"));
                break;
            default:
                break;
        }
    }

    /**
     * Takes OrderUpdateBean messages posted by the host activity and patches the row at the bean's
     * position. Messages are ignored while the list is empty.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (orderInfos.size() > 0) {
                Bundle data = msg.getData();
                OrderUpdateBean orderUpdateBean = (OrderUpdateBean) data.getSerializable("OrderUpdateBean");
                // States 44, 59, 60, 70 and 71 are stored as the transaction status. Any other
                // state sets the transaction status to 30 and is stored as the delivery status.
                // For example, 59 gives transaction 59, while 10 gives transaction 30 and delivery
                // 10.
                if (orderUpdateBean.getState() == 44 || orderUpdateBean.getState() == 59 || orderUpdateBean.getState() == 60 || orderUpdateBean.getState() == 70 || orderUpdateBean.getState() == 71)
                    orderInfos.get(orderUpdateBean.getPosition()).setTransactionStatusIdByD(orderUpdateBean.getState());
                else {
                    orderInfos.get(orderUpdateBean.getPosition()).setTransactionStatusIdByD(30);
                    orderInfos.get(orderUpdateBean.getPosition()).setDeliveryStatusIdByD(orderUpdateBean.getState());
                }
                //可评价
                orderInfos.get(orderUpdateBean.getPosition()).setIsComment(orderUpdateBean.isComment());
                //是否领取红包
                orderInfos.get(orderUpdateBean.getPosition()).setGiveGiftslog(orderUpdateBean.isGiveGiftslog());
                // The red-packet link request uses the orderId stored in preferences, not the ID
                // of the updated row.
                if (orderUpdateBean.isShow()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", PrefsHelper.getInstance(getActivity()).getString("orderId"));
                    presenter.getSharedRedPacketLink(map, FragmentWaitComment.this);
                }
                orderAdapter.notifyDataSetChanged();
                wrapperAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
            }
        }
    };


    /**
     * Shared by both popups to undo the window dimming on dismiss.
     */
    class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * This list instance is handed to BuyAgainAdapter and refilled in case 246 just before the
     * popup is shown.
     */
    private List<String> foodNames = new ArrayList<>();

    private void showBuyAgainPopup() {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_buyagain, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // This popup dims to 0.6, while the receipt popup dims to 0.7.
        setWindowAlpha(0.6f);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView sureTextView = (TextView) dialogView.findViewById(R.id.btn_sure);
        RecyclerView foodRecyclerView = (RecyclerView) dialogView.findViewById(R.id.food_list);
        foodAdapter = new BuyAgainAdapter(getActivity(), foodNames);
        foodRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foodRecyclerView.setAdapter(foodAdapter);
        foodAdapter.notifyDataSetChanged();
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the host activity's whole window; the popups call it with a lower value
     * when shown and with 1 on dismiss.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess(int tag, JSONArray object) {
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
        // The loading dialog is hidden before the error handler runs, so a failed page request
        // does not leave it showing.
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        errorHandler.handleError();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared; rootView is kept for the next onCreateView.
        unbinder.unbind();
    }
}
