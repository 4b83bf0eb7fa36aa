/*
 * Shows the user's invite bounty and invite count and offers two ways to invite: a WeChat share of
 * a link and a picture invite screen. Each resume requests the counts through ApiClient. The 240
 * reply is parsed into Invite, and showInvite fills the texts and binds both click actions to that
 * bean. The link action opens a centred popup with two share targets and dims the window to 0.6
 * alpha until DismissListener restores it on dismiss.
 */
package com.altavel.consumer.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.Invite;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInvite extends BaseActivity implements ResultCallback {

    private ApiClient presenter;
    private NetworkErrorHandler failHandler;
    private View shareView;
    /**
     * Replaced with a new popup on every share click.
     */
    private PopupWindow sharePopup;
    @BindView(R.id.red_money)
    TextView redMoney;
    @BindView(R.id.red_num)
    TextView redNum;
    @BindView(R.id.url_tv)
    TextView urlTv;
    @BindView(R.id.frist_tips)
    TextView fristTips;
    @BindView(R.id.facetoface_invite)
    TextView facetofaceIinvite;
    @BindView(R.id.num_lay)
    AutoLinearLayout numLay;
    @BindView(R.id.rule_lay)
    AutoLinearLayout ruleLay;
    @BindView(R.id.bg_img)
    ImageView bgImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);

        presenter = init(this.getContext());
        presenter.addCallback(ActivityInvite.class);

        // Re-renders the first-tip text through AppUtils.highlightText, passing two characters and
        // the order_money_red colour.
        AppUtils.highlightText(fristTips.getText().toString(),'您','红',getResources().getColor(R.color.order_money_red),fristTips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so the counts refresh when the user returns to this
        // screen.
        requestInvite();
    }

    private void requestInvite(){
        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries no parameters; its reply arrives in onSuccess.
        presenter.getRedPacketCount(map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivityInvite.class);
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int requestId, JSONObject result) {
        // The dialog is closed for every reply before dispatch, whatever the id.
        loadDialog.hideLoading();
        switch (requestId) {
            case 204:
                // Code "1" only saves the data field as the ticket and does not repeat the invite
                // request; code "-1" opens login and finishes every activity in ActivityStack.
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityInvite.this).saveTicket(result.optString(AppConfig.dataObjKey));
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    final Intent intent2 = new Intent(getContext(), ActivityLogin.class);
                    intent2.putExtra("LogionCode", "-1");
                    startActivity(intent2);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
            case 240:
                Invite inviteBean = new Gson().fromJson(result.toString(), Invite.class);
                showInvite(inviteBean);
                break;
        }
    }

    /**
     * Each call rebinds both click listeners, so clicks use the bean from the latest 240 reply.
     */
    private void showInvite(final Invite inviteBean){
        redMoney.setText(inviteBean.getBounty());//单个邀请赏金
        redNum.setText(inviteBean.getInviteCount());//邀请的人数
        numLay.setBackgroundColor(getResources().getColor(R.color.white));
        ruleLay.setBackgroundColor(getResources().getColor(R.color.white));

        urlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the WeChat client is not installed, a toast is shown and no popup opens.
                if (!AppConfig.wxApi.isWXAppInstalled()){
                    ToastUtil.show(ActivityInvite.this,"您还未安装微信客户端");
                    return;
                }
                showSharePopup(inviteBean.getShareUrl(),inviteBean.getSharedTitle());
            }
        });

        facetofaceIinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureInvite(inviteBean.getPicUrl(),inviteBean.getSharedTitle());
            }
        });
    }

    private void showSharePopup(final String url,final String shareTitle){
        // A new view and popup are built on each call; the menu listeners below are attached to
        // this inflated view after the popup is shown.
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_select,null);
        sharePopup = new PopupWindow(shareView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        //设置动画
        sharePopup.setAnimationStyle(R.style.popup_window_anim);
        //设置背景颜色
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        //设置可以获取焦点
        sharePopup.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        sharePopup.setOutsideTouchable(true);
        //更新Popup
        sharePopup.update();
        //设置屏幕透明度
        backgroundAlpha(0.6f);
        //监听关闭事件
        sharePopup.setOnDismissListener(new DismissListener());
        //设置弹出位置
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        AutoLinearLayout layoutMenuHome = (AutoLinearLayout) shareView.findViewById(R.id.layout_menu_home);
        AutoLinearLayout layoutMenuOrder = (AutoLinearLayout) shareView.findViewById(R.id.layout_menu_order);

        // The home item shares with a fixed title, uses the invite text as description and passes
        // 0 as the last argument; the order item uses the invite text for both and passes 1.
        layoutMenuHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String descrition = "好友邀请你"+shareTitle+"，共享美味：堂食的价格，首单更优惠。";
                AppUtils.shareWebpage(ActivityInvite.this, url, "示例点餐", descrition, R.mipmap.icon, 0);
            }
        });
        layoutMenuOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String descrition = "好友邀请你"+shareTitle+"，共享美味：堂食的价格，首单更优惠。";
                AppUtils.shareWebpage(ActivityInvite.this, url, descrition, descrition, R.mipmap.icon, 1);
            }
        });
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes this activity's own window alpha; the window stays dimmed until onDismiss sets
        // the alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //当Popup隐藏后关闭透明设置
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Hands the picture URL and title to PictureInviteActivity.newIntent and starts the screen it
     * builds.
     */
    private void openPictureInvite(String url,String shareTitle){
        startActivity(PictureInviteActivity.newIntent(this,url,shareTitle));
    }

    /**
     * Array replies carry nothing this screen uses; only the dialog is closed.
     */
    @Override
    public void onSuccess(int requestId, JSONArray result) {
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Closes the dialog and lets a new NetworkErrorHandler process the status code with the
        // presenter and this callback.
        loadDialog.hideLoading();
        failHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        failHandler.handleError();
    }

}
