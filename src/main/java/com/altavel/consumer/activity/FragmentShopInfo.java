/*
 * Shows a single ShopHome, passed in the fragment arguments under "shopHome", as the only row of a
 * RecyclerView, and reacts to network results delivered through ResultCallback. onCreateView
 * inflates the layout only once and keeps it for later view recreations. It also creates an
 * ApiClient, registers this class with it, binds the views and then fills the list. The
 * registration is removed in onDestroy, and the views are unbound in onDestroyView. A failure is
 * handed to a NetworkErrorHandler; a tag 204 result either stores a ticket or sends the user to
 * the login screen.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.ShopInfoAdapter;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.model.ShopHome;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentShopInfo extends Fragment implements ResultCallback {
    @BindView(R.id.all_order_list)
    RecyclerView all_order_list;
    private View rootView;
    private ShopInfoAdapter adapter;
    private ApiClient presenter;
    private NetworkErrorHandler errorHandler;
    Unbinder unbinder;
    private boolean isLoaded = false;
    private ShopHome shopHome;
    private List<ShopHome> shopHomes = new ArrayList<>();
    public FragmentShopInfo() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null) {
            // rootView survives onDestroyView, so a recreated view reuses the first inflation;
            // binding and initList still run every time because unbind clears the bound fields.
            rootView = inflater.inflate(R.layout.fragment_shop_info, null);
        }
        presenter = createPresenter(getContext());
        // Paired with removeCallback in onDestroy; the key is the class, not this instance.
        presenter.addCallback(FragmentShopInfo.class);
        unbinder = ButterKnife.bind(this, rootView);
       initList();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟 统计界面 OnResume
        MobclickAgent.onPageStart("FragmentShopInfo");
    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟 统计界面 OnPause
        MobclickAgent.onPageEnd("FragmentShopInfo");
    }
    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    public void initList(){
        // getArguments() must be non-null here, otherwise this line throws a NullPointerException
        // before the list is built.
        shopHome = (ShopHome) getArguments().getSerializable("shopHome");

        // Clearing before adding keeps the list at exactly one entry even when initList runs again
        // after the view is recreated.
        shopHomes.clear();
        shopHomes.add(shopHome);
        adapter = new ShopInfoAdapter(getActivity(),shopHomes);
        all_order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        all_order_list.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(FragmentShopInfo.class);
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // A new handler is built for each failure from the status code, with the presenter and
        // this callback passed along.
        errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        errorHandler.handleError();
    }

    @Override
    public void onSuccess(int tag, JSONArray object) {
    }

    @Override
    public void onSuccess(int tag, JSONObject object) {
        switch (tag) {
            case 204:
                // optString yields an empty string for a missing key, so a reply without a code
                // matches neither branch and does nothing.
                if(object.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity())
                            .saveTicket(object.optString(AppConfig.dataObjKey));
                }else if(object.optString(AppConfig.codeKey).equals("-1")) {

                    // A code of "-1" opens the login screen with "LogionCode" set to "-1", and
                    // then finishes the activities held by ActivityStack.
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode","-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();

                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.bind in onCreateView; the next onCreateView binds again against
        // the retained rootView.
        unbinder.unbind();
    }
}
