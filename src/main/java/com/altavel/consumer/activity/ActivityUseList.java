/*
 * Lists meal-ticket usage records, fetched again on every resume, in a RecyclerView. When started
 * with isCanSelect true, it also shows a toggle that returns the inverted isUse flag to the caller
 * with result code 9 and finishes. Each records response replaces useList, which backs the
 * UseListAdapter, and an empty result shows a placeholder layout instead.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.UseListAdapter;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.UseListBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用记录页面
 */

public class ActivityUseList extends BaseActivity implements ResultCallback {
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.search_lay)
    AutoRelativeLayout searchLay;
    @BindView(R.id.use_img)
    ImageView useImg;
    @BindView(R.id.no_use_tv)
    TextView noUseTv;
    @BindView(R.id.no_attribute_iv)
    ImageView noAttributeIv;
    @BindView(R.id.no_attribute_tv)
    TextView noAttributeTv;
    @BindView(R.id.no_attribute_btn)
    TextView noAttributeBtn;
    @BindView(R.id.no_layout)
    AutoRelativeLayout noLayout;

    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;//异常处理
    private UseListAdapter adapter;
    /**
     * Backing list held by the adapter. Each records response clears and refills it in place.
     */
    private List<UseListBean> useList = new ArrayList<>();
    //是否使用
    private boolean isUse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_list);
        ButterKnife.bind(this);
        presenter = init(getContext());
        presenter.addCallback(ActivityUseList.class);
        //返回使用状态
        if (getIntent().getBooleanExtra("isCanSelect", false)) {
            noUseTv.setVisibility(View.VISIBLE);
            useImg.setVisibility(View.VISIBLE);
            isUse = getIntent().getBooleanExtra("isUse", false);
            // isUse true shows checksign_default, and false shows checksign_press.
            if (isUse) {
                useImg.setImageResource(R.mipmap.checksign_default);
            } else {
                useImg.setImageResource(R.mipmap.checksign_press);
            }
            useImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips isUse and returns it at once. If the screen opened with isUse
                    // true, the caller receives false with result code 9.
                    if (isUse) {
                        isUse = false;
                    } else {
                        isUse = true;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("isUse", isUse);
                    setResult(9, intent);
                    finish();
                }
            });
        } else {
            noUseTv.setVisibility(View.GONE);
            useImg.setVisibility(View.GONE);
        }
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records are requested on each resume, so returning to this screen refreshes the list.
        requestUseList();
    }

    /**
     * 获取饭票使用记录
     */
    private void requestUseList() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        presenter.getMealTicketUseRecord(map, this);
    }

    private void initList() {
        adapter = new UseListAdapter(this, useList);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(adapter);
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int RequestCode, JSONObject jsonObj) {
        loadDialog.hideLoading();
        switch (RequestCode) {
            // Code "1" saves the data value as the ticket, and code "-1" opens login with
            // LogionCode "-1" and clears the activity stack.
            case 204:
                if (jsonObj.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(jsonObj.optString(AppConfig.dataObjKey));
                } else if (jsonObj.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).clear();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int RequestCode, JSONArray res) {
        loadDialog.hideLoading();
        switch (RequestCode) {
            case 235://饭票使用记录
                // Clearing first makes each response replace the records rather than append to
                // them. An element that getJSONObject rejects is skipped.
                useList.clear();
                for (int i = 0; i < res.length(); i++) {
                    try {
                        useList.add(new Gson().fromJson(res.getJSONObject(i)
                                .toString(), UseListBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With no records, the shared empty layout gets this screen's image and text, its
                // button is hidden, and its background is set.
                if (useList.size() == 0) {
                    noAttributeIv.setImageResource(R.mipmap.all_shop_car_bg);
                    noAttributeTv.setText("暂无饭票使用记录");
                    noAttributeBtn.setVisibility(View.GONE);
                    noLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.fragment_order_left_item_nor_bg));
                    noLayout.setVisibility(View.VISIBLE);
                } else {
                    noLayout.setVisibility(View.GONE);
                }
                // The adapter is notified after the empty-state check, whichever branch ran.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // The dialog is hidden before the error handler runs, and a new handler is built for each
        // failure.
        loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addCallback(ActivityUseList.class) in onCreate.
        presenter.removeCallback(ActivityUseList.class);
    }
}
