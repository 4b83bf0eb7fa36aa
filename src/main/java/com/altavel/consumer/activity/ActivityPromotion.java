/*
 * Shows the user's promotion bounty and invite count, and lets the user bind a promotion code by
 * scanning a QR code. Each resume sends a request through ApiClient, and results come back through
 * onSuccess, which branches on the integer tag. Tag 243 maps the reply to a Promotion and fills
 * the screen, tag 252 shows the server message and reloads, and tag 204 either stores a ticket or
 * sends the user to log in. Binding runs from a click on urlTv through a camera permission check,
 * then the scanner activity, then onActivityResult, which posts the scanned text with
 * addPromotionQrCode. The client registers this class as a callback in onCreate and removes it in
 * onDestroy.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.Promotion;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.altavel.consumer.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPromotion extends BaseActivity implements ResultCallback{
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.red_money)
    TextView redMoney;
    @BindView(R.id.red_num)
    TextView redNum;
    @BindView(R.id.num_lay)
    AutoLinearLayout numLay;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.rule_lay)
    AutoLinearLayout ruleLay;
    @BindView(R.id.url_tv)
    TextView urlTv;

    /**
     * Replaced on every failure, so it only ever refers to the most recent error.
     */
    private NetworkErrorHandler failHandler;
    /**
     * Created in onCreate and shared by every request and by the failure handler.
     */
    private ApiClient presenter;

    /**
     * The same value 1 is also passed as the scanner's activity request code, but permission
     * results and activity results arrive through separate callbacks.
     */
    int cameraRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        ButterKnife.bind(this);
        presenter = init(getContext());
        // Registration happens before onResume sends the first request.
        presenter.addCallback(ActivityPromotion.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the screen after returning from the scanner.
        loadPromotion();
    }

    private void loadPromotion() {
        HashMap<String,String> params = new HashMap<>();
        // The request carries no parameters.
        presenter.getConsumerMealTicket(params,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addCallback in onCreate.
        presenter.removeCallback(ActivityPromotion.class);
    }

    /**
     * Only builds a new client for the given context; it keeps no reference to it.
     */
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
                // With code "1" the new ticket is saved. Any code other than "1" and "-1" is
                // ignored.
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
            case  243:
                // The whole reply, not a data sub-key, is mapped onto Promotion by Gson's
                // field-name matching.
                Gson gson = new Gson();
                showPromotion(gson.fromJson(result.toString(),Promotion.class));
                break;
            case 252:
                ToastUtil.show(this,result.optString("Message"));
                // Reloading after the message shows the updated bound state, for example the
                // disabled gray button.
                loadPromotion();
                break;
        }
    }

    @Override
    public void onSuccess(int tag, JSONArray result) {
        // Array replies are not used here beyond hiding the loading dialog.
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // A new handler is built for each failure from the status code, the client and this callback.
        failHandler = new NetworkErrorHandler(statusCode, this, presenter,this);
        failHandler.handleError();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraRequestCode) {
            // Only the first result is checked because only CAMERA is requested; an empty array,
            // as on an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(ActivityPromotion.this, CaptureActivity.class), 1);
            } else {
                ToastUtil.show(this, getResources().getString(R.string.permission_tip));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only result code 2 is handled; any other result, including a cancelled scan, sends
            // nothing.
            if (resultCode == 2) {
                JSONObject params = new JSONObject();
                try {
                    params.put("content",data.getStringExtra("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply to this request is handled in onSuccess like any other tagged reply.
                presenter.addPromotionQrCode(params,this);
            }
        }
    }

    private void showPromotion(Promotion promotion) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+"400-0000000"));
                startActivity(intent);
            }
        });
        // When a code is already bound, the button is grayed and disabled, so a listener attached
        // by an earlier call cannot fire.
        if (promotion.isPromotion()) {
            urlTv.setText("已绑定推广码");
            urlTv.setBackgroundResource(R.drawable.btn_gray);
            urlTv.setEnabled(false);
        } else {
            urlTv.setText("绑定推广码");
            urlTv.setEnabled(true);
            urlTv.setBackgroundResource(R.drawable.btn_pink);
            urlTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission the request is made first, and
                    // onRequestPermissionsResult starts the scanner if it is granted.
                    if (ContextCompat.checkSelfPermission(ActivityPromotion.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActivityPromotion.this,
                                new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                    } else {
                        startActivityForResult(new Intent(ActivityPromotion.this, CaptureActivity.class), 1);
                    }
                }
            });
        }
        redMoney.setText(promotion.getBounty());
        redNum.setText(promotion.getInviteCount());
        // The white backgrounds are applied only once data has arrived.
        numLay.setBackgroundColor(getResources().getColor(R.color.white));
        ruleLay.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
