/*
 * Lists the user's saved delivery addresses, lets the user add, edit, delete or choose one, and
 * returns a result with code 7 on every exit. The "where" extra (1 or default 0) sets the title
 * and is passed on to the adapter and the add-address screen. Each resume reloads the list, and
 * array results with tag 208 rebuild the shared addresses list and the adapter. A selection
 * records its position and posts a set-default request, and the tag 227 reply returns the address
 * at that position. A delete posts a request, and the tag 225 reply shows the message and reloads.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AddressAdapter;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectAddress extends BaseActivity implements View.OnClickListener,ResultCallback{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add_address_lay)
    AutoRelativeLayout addAddressLay;
    @BindView(R.id.address_list)
    RecyclerView addressList;
    @BindView(R.id.seacher_no_lay)
    AutoLinearLayout seacherNoLay;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;

    /**
     * Adapter callback positions are indexes into this list, so it must not change between a
     * callback and the reply that reads selectedPosition.
     */
    private ArrayList<AddressInfo> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Starts false; onBackPressed sets it once any address is flagged as default.
     */
    boolean defaultSelected;

    private ApiClient presenter;
    private NetworkErrorHandler failHandler;

    /**
     * Written by onSelect and onBackPressed, and read by the tag 227 reply and by onBackPressed;
     * it stays 0 until one of them runs.
     */
    private int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);
        presenter = init(getContext());
        presenter.addCallback(ActivitySelectAddress.class);
        // A missing extra defaults to 0, so only an explicit 1 gives the selection title.
        if (getIntent().getIntExtra("where",0) == 1) {
            title.setText("选择收货地址");
        } else {
            title.setText("我的地址");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses added or edited on the screens started from
        // here.
        loadAddresses();
    }

    private void loadAddresses() {
        HashMap<String, String> params = new HashMap<>();
        presenter.getAddressOfMealAll(params, this);
    }

    private void setupAddressList() {
        // A new adapter and layout manager are installed each time the list loads, replacing the
        // previous ones.
        adapter = new AddressAdapter(this,addresses, getIntent().getIntExtra("where",0));
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(adapter);

        addAddressLay.setOnClickListener(this);

        adapter.setListener(new AddressAdapter.OnAddressActionListener() {
            @Override
            public void edit(int position) {
                Intent intent = new Intent(ActivitySelectAddress.this,ActivityAddAddress.class);
                // Editing forwards only the address id, unlike the add button, which forwards
                // "where".
                intent.putExtra("id",addresses.get(position).getID());
                startActivity(intent);
            }

            @Override
            public void onDelete(int position) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_tips_layout_two, null);
                // The delete request is sent only from the positive button, with a loading dialog
                // shown until the reply arrives.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadDialog.showLoading();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("id",addresses.get(position).getID());
                            presenter.deleteAddressOfMealById(params,ActivitySelectAddress.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                new DialogBuilder.Builder(ActivitySelectAddress.this)
                        .setTitle("提示")
                        .setMessage("确认删除该地址吗？")
                        .setPositiveButton("确定", listener)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setContentView(view).show();
            }

            @Override
            public void onSelect(int position) {
                // The position is stored before the request so the tag 227 reply can find the
                // chosen address.
                selectedPosition = position;
                JSONObject params = new JSONObject();
                try {
                    params.put("id", addresses.get(position).getID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.setDefaultAddressOfMealById(params,ActivitySelectAddress.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivitySelectAddress.class);
    }

    public ApiClient init(Context context) {
        ApiClient presenter = new ApiClient(context);
        return presenter;
    }

    @Override
    public void onSuccess(int tag, JSONObject result) {
        // The loading dialog is hidden for every reply, whatever its tag.
        loadDialog.hideLoading();
        switch (tag) {
            case 204:
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(result.optString(AppConfig.dataObjKey));
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    // code -1: the user has to log in again
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
            case 227:
                Intent intent = new Intent();
                // putExtra accepts this only because AddressInfo is Serializable or Parcelable.
                intent.putExtra("address",addresses.get(selectedPosition));
                // Result code 7 is used on every exit path, so the caller can tell this screen's
                // result apart.
                setResult(7,intent);
                finish();
                break;
            case 225:
                ToastUtil.show(this,result.optString("Message"));
                loadAddresses();
                break;
        }
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (addresses.size() > 0) {
            // The loop does not stop at the first match, so the last flagged entry wins: with
            // defaults at indexes 1 and 3, selectedPosition ends at 3.
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).isDefault()) {
                    selectedPosition = i;
                    defaultSelected = true;
                }
            }
            Intent intent = new Intent();
            // With no default found, the result carries no "address" extra.
            if (defaultSelected) {
                intent.putExtra("address", addresses.get(selectedPosition));
            }
            setResult(7, intent);
            finish();
        } else {
            // An empty list still returns code 7, with an empty intent.
            setResult(7, new Intent());
            finish();
        }
    }

    @Override
    public void onSuccess(int tag, JSONArray result) {
        loadDialog.hideLoading();
        switch (tag) {
            case 208:
                // Clearing first makes a reload replace the list. An element that fails to parse
                // is skipped and the loop goes on with the rest.
                addresses.clear();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        JSONObject object = result.getJSONObject(i);
                        Gson gson = new Gson();
                        AddressInfo addressInfo = gson.fromJson(object.toString(),AddressInfo.class);
                        addresses.add(addressInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setupAddressList();
                // Notifying right after installing the new adapter redraws the list.
                adapter.notifyDataSetChanged();
                // An empty reply shows the no-results layout; any entry hides it.
                if (addresses.size() == 0) {
                    seacherNoLay.setVisibility(View.VISIBLE);
                } else {
                    seacherNoLay.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // Failures are handed to a new handler built from the status code, the client and this
        // callback.
        failHandler = new NetworkErrorHandler(statusCode, this, presenter,this);
        failHandler.handleError();
    }

    @Override
    public void onClick(View v) {
        // Only the add-address row is handled; it forwards "where" so the add screen knows its
        // caller.
        switch (v.getId()) {
            case R.id.add_address_lay:
                Intent intent = new Intent(this, ActivityAddAddress.class);
                intent.putExtra("where",getIntent().getIntExtra("where",0));
                startActivity(intent);
                break;
        }
    }
}
