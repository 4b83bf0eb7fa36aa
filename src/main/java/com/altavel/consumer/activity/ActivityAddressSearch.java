/*
 * Lets the user search for places by keyword within the city given in the starting intent's
 * "searchCity" extra, and returns one place to the caller. Each text edit restarts a paged POI
 * search. The shared listener appends each page to poiResults, which the list adapter shows, and
 * records whether that page was the last. Scrolling to the end requests the next page after one
 * second, and a swipe refresh reloads the first page for the current text.
 */
package com.altavel.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.AddressSearchAdapter;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.ToastUtil;
import com.altavel.consumer.util.LoadingDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class ActivityAddressSearch extends Activity
{

	@BindView(R.id.address_search)
	ClearEditText addressSearch;
	@BindView(R.id.address_list)
	RecyclerView addressList;
	@BindView(R.id.srl)
	SwipeRefreshLayout srl;
	private AddressSearchAdapter poiDataSource;
	private LoadMoreAdapter poiAdapter;
	@BindView(R.id.choose_layout)
	AutoLinearLayout chooseLayout;
	@BindView(R.id.imgBtn_back)
	ImageButton imgBtnBack;
	@BindView(R.id.imgBtn_back_lay)
	AutoLinearLayout imgBtnBackLay;
	@BindView(R.id.layout_title_bar)
	AutoRelativeLayout layoutTitleBar;

	/**
	 * The adapter built in setupList wraps this same instance, the listener appends to it and
	 * onItemClick indexes it, so it is only ever cleared in place and never replaced.
	 */
	private ArrayList<PoiInfo> poiResults = new ArrayList<PoiInfo>();
	/**
	 * Replaced on every text edit. The delayed runnables read this field when they run, so they
	 * use whichever instance is current then.
	 */
	private PoiSearch poiSearch;
	private LoadingDialog ld;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_search);
		ButterKnife.bind(this);
		// The dialog is set up and closed at once here; searches call show() later, and the result
		// callback dismisses it.
		ld = new LoadingDialog(this);
		ld.showWithMessage("Loading...", false);
		ld.setCancelableOnTouchOutside(false);
		ld.dismiss();

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);

		addressSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Every edit sends a new search of ten results per page. Pages are appended to
				// poiResults on arrival, so clearing here and a new search object, which drops the
				// answers still due to the old one, keep old keyword results out.
				ld.show();
				poiResults.clear();
				poiAdapter.notifyDataSetChanged();
				poiSearch.destroy();
				poiSearch = PoiSearch.newInstance();
				poiSearch.setOnGetPoiSearchResultListener(poiListener);
				// a new keyword starts again from the first page
				pageNum = 0;
				poiSearch.searchInCity((new PoiCitySearchOption()).city(getIntent().getStringExtra("searchCity")).keyword(s.toString()).pageNum(pageNum).pageCapacity(10));
			}
		});
		setupList();
		setupRefresh();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (null != poiSearch)
		{
			poiSearch.destroy();
		}
	}

	/**
	 * Written by the listener from the latest non-empty page and read by load-more; it stays false
	 * until a page arrives.
	 */
	private boolean lastPage;
	/**
	 * Zero-based index of the last page requested; edits and refreshes reset it to 0, and
	 * load-more increments it.
	 */
	private int pageNum = 0;
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener()
	{
		@Override
		public void onGetPoiResult(PoiResult poiResult)
		{
			ld.dismiss();
			Log.e("PoiResult", poiResult.toString());
			// A missing or empty page only shows a toast, leaving lastPage and the list unchanged.
			if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0)
			{
				// Pages count from zero, so when getTotalPageNum() is 3, the page numbered 2 is
				// the last one.
				if (poiResult.getCurrentPageNum() + 1 == poiResult.getTotalPageNum())
				{
					lastPage = true;
				} else
				{
					lastPage = false;
				}
				poiResults.addAll(poiResult.getAllPoi());
				poiAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
				poiAdapter.notifyDataSetChanged();
			} else
			{
				ToastUtil.show(ActivityAddressSearch.this, "没有搜索到地址");
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult)
		{
			Log.e("PoiDetailResult", "asdasdasdasdasdasd");
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult)
		{

		}
	};

	private void setupList()
	{
		poiDataSource = new AddressSearchAdapter(this, poiResults);
		poiAdapter = new LoadMoreAdapter(poiDataSource);
		addressList.setLayoutManager(new LinearLayoutManager(this));
		addressList.setAdapter(poiAdapter);
		setupRefresh();
		addressList.addOnScrollListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// The footer stays LOADING until a result resets it to LOADING_COMPLETE, or it is
				// set to LOADING_END below when the last page is already in.
				poiAdapter.setLoadState(LoadMoreAdapter.LOADING);
				ld.show();
				if (!lastPage)
				{
					// The next page is requested after one second on the main thread, where
					// pageNum is incremented.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							pageNum++;
							// The keyword is read from the text box when this task runs, not when
							// the scroll happened.
							poiSearch.searchInCity((new PoiCitySearchOption()).city(getIntent().getStringExtra("searchCity")).keyword(addressSearch.getText().toString()).pageNum(pageNum).pageCapacity(10));
						}
					}, 1000);
				} else
				{
					poiAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
					ld.dismiss();
				}
			}
		});
	}

	private void setupRefresh()
	{
		srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
		srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				ld.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						pageNum = 0;
						// The cleared rows leave the screen only when onGetPoiResult appends the
						// new first page and notifies the adapter.
						poiResults.clear();
						poiSearch.searchInCity((new PoiCitySearchOption()).city(getIntent().getStringExtra("searchCity")).keyword(addressSearch.getText().toString()).pageNum(pageNum).pageCapacity(10));
						// The swipe spinner stops at once rather than when results arrive; the
						// loading dialog covers the wait.
						srl.setRefreshing(false);
					}
				}, 0);
			}
		});

	}

	public void onItemClick(View view)
	{
		// Each row carries its position in poiResults as text in the view with id R.id.id; a click
		// on a view without it is ignored.
		TextView id = (TextView) view.findViewById(R.id.id);
		if (id != null)
		{
			// Text that is not a number throws NumberFormatException, and an index beyond the list
			// throws IndexOutOfBoundsException.
			int i = Integer.valueOf(id.getText().toString());
			Intent intent = new Intent();
			intent.putExtra("location", poiResults.get(i).location);
			// The caller reads the chosen location from the "location" extra under result code 7.
			setResult(7, intent);
			finish();
		}
	}

	public void back(View view)
	{
		finish();
	}
}
