/*
 * Runs the home screen: it finds the delivery location, then loads the paged list of shops near
 * it, along with the banner, notice, hot search, shop types and red-packet flag. onCreateView
 * binds the views, builds the lists in initViews, asks for the location-independent parts in
 * requestHome and starts a one-shot fix in locate. A fix or a picked address goes through
 * saveLocation into prefs, and reloadShops then reads the location back from prefs for each page
 * request. Replies come back through the two onSuccess overloads and onFaile, keyed by request
 * code. Those callbacks treat a null unbinder as a sign that the views are gone.
 */
package com.altavel.consumer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.RankTypeAdapter;
import com.altavel.consumer.adapter.ShopListAdapter;
import com.altavel.consumer.adapter.ShopTypeAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.model.BannerBean;
import com.altavel.consumer.model.ShopListBean;
import com.altavel.consumer.model.ShopTypeBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.BannerImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.RecyclerScrollUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: the delivery location, search bar, banner, notice, shop types, ranking and the paged shop
 * list near the location. The location is kept in prefs under "uesrLatitude", "uesrLongitude" and
 * "userLocation", the search hint (the first hot search) under "tips", and the red-packet activity
 * under "HasRedPacketActivity" and "HtmlURL", where the other screens read them.
 */
public class FragmentHome extends Fragment implements ResultCallback {
    /** Request code of the address picker; it answers with result code 2 and a "PoiInfo". */
    private static final int REQUEST_ADDRESS = 1;

    @BindView(R.id.shop_info_title)
    TextView shopInfoTitle;
    @BindView(R.id.shop_type)
    RecyclerView shopType;
    @BindView(R.id.rank_type)
    RecyclerView rankType;
    @BindView(R.id.shop_list)
    RecyclerView shopList;
    @BindView(R.id.head)
    AutoLinearLayout head;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    @BindView(R.id.btn_all_shop_car)
    BGABadgeImageView btnAllShopCar;
    @BindView(R.id.btn_top)
    ImageButton btnTop;
    @BindView(R.id.location_txt)
    TextView locationTxt;
    @BindView(R.id.no_attribute_iv)
    ImageView noAttributeIv;
    @BindView(R.id.no_attribute_tv)
    TextView noAttributeTv;
    @BindView(R.id.no_attribute_btn)
    TextView noAttributeBtn;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.no_layout)
    AutoRelativeLayout noLayout;
    @BindView(R.id.lay)
    AutoRelativeLayout lay;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.shop_info_title1)
    TextView shopInfoTitle1;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.banner_lay)
    AutoRelativeLayout bannerLay;

    /**
     * Inflated only once and kept across view recreation; each onCreateView binds the same tree
     * again.
     */
    private View rootView;
    /**
     * Set to null in onDestroyView. Every callback checks it before touching a bound view, because
     * replies and location fixes can arrive after the view is destroyed.
     */
    private Unbinder unbinder;
    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    /**
     * Created lazily on the first locate() and reused for every retry; the listener is registered
     * only once.
     */
    private LocationClient locationClient;

    private List<BannerBean> bannerList = new ArrayList<>();
    private List<ShopTypeBean> shopTypes = new ArrayList<>();
    private List<ShopTypeBean> rankTypes = new ArrayList<>();
    private List<ShopListBean.CompanyListBean> companyList = new ArrayList<>();
    private ShopTypeAdapter shopTypeAdapter;
    private RankTypeAdapter rankTypeAdapter;
    private ShopListAdapter shopListAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private LinearLayoutManager shopListManager;

    /** Pages are 1-based; page 1 replaces the list, later pages are appended. */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Taken from each shop-list reply. Once true, onLoadMore shows the end state instead of asking
     * for another page.
     */
    private boolean lastPage;
    /** The chosen shop type (0: all) and ranking (1: open shops first, then by sales) of the shop list. */
    private int theMainId = 0, rank = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // Binding comes before initViews, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new ApiClient(getActivity());
        // Registers under this class so the client can route replies here; onDestroy removes it.
        presenter.addCallback(FragmentHome.class);
        // The adapters must exist before any reply arrives, because onSuccess notifies them.
        initViews();
        requestHome();
        // The location request comes last; its fix, not onCreateView, starts the first shop-list
        // request.
        locate();
        return rootView;
    }

    private void initViews() {
        // Both the hint text and the whole search bar open the search screen, passing the stored
        // location as strings.
        View.OnClickListener toSearch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("longitude", PrefsHelper.getInstance(getActivity()).getString("uesrLongitude"));
                intent.putExtra("latitude", PrefsHelper.getInstance(getActivity()).getString("uesrLatitude"));
                startActivity(intent);
            }
        };
        shopInfoTitle1.setOnClickListener(toSearch);
        searchLay.setOnClickListener(toSearch);
        // The location text and the 选择地址 button of the failure panel both open the address picker,
        // whose answer arrives in onActivityResult.
        View.OnClickListener toAddress = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ActivityNearAddress.class), REQUEST_ADDRESS);
            }
        };
        locationTxt.setOnClickListener(toAddress);
        call.setOnClickListener(toAddress);
        noAttributeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        btnAllShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityAllShopCar.class));
            }
        });

        shopType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        shopTypeAdapter = new ShopTypeAdapter(getActivity(), shopTypes);
        shopTypeAdapter.setOnTypeSelectListener(new ShopTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onSelect(int position) {
                // Selection is cleared on every other type first, so at most one chip is
                // highlighted.
                select(shopTypes, position);
                shopTypeAdapter.notifyDataSetChanged();
                // The chosen type's ID is sent as theMainId, and reloadShops restarts at page 1 so
                // the old list is replaced rather than extended.
                theMainId = shopTypes.get(position).getID();
                reloadShops();
            }
        });
        shopType.setAdapter(shopTypeAdapter);

        // Cleared before filling because initViews runs again on each onCreateView, while the list
        // field survives. Without it the four options would double.
        rankTypes.clear();
        rankTypes.add(new ShopTypeBean(1, "综合排序"));
        rankTypes.add(new ShopTypeBean(2, "距离最近"));
        rankTypes.add(new ShopTypeBean(3, "销量最高"));
        rankTypes.add(new ShopTypeBean(4, "起送价最低"));
        // The first option, ID 1, starts selected, matching the initial value of rank.
        rankTypes.get(0).setSelect(true);
        rankType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rankTypeAdapter = new RankTypeAdapter(getActivity(), rankTypes);
        rankTypeAdapter.setListener(new RankTypeAdapter.OnRankTypeClickListener() {
            @Override
            public void onTypeClick(int position) {
                select(rankTypes, position);
                rankTypeAdapter.notifyDataSetChanged();
                // The option's ID (1 to 4) becomes the rankType parameter of the next request.
                rank = rankTypes.get(position).getID();
                reloadShops();
            }
        });
        rankType.setAdapter(rankTypeAdapter);

        shopListManager = new LinearLayoutManager(getActivity());
        shopList.setLayoutManager(shopListManager);
        shopListAdapter = new ShopListAdapter(getActivity(), companyList);
        // The shop adapter is wrapped so a footer can show loading or end-of-list. The wrapper,
        // not the inner adapter, is attached and notified.
        loadMoreAdapter = new LoadMoreAdapter(shopListAdapter);
        shopList.setAdapter(loadMoreAdapter);
        // Drops the listener that an earlier onCreateView added to the same reused RecyclerView,
        // so a single scroll does not trigger two page loads.
        shopList.clearOnScrollListeners();
        shopList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!lastPage) {
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);
                    // The page number moves ahead before the request. If the request fails,
                    // onFaile moves it back so the next scroll asks for the same page again.
                    pageIndex++;
                    requestShops();
                } else {
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows only while the list can still scroll up, that is,
                // while the first row is not fully at the top.
                btnTop.setVisibility(shopList.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerScrollUtil.scrollToPosition(shopListManager, shopList, 0);
                btnTop.setVisibility(View.GONE);
            }
        });

        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1. If no location is stored yet, requestShops stops
                // the spinner at once.
                reloadShops();
            }
        });
    }

    /**
     * Marks only the item at position as selected; a position outside the list leaves none
     * selected.
     */
    private static void select(List<ShopTypeBean> types, int position) {
        for (int i = 0; i < types.size(); i++) {
            types.get(i).setSelect(i == position);
        }
    }

    /** The parts of the page that do not depend on the location. */
    private void requestHome() {
        // All five requests share one empty map, so each is sent with no parameters.
        Map<String, String> map = new HashMap<>();
        presenter.getHomePageSlideshow(map, this);
        presenter.getHomePageNotice(map, this);
        presenter.getGlobalSearchHot(map, this);
        presenter.getCompanyTheMainAll(map, this);
        presenter.getIsHasRedPacketActivity(map, this);
    }

    /** Finds the device location; the shop list follows from it. */
    private void locate() {
        // Hides the failure panel of an earlier failed attempt while the new fix is pending.
        noLayout.setVisibility(View.GONE);
        locationTxt.setText("定位中...");
        if (locationClient == null) {
            locationClient = new LocationClient(getActivity().getApplicationContext());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            // Asks for coordinates in the bd09ll system, and for the street address that
            // saveLocation stores as the place name.
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
        }
        locationClient.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on the first callback makes each locate() a single fix, so the list is not
            // reloaded on every later position update.
            locationClient.stop();
            // The fix can arrive after onDestroyView, when the bound views are gone.
            if (rootView == null || unbinder == null) {
                return;
            }
            // A null location gets type 0, which matches none of the accepted types and so takes
            // the failure branch.
            int type = location == null ? 0 : location.getLocType();
            // Only GPS, network and offline fixes count; any other result type shows the failure
            // panel with retry and manual-address buttons.
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                    && type != BDLocation.TypeOffLineLocation) {
                locationTxt.setText("定位失败");
                noAttributeIv.setImageResource(R.mipmap.no_net);
                noAttributeTv.setText("定位失败，请重新定位或手动选择地址");
                noAttributeBtn.setText("重新定位");
                call.setText("选择地址");
                noLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Shops are loaded only after the location is saved, because requestShops reads it
            // from prefs rather than from this fix.
            saveLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
            reloadShops();
        }
    };

    /** A fix without an address shows as the current position and leaves the stored name. */
    private void saveLocation(double latitude, double longitude, String name) {
        // Coordinates are stored as strings through concatenation, for example 31.2 becomes
        // "31.2"; every request reads them back as strings.
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        prefs.putString("uesrLatitude", "" + latitude);
        prefs.putString("uesrLongitude", "" + longitude);
        if (AppUtils.isEmpty(name)) {
            locationTxt.setText("当前位置");
        } else {
            prefs.putString("userLocation", name);
            locationTxt.setText(name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer with result code 2 and data carries a picked place; a back press or any
        // other answer leaves the location unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == 2 && data != null) {
            PoiInfo poi = data.getParcelableExtra("PoiInfo");
            // A place without coordinates is ignored, because the shop request needs latitude and
            // longitude.
            if (poi != null && poi.location != null) {
                noLayout.setVisibility(View.GONE);
                saveLocation(poi.location.latitude, poi.location.longitude, poi.name);
                reloadShops();
            }
        }
    }

    private void reloadShops() {
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        pageIndex = 1;
        requestShops();
        // The cart count is refreshed with the list because it is fetched for the same location.
        requestCartCount();
    }

    private void requestShops() {
        // Before any fix or picked address there is no stored latitude, so nothing is sent and the
        // refresh spinner is stopped.
        if (AppUtils.isEmpty(PrefsHelper.getInstance(getActivity()).getString("uesrLatitude"))) {
            srl.setRefreshing(false);
            return;
        }
        ((ActivityShopList) getActivity()).loadDialog.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("longitude", PrefsHelper.getInstance(getActivity()).getString("uesrLongitude"));
        map.put("latitude", PrefsHelper.getInstance(getActivity()).getString("uesrLatitude"));
        map.put("theMainId", "" + theMainId);
        map.put("rankType", "" + rank);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        presenter.getCompanyAllByTakeout(map, this);
    }

    /** The cart badge counts the goods in the carts of all shops. */
    private void requestCartCount() {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", PrefsHelper.getInstance(getActivity()).getString("uesrLongitude"));
        map.put("latitude", PrefsHelper.getInstance(getActivity()).getString("uesrLatitude"));
        presenter.getCompanyAllByShopcart(map, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden; the count is then refreshed when
        // onHiddenChanged shows it.
        if (!isHidden()) {
            requestCartCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestCartCount();
        }
    }

    /**
     * Replies to JSON-object requests; the switch picks the handler by request code.
     */
    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        if (unbinder == null) {
            return;
        }
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
        switch (requestCode) {
            case 204:
                // A code of "1" stores the returned ticket. A code of "-1" opens login and
                // finishes every activity on the stack.
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(result.optString(AppConfig.dataObjKey));
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
            case 210://商家列表
                srl.setRefreshing(false);
                ShopListBean shops = new Gson().fromJson(result.toString(), ShopListBean.class);
                // Page 1 replaces the list and later pages append. For example, page 2 of 10 rows
                // after page 1 leaves 20 rows.
                if (pageIndex == 1) {
                    companyList.clear();
                }
                // A reply without a list adds nothing but still updates lastPage and the empty
                // view.
                if (shops.getCompanyList() != null) {
                    companyList.addAll(shops.getCompanyList());
                }
                lastPage = shops.isLastPage();
                // The footer goes back to the complete state and the whole wrapper is notified,
                // because rows can have been replaced as well as added.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                loadMoreAdapter.notifyDataSetChanged();
                seacherNoLay.setVisibility(companyList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case 261://红包活动
                // A missing BoolValue counts as false. The flag and URL are saved for other
                // screens to read.
                PrefsHelper.getInstance(getActivity()).putBoolean("HasRedPacketActivity", result.optBoolean("BoolValue", false));
                PrefsHelper.getInstance(getActivity()).putString("HtmlURL", result.optString(AppConfig.dataObjKey));
                break;
            case 253://购物车里的商品数
                int count = result.optInt("TNumber");
                // A count of 0 or less, including a missing TNumber that optInt reads as 0, hides
                // the badge instead of showing "0".
                if (count > 0) {
                    AppUtils.setBadgeOnImageView(btnAllShopCar, "" + count, 10, Color.WHITE, Color.RED, false, 2,
                            BGABadgeViewHelper.BadgeGravity.RightTop, 0, 0);
                } else {
                    btnAllShopCar.hiddenBadge();
                }
                break;
        }
    }

    /**
     * Replies to JSON-array requests, with the same view guard as the object overload.
     */
    @Override
    public void onSuccess(int requestCode, JSONArray result) {
        if (unbinder == null) {
            return;
        }
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
        switch (requestCode) {
            case 209://商家分类
                shopTypes.clear();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        // Types come back unselected except the one whose ID equals the current
                        // theMainId, so a reload keeps the user's choice highlighted.
                        ShopTypeBean type = new Gson().fromJson(result.getJSONObject(i).toString(), ShopTypeBean.class);
                        type.setSelect(type.getID() == theMainId);
                        shopTypes.add(type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                shopTypeAdapter.notifyDataSetChanged();
                break;
            case 211://热搜: the first one is the search hint, "keyword(热搜)"
                // An empty array gives null here, leaving the hint and the stored tips unchanged.
                JSONObject hot = result.optJSONObject(0);
                if (hot != null) {
                    String tips = hot.optString("Keyword") + "(热搜)";
                    PrefsHelper.getInstance(getActivity()).putString("tips", tips);
                    shopInfoTitle1.setHint(tips);
                }
                break;
            case 263://公告
                JSONObject notice = result.optJSONObject(0);
                // The notice line is hidden when the array is empty and shows only the first
                // entry's text otherwise.
                shopInfoTitle.setVisibility(notice == null ? View.GONE : View.VISIBLE);
                if (notice != null) {
                    shopInfoTitle.setText(notice.optString("NoticeInfo"));
                }
                break;
            case 262://轮播图
                showBanner(result);
                break;
        }
    }

    private void showBanner(JSONArray result) {
        // Cleared and refilled on each reply so the click handler's positions match the current
        // images.
        bannerList.clear();
        for (int i = 0; i < result.length(); i++) {
            try {
                bannerList.add(new Gson().fromJson(result.getJSONObject(i).toString(), BannerBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no banners the whole banner area is hidden and the carousel is not started.
        if (bannerList.isEmpty()) {
            bannerLay.setVisibility(View.GONE);
            return;
        }
        bannerLay.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (BannerBean bean : bannerList) {
            images.add(bean.getPicURL());
        }
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        // Pages turn every 4000 ms, that is, every four seconds.
        banner.setDelayTime(4000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        // A banner opens its web page, or else the screen of the app it names.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean bean = bannerList.get(position);
                if (!AppUtils.isEmpty(bean.getHtmlURL())) {
                    // The URL is handed to the web screen through prefs under HtmlURL, the same
                    // key the red-packet reply writes.
                    PrefsHelper.getInstance(getActivity()).putString("HtmlURL", bean.getHtmlURL());
                    startActivity(new Intent(getActivity(), ActivityWXWebView.class));
                } else if (!AppUtils.isEmpty(bean.getAndroidAdds())) {
                    // AndroidAdds is used as a full class name inside this app's package.
                    startActivity(new Intent().setClassName(getActivity(), bean.getAndroidAdds()));
                }
            }
        });
        banner.start();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        if (unbinder == null) {
            return;
        }
        ((ActivityShopList) getActivity()).loadDialog.hideLoading();
        // For a failed shop-list page, the page number is moved back so the next load-more retries
        // it; page 1 is left alone. For example, a failed page 3 returns pageIndex to 2.
        if (requestCode == 210) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            srl.setRefreshing(false);
            loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
        }
        // A new handler is built for each failure and given the client and this callback.
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        errorHandler.handleError();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the views. The null that follows is the marker that every callback
        // checks.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops reply routing to this fragment. The location client is stopped in case a fix is
        // still pending.
        presenter.removeCallback(FragmentHome.class);
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
