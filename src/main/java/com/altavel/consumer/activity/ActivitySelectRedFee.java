/*
 * Lists the user's red packets and, when started with the "isSelect" extra set to true, returns
 * the tapped packet or a "no use" choice to the caller. onCreate binds the views, creates an
 * ApiClient and registers this class with it. onResume asks for the packets each time the screen
 * comes to the front. The JSONArray callback for action 231 rebuilds redFees and marks the packet
 * whose ID equals the "isSelectID" extra. A choice goes back through setResult, with code 7 and a
 * RedFee under "red", or with code 8 and "redID" set to "0". onDestroy removes the registration.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.RedFeeAdapter;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectRedFee extends BaseActivity implements ResultCallback {
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_no_use)
    AutoRelativeLayout layoutNoUse;
    @BindView(R.id.red_fee_list)
    RecyclerView redFeeList;
    @BindView(R.id.layout_form)
    AutoLinearLayout layoutForm;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.no_use)
    ImageView noUse;

    /**
     * The list handed to RedFeeAdapter; the action 231 handler clears it, refills it and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<RedFee> redFees = new ArrayList<>();
    private RedFeeAdapter adapter;
    private NetworkErrorHandler failureHandler;
    private ApiClient presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_red_fee);
        ButterKnife.bind(this);
        presenter = init(getContext());
        presenter.addCallback(ActivitySelectRedFee.class);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, means the list is fetched again whenever the user returns
        // to this screen.
        loadRedFees();
    }

    private void loadRedFees() {
        HashMap<String,String> parameter = new HashMap<>();
        // The request carries no parameters; the JSONArray callback fills the list in its action
        // 231 branch.
        presenter.getConsumerRedPacket(parameter,this);
    }

    private void setupViews() {

        // A missing "isSelectID" extra reads as 0, and 0 means no packet is chosen, so the "no
        // use" icon is shown as checked. For example, a caller that passes no ID gets
        // checksign_press on noUse.
        if (getIntent().getIntExtra("isSelectID",0) == 0){
            noUse.setBackgroundResource(R.mipmap.checksign_press);
        }

        adapter = new RedFeeAdapter(this, redFees,getIntent().getBooleanExtra("isSelect",false));
        redFeeList.setLayoutManager(new LinearLayoutManager(this));
        redFeeList.setAdapter(adapter);
        adapter.setListener(new RedFeeAdapter.OnRedFeeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps return a result only in select mode; when the screen is opened just to
                // browse, a tap does nothing.
                if (getIntent().getBooleanExtra("isSelect",false)){
                    Intent intent = new Intent();
                    // The cast needs RedFee to implement Serializable, or it throws
                    // ClassCastException at tap time.
                    intent.putExtra("red",(Serializable) redFees.get(position));
                    setResult(7,intent);
                    finish();
                }
            }
        });
        layoutNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getBooleanExtra("isSelect",false)){
                    Intent intent = new Intent();
                    // "0" is the same value that the "isSelectID" check treats as "no packet".
                    intent.putExtra("redID","0");
                    setResult(8,intent);
                    finish();
                }
            }
        });

        // The "no use" row only makes sense while choosing, so it is hidden in browse mode.
        if (getIntent().getBooleanExtra("isSelect",false)){
            layoutNoUse.setVisibility(View.VISIBLE);
        }else {
            layoutNoUse.setVisibility(View.GONE);
        }
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the class that onCreate registered with the same ApiClient.
        presenter.removeCallback(ActivitySelectRedFee.class);
    }

    @Override
    public void onSuccess(int actionID, JSONObject object) {
        // The loading dialog is hidden for every action, before the action is known.
        loadDialog.hideLoading();
        switch (actionID) {
            case 204:
                // Code "1" stores the returned data as the ticket. Code "-1" opens the login
                // screen with "LogionCode" set to "-1" and finishes every activity on the stack.
                // Any other code is ignored.
                if (object.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(object.optString(AppConfig.dataObjKey));
                } else if (object.optString(AppConfig.codeKey).equals("-1")){
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode","-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;

        }
    }

    @Override
    public void onSuccess(int actionID, JSONArray array) {
        loadDialog.hideLoading();
        switch (actionID) {
            case 231:
                // Clearing first keeps repeated resume loads from piling up duplicate entries.
                redFees.clear();
                for (int i = 0; i < array.length(); i ++) {
                    try {
                        redFees.add((new Gson()).fromJson(array.getJSONObject(i).toString(), RedFee.class));
                        // The packet's ID string is parsed as an int and compared with the
                        // caller's "isSelectID". For example, an extra of 12 and an item ID of
                        // "12" mark that item as selected.
                        if (Integer.parseInt(redFees.get(i).getID()) == getIntent().getIntExtra("isSelectID",0)){
                            redFees.get(i).setSelect(true);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // A new handler is built for each failure, carrying the HTTP status, this activity and the
        // presenter.
        failureHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        failureHandler.handleError();
    }

}
