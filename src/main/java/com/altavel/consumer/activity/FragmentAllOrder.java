/*
 * Shows a paged, pull-to-refresh list of orders inside ActivityShopList and handles the actions on
 * each order row. The first load waits until the view exists and the page is visible.
 * requestOrderList sends the current pageIndex and pageSize, and onSuccess routes every reply by
 * request code: it appends pages to orderInfos and opens popups for buy-again, red-packet sharing
 * and gift confirmation. The host activity sends order status changes through updateHandler, which
 * patches the matching row in place. selectedPosition and the single popupWindow field are shared
 * between click handlers and later replies, so a reply acts on whichever order and popup were set
 * last.
 */
package com.altavel.consumer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.altavel.consumer.model.AgainBean;
import com.altavel.consumer.model.OrderListBean;
import com.altavel.consumer.model.OrderUpdateBean;
import com.altavel.consumer.model.WXPayBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;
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
 * Implements ResultCallback, so every ApiClient call made with this fragment as callback comes
 * back through onSuccess or onFaile below.
 */
public class FragmentAllOrder extends Fragment implements ResultCallback{

    @BindView(R.id.all_order_list)
    RecyclerView allOrderList;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    @BindView(R.id.search_list_lay)
    AutoRelativeLayout searchListLay;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;

    private ApiClient orderPresenter;
    private NetworkErrorHandler errorHandler;
    private LoadMoreAdapter loadMoreAdapter;
    private boolean isLoading = false;
    ActivityShopList shopActivity;
    Unbinder unbinder;
    /**
     * Taken from each page reply; once true, load-more shows the end state instead of asking for
     * another page.
     */
    private boolean isLastPage;

    /**
     * Backing list shared with OrderListAdapter. It is cleared before every reload from page 1 and
     * appended to for later pages, so adapter positions index straight into it.
     */
    private List<OrderListBean.OrderInfoBean> orderInfos = new ArrayList<>();
    private OrderListBean orderListBean;
    private OrderListAdapter orderAdapter;
    /**
     * Page numbers start at 1. Every full reload resets this to 1, and load-more raises it by one.
     */
    private int pageIndex=1;
    private int pageSize = 10;
    /**
     * Row index remembered on a buy-again or receive click and read back when the server reply for
     * that action arrives.
     */
    private int selectedPosition;


    /**
     * Both this flag and isViewCreated must be true for tryLoadData to request data.
     */
    public boolean isVisibleToUser = false;
    private View rootView;

    /**
     * Set on first inflation. setUserVisibleHint may run before or after onCreateView, so both
     * sides call tryLoadData and whichever comes second starts the load.
     */
    public boolean isViewCreated = false;
    public boolean isLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the new visibility first so tryLoadData sees the current value.
        this.isVisibleToUser = isVisibleToUser;
        tryLoadData();
    }

    /**
     * Registers updateHandler with the host activity and starts a fresh load from page 1. The cast
     * assumes the host is ActivityShopList.
     */
    private void tryLoadData() {
        if (isViewCreated) {
            if (!isLoaded && isVisibleToUser) {
                shopActivity = (ActivityShopList) getActivity();
                shopActivity.setHandler(updateHandler);
                orderInfos.clear();
                pageIndex = 1;
                requestOrderList();
                }
            }
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new ApiClient is made on every onCreateView, even when the cached rootView is reused.
        orderPresenter = createPresenter(getContext());
        orderPresenter.addCallback(FragmentAllOrder.class);
        // The inflated view is cached in rootView and reused across view recreation. Only the
        // first inflation marks the view as created and may trigger the first load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_other, null);
            isViewCreated = true;
            tryLoadData();
        }
        // Binding and initList run on every call, so the adapters are rebuilt over the same
        // orderInfos list whenever the view is recreated.
        unbinder = ButterKnife.bind(this, rootView);
        initList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to the Umeng analytics agent under a fixed page name.
        MobclickAgent.onPageStart("FragmentAllOrder");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentAllOrder");
    }
    /**
     * Shows the host's loading dialog and asks for one page. For example, with pageIndex 3 the
     * params are selectType=1, pageIndex=3, pageSize=10. onSuccess hides the dialog again whatever
     * request code comes back.
     */
    private void requestOrderList() {
        ((ActivityShopList)getActivity()).loadDialog.showLoading();
        Map<String,String> params = new HashMap<String,String>();
        params.put("selectType","1");
        params.put("pageIndex",pageIndex + "");
        params.put("pageSize",pageSize + "");
        orderPresenter.getConsumerOrder(params,this);
    }

        public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    /**
     * Wraps OrderListAdapter in LoadMoreAdapter so the list gets a footer load state. Old scroll
     * listeners are cleared first so recreating the view does not stack a second load-more
     * listener.
     */
    public void initList() {
        orderAdapter = new OrderListAdapter((ActivityShopList)getActivity(),orderInfos);
        loadMoreAdapter = new LoadMoreAdapter(orderAdapter);
        allOrderList.clearOnScrollListeners();
        allOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderList.setAdapter(loadMoreAdapter);

        initRefresh();

        // Sets the footer to LOADING and shows the dialog before deciding. When isLastPage is
        // already true, it switches straight to LOADING_END and hides the dialog without a
        // request.
        allOrderList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //开始加载更多设置状态
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);
                ((ActivityShopList)getActivity()).loadDialog.showLoading();
                // 1秒后加载下一页
                if (!isLastPage){
                    // The next page is requested 1000 ms later. pageIndex is raised inside the
                    // delayed task, so it only advances when the request is actually sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex++;
                            requestOrderList();
                        }
                    }, 1000);
                }else{
                    // 已无更多数据
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                    ((ActivityShopList)getActivity()).loadDialog.hideLoading();
                }

            }
        });

        // Every callback gets the adapter position, which is used as an index into orderInfos.
        orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
            @Override
            public void onSimilarClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActivitySimilarShop.class);
                // Ids are passed as strings by appending an empty string.
                intent.putExtra("theMainId",orderInfos.get(position).getCompanyTheMainId() + "");
                intent.putExtra("theMinorId",orderInfos.get(position).getCompanyTheMinorId() + "");
                startActivity(intent);
            }

            @Override
            public void onBuyAgainClick(View view, int position) {
                // companyId and promotionId go into preferences now, so the shop screen opened
                // once the reply arrives can read them. The reply branch finds the same order
                // again through selectedPosition.
                selectedPosition = position;
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                Map<String,String> params = new HashMap<String,String>();
                params.put("orderId",orderInfos.get(position).getID()+"");
                orderPresenter.getOnceagainOrder(params,FragmentAllOrder.this);
            }

            @Override
            public void onPayClick(View view, int position) {
                // put with a non-null key and an int value does not throw, so the catch below
                // exists only because the signature declares JSONException.
                selectedOrderId = orderInfos.get(position).getID();
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId",selectedOrderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                orderPresenter.wxPay(object,FragmentAllOrder.this);
            }

            @Override
            public void onShopClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                // The shop screen gets its ids through preferences rather than intent extras, so
                // they must be written before startActivity.
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(position).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(position).getPromotionId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onReceiveClick(View view, int position) {
                // Remembers the row so the later confirmation reply can clear its gift flag and
                // rebind only that item.
                selectedPosition = position;
                showReceivingDialog(orderInfos.get(position).getID());
            }
        });

    }
    private int selectedOrderId;
    private PopupWindow popupWindow;
    private View popupView;
    private View shareView;
    private PopupWindow sharePopup;
    private BuyAgainAdapter foodAdapter;
    /**
     * Installed on the host activity by tryLoadData. Each message carries an OrderUpdateBean whose
     * position indexes orderInfos. States 44, 59, 60, 70 and 71 are written as the transaction
     * status. Any other state sets the transaction status to 30 and stores the state as the
     * delivery status.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            int payState =  b.getInt("payState",0);
            if (payState!=0){
            }
            // Updates are ignored while the list is empty.
            if (orderInfos.size()>0){
                OrderUpdateBean updateBean= (OrderUpdateBean) b.getSerializable("OrderUpdateBean");
                if (updateBean.getState()==44 || updateBean.getState()==59 || updateBean.getState()==60
                        || updateBean.getState()==70 || updateBean.getState()==71 ) {
                    orderInfos.get(updateBean.getPosition()).setTransactionStatusIdByD(updateBean.getState());
                }else{
                    orderInfos.get(updateBean.getPosition()).setTransactionStatusIdByD(30);
                    orderInfos.get(updateBean.getPosition()).setDeliveryStatusIdByD(updateBean.getState());
                }
                // Comment and gift flags are copied from the update whatever the state was.
                orderInfos.get(updateBean.getPosition()).setIsComment(updateBean.isComment());
                orderInfos.get(updateBean.getPosition()).setGiveGiftslog(updateBean.isGiveGiftslog());
                // When isShow is set, asks for the shared red-packet link for the order id kept in
                // preferences.
                if (updateBean.isShow()){
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("orderId",PrefsHelper.getInstance(getActivity()).getString("orderId"));
                    orderPresenter.getSharedRedPacketLink(params,FragmentAllOrder.this);
                }
                orderAdapter.notifyDataSetChanged();
                // 加载完成
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
            }
        }
    };
    private List<String> foodNames = new ArrayList<>();
    /**
     * Builds a fresh centred popup each time and stores it in popupWindow. The activity is dimmed
     * to 0.7 until ResetAlphaListener restores full opacity on dismiss. Both buttons call
     * confirmGift with the order id as a string and isGivegift true or false; neither closes the
     * popup itself.
     */
    private void showReceivingDialog(final int orderId) {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.receiving_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        setWindowAlpha(0.7f);
        popupWindow.setOnDismissListener(new ResetAlphaListener());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0,0);
        TextView notReceiving = (TextView) popupView.findViewById(R.id.not_receiving);
        TextView receiving = (TextView) popupView.findViewById(R.id.receiving);
        ImageView close = (ImageView) popupView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId",orderId+"");
                    object.put("isGivegift",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                orderPresenter.confirmGift(object,FragmentAllOrder.this);
            }
        });
        notReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId",orderId+"");
                    object.put("isGivegift",false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                orderPresenter.confirmGift(object,FragmentAllOrder.this);
            }
        });
    }

    /**
     * Swipe-to-refresh clears the list and reloads page 1. The spinner stops as soon as the
     * request is sent, while the host's loading dialog stays up until a reply hides it.
     */
    private void initRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ActivityShopList)getActivity()).loadDialog.showLoading();
                // A zero delay still defers the reload to a later pass of the main message loop
                // instead of running it inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderInfos.clear();
                        pageIndex=1;
                        requestOrderList();
                        srl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is checked because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        orderPresenter.removeCallback(FragmentAllOrder.class);
        if (dismissReceiverRegistered) {
            getActivity().unregisterReceiver(dismissReceiver);
            dismissReceiverRegistered = false;
        }
    }

    /**
     * Dispatches on the request code. Every path, including unknown codes, ends by hiding the
     * host's loading dialog.
     */
    @Override
    public void onSuccess(int requestCode, JSONObject jsonObject) {
        switch (requestCode) {
        case 204:
            // Code 1 stores the returned ticket and reloads from page 1. Code -1 opens
            // ActivityLogin with LogionCode -1 and calls finishAll on ActivityStack. Any other
            // code does nothing here.
            if (jsonObject.optString(AppConfig.codeKey).equals("1")) {
                PrefsHelper.getInstance(getActivity()).saveTicket(jsonObject.optString(AppConfig.dataObjKey));
                orderInfos.clear();
                pageIndex=1;
                requestOrderList();
            }else if(jsonObject.optString(AppConfig.codeKey).equals("-1")){
                Intent intent = new Intent(getContext(), ActivityLogin.class);
                intent.putExtra("LogionCode", "-1");
                startActivity(intent);
                ActivityStack.getInstance(getActivity()).finishAll();
            }
        break;
        case 232:
            // Only Code 1 is handled. The DataObj part is turned back into a string and parsed by
            // Gson into a WXPayBean.
            if (jsonObject.optInt("Code") == 1) {
                WXPayBean bean  = new Gson().fromJson(jsonObject.optJSONObject("DataObj").toString(),WXPayBean.class);
                startWechatPay(bean);
            }
        break;
        case 241:
            // Parses the whole reply as one page. isLastPage comes from the reply and the page's
            // orders are appended, so page 2 follows page 1 in orderInfos.
            orderListBean  = new Gson().fromJson(jsonObject.toString(),OrderListBean.class);
            isLastPage = orderListBean.isIsLastPage();
            orderInfos.addAll(orderListBean.getOrderInfo());
            orderAdapter.notifyDataSetChanged();
            // 加载完成
            loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
            // The null check covers replies that arrive after unbind cleared the view field. The
            // empty-state layout shows only when the whole list is still empty after appending.
            if (seacherNoLay != null) {
                if (orderInfos.size() == 0) {
                    seacherNoLay.setVisibility(View.VISIBLE);
                } else {
                    seacherNoLay.setVisibility(View.GONE);
                }
            }
            // When the host activity reports state 1, each page reply also asks for the red-packet
            // link.
            if (shopActivity.getState()==1){
                Map<String,String> params = new HashMap<String,String>();
                params.put("orderId",PrefsHelper.getInstance(getActivity()).getString("orderId"));
                orderPresenter.getSharedRedPacketLink(params,this);
                Log.e("asd","走是否弹红包了！");
            }
        break;
        case 246:
            // On code 1, a non-empty DataObj list of names opens the buy-again popup listing them.
            // An empty list goes straight to ActivityShopHome for the order at selectedPosition.
            // Any other code shows the server message as a toast.
            AgainBean againBean = new Gson().fromJson(jsonObject.toString(),AgainBean.class);
            if (againBean.getCode().equals("1")){
                if (againBean.getDataObj().size()>0){
                    foodNames.clear();
                    foodNames.addAll(againBean.getDataObj());
                    showBuyAgainDialog();
                }else{
                    Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                    PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                    PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                    getActivity().startActivity(intent);
                }
            }else{
                ToastUtil.show(getActivity(),againBean.getMessage());
            }
        break;
        case 257:
            Log.e("asd","红包接口回调"+jsonObject.optInt("Code"));
            // The red-packet popup opens only on Code 1 while the isUdate preference is true.
            // showRedPacketDialog sets it to false, so one true value allows one popup. The
            // receiver is registered at most once, guarded by dismissReceiverRegistered.
            if (jsonObject.optInt("Code")==1 && PrefsHelper.getInstance(getActivity()).getBoolean("isUdate")){
                showRedPacketDialog(jsonObject.optString("Url"),jsonObject.optString("Message"));
                if (!dismissReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter("success.broadcast.action");
                    getActivity().registerReceiver(dismissReceiver, intentFilter);
                    dismissReceiverRegistered = true;
                }
            }
        break;
        case 258:
            // On success this dismisses popupWindow, which at that moment is whichever popup was
            // shown last.
            if (jsonObject.optInt("Code")==1){
                ToastUtil.show(getActivity(),"分享成功");
                popupWindow.dismiss();
            }else{
                ToastUtil.show(getActivity(),"分享失败");
            }
        break;
        case 274:
            // On Code 1 the popup is closed, the gift flag cleared and only the selected row
            // rebound. The server message is toasted whether or not the call succeeded.
            if (jsonObject.optInt("Code")==1){
                if (popupWindow!=null){
                    popupWindow.dismiss();
                    orderInfos.get(selectedPosition).setGiveGiftslog(false);
                    loadMoreAdapter.notifyItemChanged(selectedPosition);
                }
            }
            ToastUtil.show(getActivity(),jsonObject.optString("Message"));
        break;
        }
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
    }
    /**
     * Replaces popupWindow with the red-packet popup. Its share button opens the share chooser and
     * writes state wx_share into preferences. isUdate is cleared as soon as the popup is built,
     * before any click.
     */
    private void showRedPacketDialog(String url, String desc) {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_reds, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        setWindowAlpha(0.7f);
        popupWindow.setOnDismissListener(new ResetAlphaListener());
        popupWindow.showAtLocation(getActivity(). getWindow().getDecorView(), Gravity.CENTER, 0,0);
        TextView shareTv = (TextView) popupView.findViewById(R.id.share_tv);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(url,desc);
                PrefsHelper.getInstance(getActivity()).putString("state","wx_share");
            }
        });
        PrefsHelper.getInstance(getActivity()).putBoolean("isUdate",false);
    }
    /**
     * Opens a second popup, held in sharePopup, over the current one and dims the window to 0.6.
     * Both options call AppUtils.shareWebpage with the same url and icon and a last argument of 0
     * or 1. The second option passes desc as both title and description.
     */
    private void showShareDialog(final String url, final String desc) {
        shareView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_select, null);
        sharePopup = new PopupWindow(shareView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setAnimationStyle(R.style.popup_window_anim);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.update();
        setWindowAlpha(0.6f);
        sharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        AutoLinearLayout shareFriend = (AutoLinearLayout) shareView.findViewById(R.id.layout_menu_home);
        AutoLinearLayout sharePyq = (AutoLinearLayout) shareView.findViewById(R.id.layout_menu_order);

        shareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.shareWebpage(getActivity(), url, "Example App", desc, R.mipmap.icon, 0);

            }
        });

        sharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.shareWebpage(getActivity(),url,desc,desc,R.mipmap.icon,1);

            }
        });
    }

    /**
     * Tracks registration so the receiver is registered once and unregistered only if it was
     * registered.
     */
    private boolean dismissReceiverRegistered = false;
    /**
     * Registered for success.broadcast.action after a red-packet popup appears. On receipt it
     * closes both popupWindow and sharePopup.
     */
    BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            popupWindow.dismiss();
            sharePopup.dismiss();
        }
    };
    /**
     * Lists foodNames in a RecyclerView inside a popup. The adapter gets the same list instance
     * that the reply branch just refilled. Confirming stores the shop ids of the order at
     * selectedPosition, opens ActivityShopHome and closes the popup.
     */
    private void showBuyAgainDialog() {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_buyagain, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        setWindowAlpha(0.6f);
        popupWindow.setOnDismissListener(new ResetAlphaListener());
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0,0);
        TextView sure = (TextView) popupView.findViewById(R.id.btn_sure);
        RecyclerView foodList = (RecyclerView) popupView.findViewById(R.id.food_list);
        foodAdapter = new BuyAgainAdapter(getActivity(), foodNames);
        foodList.setLayoutManager(new LinearLayoutManager(getActivity()));
        foodList.setAdapter(foodAdapter);
        foodAdapter.notifyDataSetChanged();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                PrefsHelper.getInstance(getActivity()).putString("companyId",""+orderInfos.get(selectedPosition).getCompanyId());
                PrefsHelper.getInstance(getActivity()).putString("promotionId",""+orderInfos.get(selectedPosition).getPromotionId());
                getActivity().startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Restores full window opacity when a dimmed popup closes.
     */
    class ResetAlphaListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Changes the alpha of the whole activity window, with values below 1 dimming it behind a
     * popup. The changed attributes only take effect once passed back through setAttributes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParamsMenu = getActivity().getWindow().getAttributes();
        layoutParamsMenu.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParamsMenu);
    }

    /**
     * Builds a WeChat Pay request from the server's merchant id and prepay id, plus a locally made
     * 32-character nonce and a millisecond timestamp. The six fields go into a TreeMap so
     * buildSign sees them sorted by key: appid, noncestr, package, partnerid, prepayid, timestamp.
     * The resulting sign is sent with the request through AppConfig.wxApi.
     */
    private void startWechatPay(WXPayBean bean) {

        PayReq request = new PayReq();
        request.appId = AppConfig.wxAppId;
        request.partnerId = bean.getMch_id();
        request.prepayId = bean.getPrepay_id();
        // Fixed package value for app payments in the WeChat Pay SDK.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = AppUtils.randomString(32);
        request.timeStamp = String.valueOf(System.currentTimeMillis());
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("appid", request.appId);
        parameters.put("partnerid", request.partnerId);
        parameters.put("prepayid", request.prepayId);
        parameters.put("package", request.packageValue);
        parameters.put("noncestr", request.nonceStr);
        parameters.put("timestamp", request.timeStamp);
        request.sign = AppUtils.buildSign("UTF-8",parameters);
        AppConfig.wxApi.sendReq(request);
    }

    /**
     * Array replies carry no data this fragment uses; only the loading dialog is hidden.
     */
    @Override
    public void onSuccess(int requestCode, JSONArray jsonArray) {
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
    }

    /**
     * Hides the dialog and hands the status code, the presenter and this fragment to a new
     * NetworkErrorHandler.
     */
    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        ((ActivityShopList)getActivity()).loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode,getActivity(),orderPresenter,this);
        errorHandler.handleError();
    }

    /**
     * Clears the bound view fields. rootView stays cached, so the next onCreateView binds them
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
