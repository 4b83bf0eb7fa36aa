/*
 * Shows a paged list of companies filtered by the "theMainId" and "theMinorId" intent extras and
 * by the user coordinates stored in preferences. Requests go through an ApiClient that reports
 * back to this activity's ResultCallback methods. requestShops sends the current pageIndex, and
 * onSuccess either replaces (page 1) or extends the shared companies list that ShopListAdapter,
 * wrapped in LoadMoreAdapter, displays. Scrolling to the end moves to the next page after a
 * one-second debounce unless lastPage is set, and pull-to-refresh returns to page 1.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.ShopListAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.ShopListBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySimilarShop extends BaseActivity implements ResultCallback {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_lay)
    AutoRelativeLayout searchLay;
    @BindView(R.id.shop_list)
    RecyclerView shopList;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.no_attribute_iv)
    ImageView noAttributeIv;
    @BindView(R.id.no_attribute_tv)
    TextView noAttributeTv;
    @BindView(R.id.no_attribute_btn)
    TextView noAttributeBtn;
    @BindView(R.id.no_layout)
    AutoRelativeLayout noLayout;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;

    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    /**
     * The adapter is given this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<ShopListBean.CompanyListBean> companies = new ArrayList<>();
    private ShopListAdapter adapter;

    /**
     * One-based: onSuccess treats pageIndex == 1 as a fresh load and clears the list first.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private LoadMoreAdapter loadMoreAdapter;
    private boolean lastPage;
    /**
     * A dedicated handler, so removeCallbacksAndMessages(null) cancels only pending page loads and
     * nothing else.
     */
    private final Handler loadMoreHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_shop);
        ButterKnife.bind(this);
        // The callback is registered under this class and removed in onDestroy.
        presenter = init(getContext());
        presenter.addCallback(ActivitySimilarShop.class);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first after onCreate, and requests the current
        // pageIndex.
        requestShops();
    }

    public void initView() {
        adapter = new ShopListAdapter(this, companies);
        // The wrapper adds the footer whose loading state is switched below.
        loadMoreAdapter = new LoadMoreAdapter(adapter);

        shopList.setLayoutManager(new LinearLayoutManager(this));
        shopList.setAdapter(loadMoreAdapter);

        setupRefresh();
        shopList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer and dialog show loading before lastPage is checked; on the last page
                // both are reverted at once.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);
                loadDialog.showLoading();

                if (!lastPage) {
                    // The handler increments pageIndex and sends the request on the main thread, 1000
                    // ms after the latest scroll event.
                    loadMoreHandler.removeCallbacksAndMessages(null);
                    loadMoreHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The increment happens inside the delayed runnable, so cancelled
                            // posts never advance the page. Three scroll events within a second
                            // produce one increment and one request.
                            pageIndex++;
                            requestShops();
                        }
                    }, 1000);
                } else {
                    // 已是最后一页
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                    loadDialog.hideLoading();
                }
            }
        });
    }

    private void setupRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // 设置下拉进度的主题颜色
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        // 设置下拉刷新监听器

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDialog.showLoading();
                // A zero delay still defers the work to a later pass of the main loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels any pending load-more first, so it cannot advance pageIndex
                        // after the reset to 1.
                        loadMoreHandler.removeCallbacksAndMessages(null);
                        companies.clear();
                        pageIndex = 1;
                        requestShops();
                        // The spinner stops as soon as the request is sent, not when the response
                        // arrives.
                        srl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    private void requestShops() {
        Map<String, String> map = new HashMap<>();
        // The keys are read exactly as stored under these spellings.
        String longitude = PrefsHelper.getInstance(this).getString("uesrLongitude");
        String latitude = PrefsHelper.getInstance(this).getString("uesrLatitude");

        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("isCompany", "true");
        // Null when the launching intent lacks the extra.
        map.put("theMainId", getIntent().getStringExtra("theMainId"));
        map.put("theMinorId", getIntent().getStringExtra("theMinorId"));
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");

        presenter.getCompanyAllByTakeout(map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending load-more from sending a request after the activity is gone.
        loadMoreHandler.removeCallbacksAndMessages(null);
        presenter.removeCallback(ActivitySimilarShop.class);
    }
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }
    @Override
    public void onSuccess(int code, JSONObject object) {
        loadDialog.hideLoading();
        switch (code) {
            // A first-page success replaces the list; later pages are appended to it.
            case 210:
                if (pageIndex == 1) {
                    companies.clear();
                }

                Gson gson = new Gson();

                // The whole response object is mapped onto ShopListBean, whose company list is
                // appended below.
                ShopListBean shopListBean = gson.fromJson(object.toString(), ShopListBean.class);

                companies.addAll(shopListBean.getCompanyList());

                // With an empty result, the empty layout is shown with its button and image hidden
                // and its text set.
                if (companies.size() > 0) {
                    noLayout.setVisibility(View.GONE);
                } else {
                    noLayout.setVisibility(View.VISIBLE);
                    noAttributeBtn.setVisibility(View.GONE);
                    noAttributeIv.setVisibility(View.GONE);
                    noAttributeTv.setText("暂无相似商家");
                }

                // This gates the next onLoadMore: once true, scrolling only shows the end footer.
                lastPage = shopListBean.isLastPage();
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                loadMoreAdapter.notifyDataSetChanged();
                break;
            case 204:
                // A codeKey of "1" stores the dataObjKey value as the ticket. "-1" opens
                // ActivityLogin with LogionCode "-1" and finishes every activity on the stack.
                // Other values do nothing.
                if (object.optString(AppConfig.codeKey).equals("1")) {
                    String dataObj = object.optString(AppConfig.dataObjKey);
                    PrefsHelper.getInstance(ActivitySimilarShop.this).saveTicket(dataObj);
                } else if (object.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(ActivitySimilarShop.this.getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(ActivitySimilarShop.this).finishAll();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, JSONArray array) {

        // Array responses are not used here; only the loading dialog is hidden.
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();

        // A new handler is built for each failure and given the status code, this activity and the
        // presenter.
        errorHandler = new NetworkErrorHandler(statusCode, ActivitySimilarShop.this, presenter, ActivitySimilarShop.this);
        errorHandler.handleError();
    }

}
