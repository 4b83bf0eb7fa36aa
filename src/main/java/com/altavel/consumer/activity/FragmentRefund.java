/*
 * Shows the user's orders, fetched page by page with a fixed selectType, in a RecyclerView with a
 * load-more footer and pull-to-refresh. From each order the user can open the shop, look for
 * similar shops or reorder. Requests go through ApiClient with this fragment as the
 * ResultCallback, and replies arrive in onSuccess keyed by request code (204, 241, 246) or in
 * onFaile. The orders list, pageIndex and isLastPage are shared by the first load, refresh,
 * load-more and the reply handler. Every reset clears orders and sets pageIndex to 1 before
 * requesting, and each 241 reply appends to orders. The host activity must be an ActivityShopList;
 * its loadDialog is shown by requestOrders and load-more and hidden in every callback.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.json.JSONObject;

public class FragmentRefund extends Fragment implements ResultCallback {
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private LoadMoreAdapter footerAdapter;
    private OrderListAdapter orderAdapter;
    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    private boolean loadingFlag = false;
    private List<OrderListBean.OrderInfoBean> orders = new ArrayList<>();
    private List<OrderListBean.OrderInfoBean.OrderDetailsBean> orderDetails = new ArrayList<>();
    /**
     * Set from each 241 reply. Once it is true, load-more sends no further requests.
     */
    private boolean isLastPage;
    /**
     * 1-based page number sent with each request. Every full reload resets it to 1, and only
     * loadMoreTask advances it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Index into orders of the order whose buy-again was tapped. The 246 reply and the popup's
     * confirm button read orders.get(currentPosition) against whatever the list holds at that
     * moment.
     */
    private int currentPosition;
    /**
     * Posting to the main looper keeps pageIndex and orders touched only on the UI thread. Refresh
     * removes a pending loadMoreTask so it cannot advance pageIndex after the reset. Example: with
     * pageIndex 1, reaching the list end makes pageIndex 2 after 1000 ms, and page 2 is requested.
     */
    private final Handler loadMoreHandler = new Handler(Looper.getMainLooper());
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            pageIndex++;
            requestOrders();
        }
    };
    @BindView(R.id.all_order_list)
    RecyclerView allOrderList;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    @BindView(R.id.search_list_lay)
    AutoRelativeLayout searchListLay;

    /**
     * Loading starts only when the view has been created and the pager has reported this page as
     * visible.
     */
    public boolean visibleToUser = false;
    public boolean viewCreated = false;
    public boolean loaded = false;

    /**
     * The pager can report visibility before or after onCreateView. Both paths call loadIfVisible,
     * so whichever arrives second triggers the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        this.visibleToUser = isVisibleToUser;
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewCreated && !loaded && visibleToUser) {
            orders.clear();
            pageIndex = 1;
            requestOrders();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before loadIfVisible can run, because requestOrders needs it. A
        // new ApiClient is made and registered on every onCreateView, and onDestroy unregisters it
        // by the same class key.
        presenter = createPresenter(getContext());
        presenter.addCallback(FragmentRefund.class);
        // Only the first creation inflates and sets viewCreated. Later calls reuse rootView and
        // only bind it again and rebuild the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_other,null);
            viewCreated = true;
            // The first request can be sent here, before the views are bound and before initList
            // builds the adapters.
            loadIfVisible();
        }
        unbinder = ButterKnife.bind(this,rootView);
        initList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end use the same page name in onResume and onPause, so the two
        // calls pair up.
        MobclickAgent.onPageStart("FragmentRefund");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentRefund");
    }

    private void requestOrders(){
        ((ActivityShopList)getActivity()).loadDialog.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("selectType", "3");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        presenter.getConsumerOrder(map, this);
    }

    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    public void initList(){
        // The adapter is given the orders list, and onSuccess calls notifyDataSetChanged after
        // appending to it. LoadMoreAdapter wraps it to add the footer row.
        orderAdapter=new OrderListAdapter((ActivityShopList)getActivity(),orders);
        footerAdapter=new LoadMoreAdapter(orderAdapter);
        allOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderList.setAdapter(footerAdapter);
        initRefresh();
        // Clearing first stops the repeated initList calls, one per onCreateView, from stacking
        // load-more listeners.
        allOrderList.clearOnScrollListeners();
        allOrderList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer is set to LOADING before isLastPage is checked. On the last page it
                // switches straight to LOADING_END, the dialog is hidden again and no request is
                // sent.
                footerAdapter.setLoadState(LoadMoreAdapter.LOADING);
                ((ActivityShopList)getActivity()).loadDialog.showLoading();
                if (!isLastPage) {
                    // Waits 1000 ms before asking for the next page. run executes on the main
                    // thread.
                    loadMoreHandler.postDelayed(loadMoreTask, 1000);
                } else {
                    footerAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                    ((ActivityShopList)getActivity()).loadDialog.hideLoading();
                }
            }
        });

        orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
            @Override
            public void onReceiveClick(View v, int position) {

            }

            @Override
            public void onPayClick(View v, int position) {

            }

            @Override
            public void onSimilarClick(View v, int position) {
                Intent intent = new Intent(getActivity(), ActivitySimilarShop.class);
                intent.putExtra("theMainId", "" + orders.get(position).getCompanyTheMainId());
                intent.putExtra("theMinorId", "" + orders.get(position).getCompanyTheMinorId());
                startActivity(intent);
            }

            @Override
            public void onBuyAgainClick(View v, int position) {
                // The position is kept for the later 246 reply. companyId and promotionId are
                // written to preferences before the request is sent.
                currentPosition = position;
                PrefsHelper.getInstance(getActivity()).putString("companyId", "" + orders.get(currentPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId", "" + orders.get(currentPosition).getPromotionId());
                Map<String, String> map = new HashMap<>();
                map.put("orderId", "" + orders.get(position).getID());
                presenter.getOnceagainOrder(map, FragmentRefund.this);
            }

            @Override
            public void onShopClick(View v, int position) {
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                // The shop screen gets no extras; the ids are written to preferences just before
                // it starts.
                PrefsHelper.getInstance(getActivity()).putString("companyId", "" + orders.get(position).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId", "" + orders.get(position).getPromotionId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Sets the spinner colours and the refresh action. A pull triggers a full reload from page 1.
     */
    private void initRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ActivityShopList)getActivity()).loadDialog.showLoading();
                // Zero delay still defers the reset until the current callback has returned, on
                // the looper of the thread that creates this Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pending load-more is dropped first, so the reload from page 1 runs
                        // alone.
                        loadMoreHandler.removeCallbacks(loadMoreTask);
                        orders.clear();
                        pageIndex = 1;
                        requestOrders();
                        // The spinner stops as soon as the request is sent. The loading dialog
                        // stays until onSuccess or onFaile hides it.
                        srl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addCallback in onCreateView.
        presenter.removeCallback(FragmentRefund.class);
    }

    @Override
    public void onSuccess(int code, JSONObject result) {
        switch (code) {
            case 204:
                // Code 204: a result code of "1" saves the returned data through saveTicket and
                // reloads from page 1. "-1" opens the login screen with LogionCode "-1" and
                // finishes the activities tracked by ActivityStack. Any other value only reaches
                // the dialog hide below.
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(result.optString(AppConfig.dataObjKey));
                    orders.clear();
                    pageIndex = 1;
                    requestOrders();
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
            case 241://getConsumerOrder
                // Parses the whole reply with Gson and appends its orders. For example, page 2
                // adds rows 11 to 20 after the first ten.
                OrderListBean orderListBean = new Gson().fromJson(result.toString(), OrderListBean.class);
                isLastPage = orderListBean.isIsLastPage();
                orders.addAll(orderListBean.getOrderInfo());
                orderAdapter.notifyDataSetChanged();
                footerAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                try {
                    // The empty layout shows only when no orders have been collected across all
                    // pages loaded so far. Exceptions from this view update are caught and
                    // ignored.
                    if (orders.size() == 0) {
                        seacherNoLay.setVisibility(View.VISIBLE);
                    } else {
                        seacherNoLay.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }
                break;
            case 246://getOnceagainOrder
                AgainBean againBean = new Gson().fromJson(result.toString(), AgainBean.class);
                // A non-empty dataObj list is shown in the popup for confirmation. An empty list
                // goes straight to the shop screen for the order at currentPosition. A code other
                // than "1" shows the reply's message as a toast.
                if (againBean.getCode().equals("1")) {
                    if (againBean.getDataObj().size() > 0) {
                        buyAgainNames.clear();
                        buyAgainNames.addAll(againBean.getDataObj());
                        showBuyAgainPopup();
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                        PrefsHelper.getInstance(getActivity()).putString("companyId", "" + orders.get(currentPosition).getCompanyId());
                        PrefsHelper.getInstance(getActivity()).putString("promotionId", "" + orders.get(currentPosition).getPromotionId());
                        getActivity().startActivity(intent);
                    }
                } else {
                    ToastUtil.show(getActivity(), againBean.getMessage());
                }
                break;
        }
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
    }

    private View popupView;
    private PopupWindow popupWindow;
    private BuyAgainAdapter foodAdapter;
    private List<String> buyAgainNames=new ArrayList<>();

    /**
     * Builds a new PopupWindow and BuyAgainAdapter over buyAgainNames on each call. The host
     * window is dimmed to 0.6 alpha while the popup shows, and PopupDismissListener restores 1 on
     * any dismissal, including a touch outside.
     */
    private void showBuyAgainPopup() {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_buyagain, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        setWindowAlpha(0.6f);
        popupWindow.setOnDismissListener(new PopupDismissListener());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView btnSure = (TextView) popupView.findViewById(R.id.btn_sure);
        RecyclerView foodList = (RecyclerView) popupView.findViewById(R.id.food_list);
        foodAdapter = new BuyAgainAdapter(getActivity(), buyAgainNames);
        foodList.setLayoutManager(new LinearLayoutManager(getActivity()));
        foodList.setAdapter(foodAdapter);
        foodAdapter.notifyDataSetChanged();
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming writes the selected order's ids to preferences, opens the shop
                // screen, then dismisses the popup, which also restores the window alpha.
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                PrefsHelper.getInstance(getActivity()).putString("companyId", "" + orders.get(currentPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId", "" + orders.get(currentPosition).getPromotionId());
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the whole host activity window, not just the popup.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess(int code, JSONArray result) {
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
        // A new NetworkErrorHandler is built for each failure, with the status code, the presenter
        // and this fragment as the callback. requestCode is not passed to it.
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        errorHandler.handleError();
    }
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * Matches the bind in onCreateView, so each rebinding of the retained rootView is released
     * when its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
