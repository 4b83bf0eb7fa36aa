/*
 * Shows a paged list of merchants under an image carousel. Data comes from ApiClient responses
 * delivered through the ResultCallback methods. Each onResume requests the carousel, and once a
 * banner array has been parsed the merchant list is cleared, reset to page 1 and requested again,
 * so banners load before the list. Scrolling to the end requests the next page after a one-second
 * delay until a response sets isLastPage, and pull-to-refresh clears the list and reloads page 1.
 * Page responses append to companyList, which the RedListAdapter shows through its LoadMoreAdapter
 * wrapper, and taps write IDs or a URL to PrefsHelper before opening the next screen.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.RedListAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.BannerBean;
import com.altavel.consumer.model.RedListBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.BannerImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区商家列表界面
 *
 */

public class ActivitySpecialArea extends BaseActivity implements ResultCallback {

    @BindView(R.id.layout_content)
    AutoLinearLayout layoutContent;
    @BindView(R.id.imgBtn_back)
    ImageButton imgBtnBack;
    @BindView(R.id.imgBtn_back_lay)
    AutoLinearLayout imgBtnBackLay;
    @BindView(R.id.choose_layout)
    RelativeLayout chooseLayout;
    @BindView(R.id.address_search)
    TextView addressSearch;
    @BindView(R.id.special_list)
    RecyclerView specialList;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.head)
    AutoLinearLayout head;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;

    /**
     * Created and registered under this class in onCreate, and unregistered in onDestroy.
     */
    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;//异常处理
    /**
     * pageIndex is 1-based and is sent as the request's page number. Refresh and each banner
     * response reset it to 1, and each load-more raises it by one just before its request.
     */
    private int pageIndex = 1, pageSize = 10;
    private RedListAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Copied from each merchant-list response. Once true, load-more shows the end state and sends
     * no further request.
     */
    private boolean isLastPage;
    /**
     * Backing list shared with RedListAdapter. Page responses append to it, reloads clear it, and
     * item clicks read from it by position.
     */
    private List<RedListBean.CompanyListBean> companyList = new ArrayList<>();
    /**
     * Rebuilt on every banner response. Click positions from the carousel index into it, because
     * the image URLs are passed in the same order.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_area);
        ButterKnife.bind(this);
        presenter = init(this);
        // Paired with removeCallback in onDestroy.
        presenter.addCallback(ActivitySpecialArea.class);
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because a parsed banner response calls requestSpecialAreas, every resume (including a
        // return from a shop page) also reloads the merchant list from page 1.
        requestBanners();
    }

    /**
     * 请求专区商家列表
     */
    private void requestSpecialAreas() {
        // Both onSuccess methods hide this dialog as their first step.
        loadDialog.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        // Coordinates come from preferences stored under these keys. The page is sent as a decimal
        // string, so the third page sends "3".
        map.put("longitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
        map.put("latitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
        map.put("rankType", "2");
        map.put("pageIndex", "" + pageIndex);
        presenter.getCompanyAllByFull(map, this);
    }

    /**
     * 请求banner接口
     */
    private void requestBanners() {
        loadDialog.showLoading();
        HashMap<String, String> map = new HashMap<>();
        presenter.getHomePageSlideshow(map, this);
    }

    private void initList() {
        // The adapter holds companyList itself, so addAll or clear on that list shows up after
        // notifyDataSetChanged on the wrapper.
        adapter = new RedListAdapter(this, companyList, 1);
        // The wrapper, not the inner adapter, is the one attached to the RecyclerView, so
        // notifications in this class go through loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        specialList.setLayoutManager(new LinearLayoutManager(this));
        specialList.setAdapter(loadMoreAdapter);
        initRefresh();
        specialList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The loading state is set before isLastPage is checked, so the last-page branch
                // must set LOADING_END itself.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);//加载中
                loadDialog.showLoading();
                if (!isLastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The increment happens inside the delayed runnable, so the first
                            // load-more asks for page 2 one second after the scroll reaches the
                            // end.
                            pageIndex++;
                            requestSpecialAreas();
                        }
                    }, 1000);
                } else {
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);//没有更多数据
                    loadDialog.hideLoading();
                }
            }
        });
        //点击事件
        adapter.setListener(new RedListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActivitySpecialArea.this, ActivityShopHome.class);
                // The shop screen receives no extras. The tapped company and promotion IDs are
                // written to preferences as strings before it starts.
                PrefsHelper.getInstance(ActivitySpecialArea.this).putString("companyId", "" + companyList.get(position).getCompanyId());
                PrefsHelper.getInstance(ActivitySpecialArea.this).putString("promotionId", "" + companyList.get(position).getPromotionId());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDialog.showLoading();
                // A zero delay defers the reload until the current refresh callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and the wrapper notified before the request, so old
                        // rows disappear while page 1 loads.
                        companyList.clear();
                        loadMoreAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        requestSpecialAreas();//刷新数据
                        // The swipe spinner stops as soon as the request is issued, and the
                        // loading dialog covers the wait for the response.
                        srl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    /**
     * Factory for the ApiClient, called once from onCreate with this activity as its context.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivitySpecialArea.class);
    }

    @Override
    public void onSuccess(int RequestCode, JSONObject jsonObj) {
        loadDialog.hideLoading();
        switch (RequestCode) {
            case 204:
                // Code "1" saves the data value as the ticket. Code "-1" opens login with
                // LogionCode "-1" and clears the activity stack. Any other code is ignored.
                if (jsonObj.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(jsonObj.optString(AppConfig.dataObjKey));
                } else if (jsonObj.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    this.startActivity(intent);
                    ActivityStack.getInstance(this).clear();
                }
                break;
            case 264://专区商家列表
                // The whole response object maps to RedListBean. Its companies are appended, so
                // after page 3 the list holds pages 1 to 3 in order.
                RedListBean redListBean = new Gson().fromJson(jsonObj.toString(), RedListBean.class);
                companyList.addAll(redListBean.getCompanyList());
                isLastPage = redListBean.isIsLastPage();
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);//加载完成
                loadMoreAdapter.notifyDataSetChanged();
                // The empty state is based on the accumulated list, so an empty later page keeps
                // earlier rows visible, while an empty first page shows the placeholder.
                if (companyList.size() > 0) {
                    seacherNoLay.setVisibility(View.GONE);
                    srl.setVisibility(View.VISIBLE);
                } else {
                    seacherNoLay.setVisibility(View.VISIBLE);
                    srl.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int RequestCode, JSONArray res) {
        loadDialog.hideLoading();
        switch (RequestCode) {
            case 262://轮播图
                try {
                    // The list is cleared first so repeated resumes do not pile up banners. An
                    // element that getJSONObject rejects is skipped, so later banners move up one
                    // position.
                    bannerList.clear();
                    for (int i = 0; i < res.length(); i++) {
                        try {
                            bannerList.add(new Gson().fromJson(res.getJSONObject(i).toString(), BannerBean.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bannerList.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        // URLs are taken in bannerList order, so carousel position p corresponds
                        // to bannerList.get(p) in the click handler.
                        List<String> imageButton = new ArrayList<>();
                        for (int i = 0; i < bannerList.size(); i++) {
                            imageButton.add(bannerList.get(i).getPicURL());
                        }
                        //设置图片加载器
                        banner.setImageLoader(new BannerImageLoader());
                        //设置轮播图片
                        banner.setImages(imageButton);
                        //焦点设置
                        banner.setFocusable(true);
                        banner.setFocusableInTouchMode(true);
                        //设置轮播间隔时间
                        banner.setDelayTime(4000);
                        //设置自动轮播
                        banner.isAutoPlay(true);
                        //设置指示器位置
                        banner.setIndicatorGravity(6);
                        //轮播图点击事件
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Log.e("OnBannerClick", "点击了" + position);
                                // Only banners with a non-empty HtmlURL open the web view, and the
                                // URL is handed over through the "HtmlURL" preference.
                                if (!AppUtils.isEmpty(bannerList.get(position).getHtmlURL())) {
                                    PrefsHelper.getInstance(ActivitySpecialArea.this)
                                            .putString("HtmlURL", bannerList.get(position).getHtmlURL());
                                    Intent intent = new Intent(ActivitySpecialArea.this,
                                            ActivityWXWebView.class);
                                    startActivity(intent);
                                }

                            }
                        });
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                    // start runs whether the carousel was shown or hidden.
                    banner.start();
                    // The merchant list reload happens here, after the banner data has been
                    // handled.
                    companyList.clear();
                    loadMoreAdapter.notifyDataSetChanged();
                    pageIndex = 1;
                    requestSpecialAreas();//刷新数据
                } catch (Exception e) {
                }

                break;
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // A new handler is built for each failure from the status code, this activity, the
        // presenter and this callback.
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

}
