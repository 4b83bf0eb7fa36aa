/*
 * Runs a search page. onCreate requests the hot keywords and loads the saved history from
 * preferences; when the hot keywords arrive (211), or that request fails, initViews wires every
 * view. Each edit of the text field sends a fuzzy-suggestion request, and its reply (212) fills
 * the suggestion list. A hot tag, history tag, suggestion or the search button all lead to
 * doSearch, which moves the keyword to the head of the saved history and requests page 1 of
 * results. Paging and pull-to-refresh reuse the keyword, isCompany and pageIndex fields, and each
 * page (210) is added to companyList, which the list adapter shares.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.HotSearchAdapter;
import com.altavel.consumer.adapter.ShopListAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.HotSeacher;
import com.altavel.consumer.model.ShopListBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.DragTouchListener;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.RecyclerScrollUtil;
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

public class SearchActivity extends BaseActivity implements ResultCallback {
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
    @BindView(R.id.shop_home_bottom_lay)
    AutoRelativeLayout shopHomeBottomLay;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.shopcar_img)
    ImageView shopcarImg;
    @BindView(R.id.shopcar_img_lay)
    BGABadgeFrameLayout shopcarImgLay;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.btn_top)
    ImageButton btnTop;
    /**
     * Shows suggestList in searchNameList; a click on an entry fills the text field and runs
     * doSearch.
     */
    private HotSearchAdapter suggestAdapter;


    /**
     * Wraps resultAdapter to add a footer whose state is set to LOADING, LOADING_COMPLETE or
     * LOADING_END.
     */
    private LoadMoreAdapter resultWrapper;
    private ShopListAdapter resultAdapter;
    /**
     * Copied from the latest non-empty result page; while true, onLoadMore only sets the end
     * footer and sends no request.
     */
    private boolean lastPage;


    /**
     * Built anew on every failed request.
     */
    private NetworkErrorHandler errorHandler;
    private ApiClient presenter;
    private TagAdapter<HotSeacher> hotAdapter;
    private TagAdapter<HotSeacher> historyAdapter;
    /**
     * Sent as the "isCompany" request value; doSearch copies it from the chosen entry, and
     * search() always passes false.
     */
    private boolean isCompany;
    /**
     * Passed to DragTouchListener at setup and checked on each back-to-top click; the scroll runs
     * only while it is false.
     */
    private boolean isTopLocked;


    /**
     * Filled by the 211 reply and backs the hot tag adapter, so clearing and refilling it changes
     * what the tags show.
     */
    private List<HotSeacher> hotSearchers = new ArrayList<>();
    /**
     * Newest first; doSearch and clearhistory write the whole list back to preferences under
     * "historyData" after each change.
     */
    private List<HotSeacher> historySearchers = new ArrayList<>();
    private List<HotSeacher> pendingSearchers = new ArrayList<>();
    /**
     * Filled by the 212 reply; suggestAdapter holds the same list.
     */
    private List<HotSeacher> suggestList = new ArrayList<>();

    /**
     * Reused across text changes; each change overwrites the same three keys before the suggestion
     * request.
     */
    Map<String, String> searchParams = new HashMap<>();

    /**
     * Page number sent with each result request, starting at 1. doSearch and refresh reset it to 1
     * and load-more raises it by one; the 210 handler clears the list only when it is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Held by resultAdapter, so the clears and addAll calls here are what the list shows after a
     * notify.
     */
    private List<ShopListBean.CompanyListBean> companyList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // The presenter must exist before loadHistory, which sends its first request through it.
        presenter = init(getContext());
        // Registered under this class and removed in onDestroy.
        presenter.addCallback(SearchActivity.class);
        // No views are wired yet; that waits for the reply to this request.
        loadHistory();
    }

    /**
     * Pull-to-refresh reloads page 1 of the current keyword and drops what was loaded before.
     */
    private void setupRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDialog.showLoading();
                // Posted with no delay, so the reload runs after this listener returns; the swipe
                // spinner is then hidden at once and loadDialog shows the progress.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        companyList.clear();
                        pageIndex = 1;
                        loadSearchResults(keyword);
                        srl.setRefreshing(false);
                    }
                }, 0);

            }
        });
    }

    private void loadHistory() {
        Map<String, String> params = new HashMap<>();
        // Empty params; the JSONArray reply (211) or its failure calls initViews.
        presenter.getGlobalSearchHot(params, this);
        // Read at once from preferences, before any adapter exists, so the history adapter built
        // later starts with the saved entries.
        historySearchers.addAll(PrefsHelper.getInstance(this).getList("historyData", HotSeacher.class));
    }

    /**
     * Runs from the JSONArray handler (case 211) or its failure, not from onCreate. Until that
     * response arrives, no adapters, listeners or text watcher exist, which is why doSearch checks
     * historyAdapter for null.
     */
    private void initViews() {
        // The same "tips" value is the fallback keyword in search() when the field is empty.
        if (!AppUtils.isEmpty(PrefsHelper.getInstance(this).getString("tips"))) {
            shopInfoTitle.setHint(PrefsHelper.getInstance(this).getString("tips"));
        }
        btnTop.setOnTouchListener(new DragTouchListener(this, isTopLocked));
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTopLocked) {
                    // Posted so the scroll runs after any pending layout pass of the list.
                    searchList.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerScrollUtil.scrollToPosition(new LinearLayoutManager(SearchActivity.this), searchList, 0);
                        }
                    });
                    // onScrolled shows the button again as soon as the list can scroll upward.
                    btnTop.setVisibility(View.GONE);
                }
            }
        });
        // These four views are hidden here and nothing else in this class shows them again.
        shopHomeBottomLay.setVisibility(View.GONE);
        btnSure.setVisibility(View.GONE);
        shopcarImgLay.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
        resultAdapter = new ShopListAdapter(this, companyList);
        resultWrapper = new LoadMoreAdapter(resultAdapter);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(resultWrapper);
        setupRefresh();
        searchList.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // When the next page exists, the request fires one second later on the main
                // thread. pageIndex is incremented there.
                loadDialog.showLoading();
                resultWrapper.setLoadState(LoadMoreAdapter.LOADING);
                if (!lastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex++;
                            loadSearchResults(keyword);
                        }
                    }, 1000);
                } else {

                    if (loadDialog.isShowing())
                        loadDialog.hideLoading();
                    resultWrapper.setLoadState(LoadMoreAdapter.LOADING_END);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true when the list is not at its top, so the button
                // shows only after scrolling down.
                if (searchList.canScrollVertically(-1)) {
                    btnTop.setVisibility(View.VISIBLE);
                } else {
                    btnTop.setVisibility(View.GONE);
                }
            }
        });
        searchNameList.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter = new HotSearchAdapter(this, suggestList);
        searchNameList.setAdapter(suggestAdapter);
        suggestAdapter.setListener(new HotSearchAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(HotSeacher data) {
                // setText fires the text watcher, so a suggestion request also goes out and the
                // result layouts are hidden until the 210 reply shows them again. The cursor is
                // then put at the end.
                shopInfoTitle.setText(data.getKeyword());
                shopInfoTitle.setSelection(data.getKeyword().length());
                doSearch(data);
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
                // Runs on every change, including setText from tag and suggestion clicks. The
                // location values come from the launching intent and are null if it lacks them.
                searchParams.put("keywords", s.toString());
                searchParams.put("longitude", getIntent().getStringExtra("longitude"));
                searchParams.put("latitude", getIntent().getStringExtra("latitude"));
                presenter.getVagueListByKeyword(searchParams, SearchActivity.this);
                // Both result layouts are hidden while typing; the 212 reply then decides whether
                // the hot and history panels show.
                searchListLay.setVisibility(View.GONE);
                seacherNoLay.setVisibility(View.GONE);
            }
        });
        hotFlowlayout.setAdapter(hotAdapter = new TagAdapter<HotSeacher>(hotSearchers) {

            @Override
            public View getView(FlowLayout parent, int position, HotSeacher bean) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.hotflowlayout_tv,
                        hotFlowlayout, false);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                // Entries marked as company get the shop icon on the left with 15 px padding;
                // others show text only.
                if (hotSearchers.get(position).isCompany()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.shop);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setCompoundDrawablePadding(15);
                }
                tv.setText(bean.getKeyword());
                return view;
            }

            @Override
            public boolean setSelected(int position, HotSeacher HotSeacher) {
                return super.setSelected(position, HotSeacher);
            }
        });
        hotFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // Filling the field also sends a suggestion request through the text watcher;
                // returning true consumes the click.
                shopInfoTitle.setText(hotSearchers.get(i).getKeyword());
                shopInfoTitle.setSelection(hotSearchers.get(i).getKeyword().length());
                doSearch(hotSearchers.get(i));
                return true;
            }
        });

        // Same item layout and icon rule as the hot tags, backed by historySearchers.
        historyFlowlayout.setAdapter(historyAdapter = new TagAdapter<HotSeacher>(historySearchers) {

            @Override
            public View getView(FlowLayout parent, int position, HotSeacher bean) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.hotflowlayout_tv,
                        historyFlowlayout, false);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                if (historySearchers.get(position).isCompany()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.shop);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setCompoundDrawablePadding(15);
                }
                tv.setText(bean.getKeyword());
                return view;
            }

            @Override
            public boolean setSelected(int position, HotSeacher HotSeacher) {
                return super.setSelected(position, HotSeacher);
            }
        });
        historyFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // Searches the tapped history entry with its stored company flag, which also moves
                // it back to the head of the history.
                shopInfoTitle.setText(historySearchers.get(i).getKeyword());
                shopInfoTitle.setSelection(historySearchers.get(i).getKeyword().length());
                doSearch(historySearchers.get(i));
                return true;
            }
        });
    }

    /**
     * The keyword of the latest search, reused by load-more and refresh.
     */
    String keyword;

    /**
     * The catch swallows any failure of show(), so the request is still sent.
     */
    private void loadSearchResults(String searchKeyword) {
        try {
            loadDialog.showLoading();
        } catch (Exception e) {
        }
        // A new map each call, holding the keyword, the intent's location, isCompany and the
        // paging fields, with theMainId fixed at "0"; the reply is handled as 210.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", searchKeyword);
        params.put("longitude", getIntent().getStringExtra("longitude"));
        params.put("latitude", getIntent().getStringExtra("latitude"));
        params.put("isCompany", isCompany + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("theMainId", "0");
        presenter.getCompanyAllByTakeout(params, this);
    }

    private void doSearch(HotSeacher data) {
        // Hidden until the 210 reply shows either the list or the no-result layout.
        searchListLay.setVisibility(View.GONE);
        // Drops history entries with the same keyword so it comes back at the head. Example:
        // history [tea, rice], search "rice": i=0 keeps tea, i=1 removes rice, then the insert
        // gives [rice, tea].
        for (int i = 0; i < historySearchers.size(); i++) {
            if (historySearchers.get(i).getKeyword().equals(data.getKeyword())) {
                historySearchers.remove(i);
            }
        }
        // An empty keyword is still searched but is not added to the history.
        if (!AppUtils.isEmpty(data.getKeyword())) {
            // Only the company flag and keyword are copied into the new history entry.
            HotSeacher pending = new HotSeacher();
            pending.setCompany(data.isCompany());
            pending.setKeyword(data.getKeyword());
            historySearchers.add(0, pending);
            PrefsHelper.getInstance(this).putList("historyData", historySearchers);
            if (historyAdapter != null) {
                historyAdapter.notifyDataChanged();
            }
        }
        // Set before loadSearchResults because they are read when building the request. A new
        // search starts again at page 1.
        isCompany = data.isCompany();
        keyword = data.getKeyword();
        pageIndex = 1;
        loadSearchResults(keyword);
    }

    public void search(View view) {
        // With an empty field the hint text stored under "tips" is searched instead; with neither,
        // a toast asks for input and nothing is sent.
        if (AppUtils.isEmpty(shopInfoTitle.getText().toString())) {
            String title = PrefsHelper.getInstance(this).getString("tips");
            if (AppUtils.isEmpty(title)) {
                ToastUtil.show(this, "请输入商家或商品名称");
                return;
            } else {
                // keyword is the hint text before the bracket
                int end = title.indexOf("(");
                // Example: a hint "abc(xyz)" gives the keyword "abc"; a hint with no "(" is used
                // whole.
                String content = end >= 0 ? title.substring(0, end) : title;
                HotSeacher data = new HotSeacher();
                data.setCompany(false);
                data.setKeyword(content);
                doSearch(data);
                // Set after doSearch, so the text watcher sends its suggestion request after the
                // search request.
                shopInfoTitle.setText(content);
                return;
            }
        } else {
            // Typed text is always searched as a non-company keyword.
            HotSeacher data = new HotSeacher();
            data.setCompany(false);
            data.setKeyword(shopInfoTitle.getText().toString());
            doSearch(data);
        }
    }

    public void clearhistory(View view) {
        // Clears the list in memory and the saved copy together, so the history stays empty after
        // a restart.
        historySearchers.clear();
        PrefsHelper.getInstance(this).putList("historyData", historySearchers);
        if (historyAdapter != null) {
            historyAdapter.notifyDataChanged();
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }


    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        // Every object reply hides the loading dialog before the request code is examined.
        loadDialog.hideLoading();
        switch (requestCode) {

            // Code "1" saves the data value as the ticket; code "-1" opens the login screen with
            // LogionCode "-1" and finishes every activity in the stack; other codes do nothing.
            case 204:
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(result.optString(AppConfig.dataObjKey));
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
            case 210:
                // A first-page result replaces the list; later pages are appended to it.
                if (pageIndex == 1) {
                    companyList.clear();
                }
                // The whole reply is parsed with Gson into ShopListBean.
                ShopListBean resultList = new Gson().fromJson(result.toString(), ShopListBean.class);
                // An empty first page shows the no-result layout; an empty later page keeps the
                // list. Neither changes lastPage or the footer state.
                if (resultList.getCompanyList().size() > 0) {
                    lastPage = resultList.isLastPage();
                    companyList.addAll(resultList.getCompanyList());
                    searchListLay.setVisibility(View.VISIBLE);
                    seacherNoLay.setVisibility(View.GONE);
                    resultAdapter.notifyDataSetChanged();
                    resultWrapper.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                } else if (companyList.isEmpty()) {
                    seacherNoLay.setVisibility(View.VISIBLE);
                    searchListLay.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONArray result) {
        loadDialog.hideLoading();
        switch (requestCode) {

            case 211:
                // Cleared first so that each reply replaces the hot keywords instead of adding to
                // them.
                hotSearchers.clear();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        // An entry that cannot be read as a JSON object is skipped after its stack
                        // trace is printed.
                        hotSearchers.add(new Gson().fromJson(result.getJSONObject(i).toString(), HotSeacher.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Views are wired only after the hot keywords are in the list their tag adapter
                // reads.
                initViews();
                break;
            case 212:
                suggestList.clear();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        suggestList.add(new Gson().fromJson(result.getJSONObject(i).toString(), HotSeacher.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any suggestion hides the hot and history panels; an empty reply, such as for
                // cleared text, shows them again.
                if (suggestList.size() > 0) {
                    hotLay.setVisibility(View.GONE);
                    historyLay.setVisibility(View.GONE);
                } else {
                    hotLay.setVisibility(View.VISIBLE);
                    historyLay.setVisibility(View.VISIBLE);
                }
                suggestAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // Without the hot keywords the page is set up all the same, so a search can still show.
        if (requestCode == 211) {
            initViews();
        }
        // Gets the status code, this activity and the presenter; handleError then decides the
        // response.
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter calling back into this finished activity.
        presenter.removeCallback(SearchActivity.class);
    }
}
