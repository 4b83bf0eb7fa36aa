/*
 * Runs a form screen for adding or editing a delivery address: contact name, phone, gender, region
 * type, a map-picked address with coordinates, and a house number. onResume picks the mode from an
 * "id" intent extra. With an id, it requests that address, and the 224 reply is parsed into
 * addressInfo before fillForm populates the fields. Without one, fillForm fills defaults from the
 * stored user location. Text watchers and the radio click handlers keep the save button enabled
 * only when every field is set, and gotoMap with onActivityResult replaces the coordinates and
 * address text. toSave can check the delivery range before save posts the form, and a 207 reply
 * with Code 1 closes the screen.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class ActivityAddAddress extends BaseActivity implements
        View.OnClickListener,ResultCallback {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.ed_name)
    ClearEditText edName;
    @BindView(R.id.layout_name)
    AutoRelativeLayout layoutName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_regional_choice)
    AutoRelativeLayout layoutRegionalChoice;
    @BindView(R.id.tv_regional_choice)
    TextView tvRegionalChoice;
    @BindView(R.id.ed_phone)
    ClearEditText edPhone;
    @BindView(R.id.layout_phone)
    AutoRelativeLayout layoutPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.ed_address)
    TextView edAddress;
    @BindView(R.id.layout_address)
    AutoRelativeLayout layoutAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ed_address_long)
    ClearEditText edAddressLong;
    @BindView(R.id.layout_address_long)
    AutoRelativeLayout layoutAddressLong;
    @BindView(R.id.tv_address_long)
    TextView tvAddressLong;
    @BindView(R.id.layout_form)
    AutoLinearLayout layoutForm;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.lay_special)
    AutoLinearLayout laySpecial;
    @BindView(R.id.special_cb)
    ImageView specialCb;
    @BindView(R.id.lay_ordinary)
    AutoLinearLayout layOrdinary;
    @BindView(R.id.ordinary_cb)
    ImageView ordinaryCb;
    @BindView(R.id.no_cb)
    ImageView noCb;
    @BindView(R.id.lay_no)
    AutoLinearLayout layNo;
    @BindView(R.id.yes_cb)
    ImageView yesCb;
    @BindView(R.id.lay_yes)
    AutoLinearLayout layYes;
    @BindView(R.id.layout_oper)
    AutoLinearLayout layoutOper;

    /**
     * Null while adding and set only by the 224 reply; fillForm and save both use its nullness to
     * tell edit mode from add mode.
     */
    private AddressInfo addressInfo;
    //经纬度
    private String longitude, latitude;
    //普通地址、特殊地址
    private boolean specialAddress;
    //男士、女士
    private String gender;
    //特殊地址、普通地址
    private String regionType;

    /**
     * Built once in onCreate and used for every request; this activity is registered as a callback
     * there and unregistered in onDestroy.
     */
    private ApiClient presenter;
    /**
     * Replaced by a new handler on each failure in onFaile; the ticket branch of onSuccess resets
     * whichever handler is current.
     */
    private NetworkErrorHandler errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Must run before presenter setup and any fillForm call, because the form logic reads and
        // writes the bound views.
        ButterKnife.bind(this);
        presenter = init(getContext());
        presenter.addCallback(ActivityAddAddress.class);
    }

    /**
     * Set once a map pick arrives and never cleared, so every later onResume skips refilling and
     * the picked address is not overwritten by stored or server values.
     */
    private boolean mapResultReceived = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so the flag is already set when
        // returning from the map.
        if (!mapResultReceived) {
            // A non-empty id extra means edit mode.
            String id = getIntent().getStringExtra("id");
            if (!AppUtils.isEmpty(id)) {
                // The address is fetched only once; later resumes keep the address already parsed.
                if (addressInfo == null) {
                    loadAddress();
                }
            } else if (AppUtils.isEmpty(edName.getText().toString()) || AppUtils.isEmpty(edAddress.getText().toString())) {
                // In add mode the defaults are reapplied only while the name or address field is
                // still empty, so a fully typed name and address survive leaving and returning.
                fillForm();
            }
        }
    }

    /**
     * Sends the id extra to the by-id address request; the 224 branch of onSuccess is what parses
     * an AddressInfo and then calls fillForm.
     */
    private void loadAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        presenter.getConsumerAddressOfMealById(map, this);
    }

    /**
     * Fills the form for the current mode and then attaches the click listeners and the four text
     * watchers.
     */
    private void fillForm() {
        if (addressInfo == null) {
            //新增地址
            loadDialog.hideLoading();
            // A new address starts disabled because name, phone, house number, gender and region
            // type are still empty.
            btnSure.setEnabled(false);
            btnSure.setBackgroundResource(R.drawable.btn_normal75);
            // Coordinates and the address text default to the user's stored location, so save can
            // send coordinates even if the map is never opened.
            latitude = PrefsHelper.getInstance(this).getString("uesrLatitude");
            longitude = PrefsHelper.getInstance(this).getString("uesrLongitude");
            edAddress.setText(PrefsHelper.getInstance(this).getString("userLocation"));
            title.setText("新增地址");
        } else {
            //编辑地址
            title.setText("编辑地址");
            edName.setText(addressInfo.getLinkman());
            // Only the exact value 男士 selects yesCb; any other value selects noCb and is stored as
            // 女士.
            if (addressInfo.getGender().equals("男士")) {
                gender = "男士";
                noCb.setImageResource(R.mipmap.radiobutton);
                yesCb.setImageResource(R.mipmap.radiobutton_select);
            } else {
                gender = "女士";
                noCb.setImageResource(R.mipmap.radiobutton_select);
                yesCb.setImageResource(R.mipmap.radiobutton);
            }
            // The region radios follow the boolean flag; regionType is set here as well so the
            // completeness check sees a value.
            if (addressInfo.isSpecialAddress()) {
                specialAddress = true;
                regionType = "特殊地区";
                ordinaryCb.setImageResource(R.mipmap.radiobutton);
                specialCb.setImageResource(R.mipmap.radiobutton_select);
            } else {
                specialAddress = false;
                regionType = "普通地区";
                specialCb.setImageResource(R.mipmap.radiobutton);
                ordinaryCb.setImageResource(R.mipmap.radiobutton_select);
            }
            edPhone.setText(addressInfo.getPhoneNumber());
            edAddress.setText(addressInfo.getAddressOfMeal());
            // Taken from the stored address so that save resends them unchanged unless a map pick
            // replaces them.
            latitude = addressInfo.getAddressOfMealLatitude();
            longitude = addressInfo.getAddressOfMealLong();
            edAddressLong.setText(addressInfo.getHouseNumber());
            // A loaded address is treated as complete, so save starts enabled without running the
            // completeness check.
            btnSure.setEnabled(true);
            btnSure.setBackgroundResource(R.drawable.btn_check75);
        }
        // Listeners are attached after the setText calls above, so on the first fill those calls
        // do not fire the watchers.
        edAddress.setOnClickListener(this);
        laySpecial.setOnClickListener(this);
        specialCb.setOnClickListener(this);
        layOrdinary.setOnClickListener(this);
        ordinaryCb.setOnClickListener(this);
        layNo.setOnClickListener(this);
        noCb.setOnClickListener(this);
        layYes.setOnClickListener(this);
        yesCb.setOnClickListener(this);
        // Each of the four watchers applies the same rule. Save is enabled only when its own new
        // text and the other three text fields are non-empty and gender and regionType are set.
        // For example, a new address with all text filled in but no gender tapped stays disabled.
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.isEmpty(s.toString())
                        && !AppUtils.isEmpty(edName.getText().toString())
                        && !AppUtils.isEmpty(edAddress.getText().toString())
                        && !AppUtils.isEmpty(edAddressLong.getText().toString())
                        && !AppUtils.isEmpty(gender) && !AppUtils.isEmpty(regionType)) {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                } else {
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.isEmpty(s.toString())
                        && !AppUtils.isEmpty(edPhone.getText().toString())
                        && !AppUtils.isEmpty(edAddress.getText().toString())
                        && !AppUtils.isEmpty(edAddressLong.getText().toString())
                        && !AppUtils.isEmpty(gender) && !AppUtils.isEmpty(regionType)) {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                } else {
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Also fires when onActivityResult writes the picked address, so a map pick re-evaluates
        // the button.
        edAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.isEmpty(s.toString())
                        && !AppUtils.isEmpty(edName.getText().toString())
                        && !AppUtils.isEmpty(edPhone.getText().toString())
                        && !AppUtils.isEmpty(edAddressLong.getText().toString())
                        && !AppUtils.isEmpty(gender) && !AppUtils.isEmpty(regionType)) {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                } else {
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The house number is required too, so a new address cannot be saved with only the
        // prefilled location.
        edAddressLong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.isEmpty(s.toString())
                        && !AppUtils.isEmpty(edName.getText().toString())
                        && !AppUtils.isEmpty(edPhone.getText().toString())
                        && !AppUtils.isEmpty(edAddress.getText().toString())
                        && !AppUtils.isEmpty(gender) && !AppUtils.isEmpty(regionType)) {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                } else {
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate, keyed by the same class.
        presenter.removeCallback(ActivityAddAddress.class);
    }

    /**
     * Factory for the request client; onCreate calls it once.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        // The loading dialog is hidden first for every request code, including codes not handled
        // below.
        loadDialog.hideLoading();
        switch (requestCode) {
            // Code 204: a code of 1 stores the returned ticket and resets the error handler. A
            // code of -1 opens login with LogionCode set to -1 and finishes every activity on the
            // stack, returning at once.
            case 204:
                if (response.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(response.optString(AppConfig.dataObjKey));
                    errorHandler.reset();
                } else if (response.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                    return;
                }
                break;
            // 207 is the save reply. Code 1 closes the form, and the server's Message is toasted
            // whether or not the save succeeded.
            case 207:
                if (response.optInt("Code") == 1) {
                    finish();
                }
                ToastUtil.show(this, response.optString("Message"));
                break;
            case 224:
                // The whole response object is mapped onto AddressInfo by Gson before the form is
                // filled in edit mode.
                addressInfo = new Gson().fromJson(response.toString(), AddressInfo.class);
                fillForm();
                break;
        }
    }

    /**
     * Array payloads are ignored; only the loading dialog is closed.
     */
    @Override
    public void onSuccess(int requestCode, JSONArray response) {
        loadDialog.hideLoading();
    }

    /**
     * Each failure builds a fresh NetworkErrorHandler from the status code, this context, the
     * client and this callback, and lets it handle the error; the request code and message are
     * unused here.
     */
    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    public void toSave(View view) {
        // A non-zero where extra turns on the delivery-range check; when the extra is absent it
        // defaults to 0 and the form is saved directly.
        if (getIntent().getIntExtra("where", 0) != 0) {
            if (!comparedDistance()) {//这是判断地址是否在店家配送范围之内
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View oneBtn = layoutInflater.inflate(R.layout.dialog_tips_layout_two, null);
                // When out of range, the user can save anyway or reopen the map to move the point;
                // either button dismisses the dialog first.
                new DialogBuilder.Builder(this)
                        .setTitle("提示")
                        .setMessage("您的地址已超出商家配送范围了哟~")
                        .setPositiveButton("继续保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                save();
                            }
                        })
                        .setNegativeButton("调整地址", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                gotoMap();
                            }
                        })
                        .setContentView(oneBtn)
                        .show();
            } else {
                save();
            }
        } else {
            save();
        }


    }

    /**
     * Builds the JSON body from the form fields and the current state, then sends it with
     * editAddress; the reply arrives in the 207 branch of onSuccess.
     */
    public void save() {
        loadDialog.showLoading();
        JSONObject object = new JSONObject();
        try {
            // The id depends on addressInfo, not on the extra: in edit mode, if the by-id reply
            // has not yet arrived, id 0 is sent.
            if (addressInfo == null) {
                object.put("id", "0");
            } else {
                object.put("id", getIntent().getStringExtra("id"));
            }
            object.put("Linkman", edName.getText().toString());
            object.put("AddressOfMeal", edAddress.getText().toString());
            // These are whichever coordinates were set last: the stored location, the loaded
            // address or the latest map pick.
            object.put("AddressOfMealLong", longitude);
            object.put("AddressOfMealLatitude", latitude);
            object.put("Gender", gender);
            object.put("PhoneNumber", edPhone.getText().toString());
            object.put("HouseNumber", edAddressLong.getText().toString());
            // regionType is not sent; the boolean specialAddress alone carries the region choice.
            object.put("SpecialAddress", specialAddress);
            presenter.editAddress(object, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the straight-line distance from the shop's stored coordinates to the
     * form's coordinates is at most 5000 metres, as measured by Baidu's DistanceUtil. For example,
     * 4999.9 m counts as in range and 5000.1 m does not. All four values are parsed from strings,
     * so each must hold a number.
     */
    public boolean comparedDistance() {
        LatLng start = new LatLng(Double.parseDouble(PrefsHelper.getInstance(this).getString("shopLatitude")),
                Double.parseDouble(PrefsHelper.getInstance(this).getString("shopLongitude")));
        LatLng end = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        double distance = DistanceUtil.getDistance(start, end);
        if (distance <= 5000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The address field and both radio pairs land here; each pair reacts to its icon and to
        // its row, and every radio change reruns the same completeness check as the text watchers.
        switch (v.getId()) {
            // Tapping the address opens the map picker instead of editing the text.
            case R.id.ed_address:
                gotoMap();
                break;
            // no_cb and lay_no select 女士 and yes_cb and lay_yes select 男士, matching how fillForm
            // maps a loaded gender.
            case R.id.no_cb:
            case R.id.lay_no:
                gender="女士";
                noCb.setImageResource(R.mipmap.radiobutton_select);
                yesCb.setImageResource(R.mipmap.radiobutton);
                if(AppUtils.isEmpty(edPhone.getText().toString()) || AppUtils.isEmpty(edName.getText().toString())
                        || AppUtils.isEmpty(edAddress.getText().toString()) || AppUtils.isEmpty(edAddressLong.getText().toString())
                        || AppUtils.isEmpty(gender) || AppUtils.isEmpty(regionType)){
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }else {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                }
                break;
            case R.id.yes_cb:
            case R.id.lay_yes:
                gender="男士";
                noCb.setImageResource(R.mipmap.radiobutton);
                yesCb.setImageResource(R.mipmap.radiobutton_select);
                if(AppUtils.isEmpty(edPhone.getText().toString()) || AppUtils.isEmpty(edName.getText().toString())
                        || AppUtils.isEmpty(edAddress.getText().toString()) || AppUtils.isEmpty(edAddressLong.getText().toString())
                        || AppUtils.isEmpty(gender) || AppUtils.isEmpty(regionType)){
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }else {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                }
                break;
            // Ordinary sets specialAddress to false and regionType to 普通地区; special sets them to
            // true and 特殊地区. Only the boolean reaches save.
            case R.id.ordinary_cb:
            case R.id.lay_ordinary:
                specialCb.setImageResource(R.mipmap.radiobutton);
                ordinaryCb.setImageResource(R.mipmap.radiobutton_select);
                regionType="普通地区";
                specialAddress=false;
                if(AppUtils.isEmpty(edPhone.getText().toString()) || AppUtils.isEmpty(edName.getText().toString())
                        || AppUtils.isEmpty(edAddress.getText().toString()) || AppUtils.isEmpty(edAddressLong.getText().toString())
                        || AppUtils.isEmpty(gender) || AppUtils.isEmpty(regionType)){
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }else {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                }
                break;
            case R.id.special_cb:
            case R.id.lay_special:
                specialCb.setImageResource(R.mipmap.radiobutton_select);
                ordinaryCb.setImageResource(R.mipmap.radiobutton);
                regionType="特殊地区";
                specialAddress=true;
                if(AppUtils.isEmpty(edPhone.getText().toString()) || AppUtils.isEmpty(edName.getText().toString())
                        || AppUtils.isEmpty(edAddress.getText().toString()) || AppUtils.isEmpty(edAddressLong.getText().toString())
                        || AppUtils.isEmpty(gender) || AppUtils.isEmpty(regionType)){
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.btn_normal75);
                }else {
                    btnSure.setEnabled(true);
                    btnSure.setBackgroundResource(R.drawable.btn_check75);
                }
                break;
        }
    }

    /**
     * Passes the current coordinates so the map can start there; request code 1 is the one
     * onActivityResult accepts.
     */
    public void gotoMap() {
        Intent intent = new Intent(ActivityAddAddress.this, ActivityAddressMap.class);
        intent.putExtra("Longitude", longitude);
        intent.putExtra("Latitude", latitude);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 7 is applied; any other result, such as a cancel, leaves
        // the form unchanged.
        if (requestCode == 1 && resultCode == 7) {
            latitude = data.getStringExtra("mLantitude");
            longitude = data.getStringExtra("mLongtitude");
            // Setting the address text fires its watcher, which re-evaluates the save button.
            edAddress.setText(data.getStringExtra("addressLong"));
            // Keeps the onResume that follows from overwriting the picked address.
            mapResultReceived = true;
        }
    }
}
