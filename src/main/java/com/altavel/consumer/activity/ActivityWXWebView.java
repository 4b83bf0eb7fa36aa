/*
 * Hosts a web page in the com.tencent.smtt WebView, loading the address stored under "HtmlURL" in
 * PrefsHelper, and lets the page call into the app through a script bridge named "webJs". A page
 * can ask for a fresh ticket, which goes through ApiClient and comes back in onSuccess. A good
 * reply is saved and pushed into the page by getPostTicket; a bad one sends the user to the login
 * screen. A page can also ask to share a link, which opens a popup with two share targets, while
 * the two WebView clients keep the title bar and progress bar in step with the page.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies to requests made with this activity as the callback arrive in the two onSuccess
 * overloads and in onFaile.
 */
public class ActivityWXWebView extends BaseActivity implements ResultCallback {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.wx_webview) WebView wxWebview;
    @BindView(R.id.progressbar) ProgressBar progressbar;
    @BindView(R.id.layout_title_bar) AutoRelativeLayout layoutTitleBar;
    private WebSettings webSettings;
    /**
     * Created and registered under this class in onCreate and unregistered in onDestroy; every
     * network request on this screen goes through it.
     */
    private ApiClient presenter;
    private String currentUrl;
    /**
     * Replaced by a new popup, with a newly inflated view, on each share request.
     */
    private PopupWindow sharePopup;
    private View shareMenuView;
    /**
     * Rebuilt on every failure, so it carries that failure's status code.
     */
    private NetworkErrorHandler errorHandler;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxwebview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The window resizes when the keyboard opens so page inputs stay visible, and the keyboard
        // starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        presenter = init(getContext());
        presenter.addCallback(ActivityWXWebView.class);
        // Binding must come after setContentView and before configureSettings and setupWebView,
        // which both read the bound wxWebview; calling them first would hit a null field.
        ButterKnife.bind(this);
        configureSettings();
        setupWebView();
    }

    @Override protected void onResume() {
        super.onResume();
        // Hides the base activity's loading dialog every time the screen returns to the
        // foreground.
        loadDialog.hideLoading();
    }

    private void setupWebView() {
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The start page is the stored "HtmlURL", and the same value is the reference host for
        // isHomeOrigin.
        wxWebview.loadUrl(PrefsHelper.getInstance(this).getString("HtmlURL"));
        // Page scripts reach the JsBridge methods through the global object webJs.
        wxWebview.addJavascriptInterface(new JsBridge(), "webJs");
        wxWebview.setWebChromeClient(webChromeClient);
        wxWebview.setWebViewClient(webViewClient);
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    public void getPostTicket() {
        // Posting runs the script call on the thread that owns the WebView, whatever thread calls
        // getPostTicket.
        wxWebview.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override public void run() {
                // The ticket goes only to a page whose host matches the home page's host; after
                // navigation to any other host the call is dropped silently.
                if (!isHomeOrigin(wxWebview.getUrl())) {
                    return;
                }
                // Calls the page's global getToken function with the stored ticket as a
                // single-quoted string literal; whatever it returns is only logged.
                wxWebview.evaluateJavascript("javascript:getToken('" + PrefsHelper.getInstance(ActivityWXWebView.this).getTicket() + "')", new ValueCallback() {
                    @Override public void onReceiveValue(Object o) {
                        logValue((String) o);
                    }
                    public void logValue(String value) {
                        Log.e("value", value);
                    }
                });
            }
        });
    }

    /**
     * Compares hosts only and ignores case, so a page on the same host under another scheme, port
     * or path counts as home, while a subdomain does not. It returns false when either URL is null
     * or the page URL has no host.
     */
    private boolean isHomeOrigin(String url) {
        String home = PrefsHelper.getInstance(this).getString("HtmlURL");
        if (url == null || home == null) return false;
        String pageHost = Uri.parse(url).getHost();
        String homeHost = Uri.parse(home).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(homeHost);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources, then nulls the field so the destroyed view is not
        // reached again through it.
        wxWebview.destroy();
        wxWebview = null;
        presenter.removeCallback(ActivityWXWebView.class);
    }

    @Override public void onBackPressed() {
        // Back steps through the page's own history first and leaves the screen only when there is
        // none.
        if (wxWebview.canGoBack()) wxWebview.goBack();
        else finish();
    }

    /**
     * Same rule as onBackPressed, for the View-based back handler declared in BaseActivity.
     */
    @Override public void back(View view) {
      if (wxWebview.canGoBack()) wxWebview.goBack();
      else finish();
    }

    public void reflush(View view) {
        // Because configureSettings sets LOAD_NO_CACHE, the reload fetches the page again instead
        // of serving it from cache.
        wxWebview.reload();
    }

    private WebViewClient webViewClient = new WebViewClient() {
      /** 拦截所有的URL,进行处理
         * url WebView打开的URL。返回的boolean的取值结果： false WebView自己处理URL 。 true 自己处理URL（包括打开或者忽略该URL），并需要消耗该事件
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("webview", "拦截url:" + url);
            // Returning true stops the WebView from loading the URL. Only that one exact address
            // string is blocked, and every other URL takes the superclass's default decision.
            boolean flag = true;
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(ActivityWXWebView.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                flag = true;
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar appears for each navigation, onProgressChanged fills it, and onPageFinished
            // hides it.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the bar keeps the last real title and currentUrl keeps
            // the URL of the page that supplied it.
            if (!AppUtils.isEmpty(title)) {
                tvTitle.setText(title);
                currentUrl = view.getUrl();
            }
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches ProgressBar's default maximum.
            progressbar.setProgress(newProgress);
        }
    };

    @Override public void onSuccess(int requestCode, JSONObject result) {
        switch (requestCode) {
            // For request code 204, a Code of "1" stores DataObj as the new ticket and hands it to
            // the page. Any other Code value sends the user to ActivityLogin with LogionCode "-1"
            // and closes every activity on the stack.
            case 204: if (result.optString("Code").equals("1")) {
                PrefsHelper.getInstance(this).saveTicket(result.optString("DataObj"));
                getPostTicket();
            } else {
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.putExtra("LogionCode", "-1");
                startActivity(intent);
                ActivityStack.getInstance(this).finishAll();
            }
            break;
            default:
            break;
        }
    }

    /**
     * Array replies are ignored on this screen.
     */
    @Override public void onSuccess(int requestCode, JSONArray result) {

    }

    @Override public void onFaile(int statusCode, int requestCode, String message) {
        // The handler gets this activity both as context and as callback, along with the
        // presenter, so it can act on the failure itself.
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    /** Methods exposed to the page script as "webJs". */
    public class JsBridge {
        /**
         * Asks for a new ticket tagged with this device's Android ID; because this activity is
         * passed as the callback, the reply lands in onSuccess or onFaile.
         */
        @JavascriptInterface public void updateOAuth() {
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("DEVICE_ID", AppUtils.getAndroidId(ActivityWXWebView.this));
            presenter.getNewTicket(mapParam, ActivityWXWebView.this);
        }

        // The page calls this on a background thread, so the toast and the popup are made on the
        // main thread.
        @JavascriptInterface public void share(final String title, final String url) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // When the messaging app is not installed, the user only sees a toast and no
                    // popup opens.
                    if (!AppConfig.wxApi.isWXAppInstalled()) {
                        ToastUtil.showToast(ActivityWXWebView.this, "您还未安装微信客户端");
                    } else {
                        showSharePopup(title, url);
                    }
                }
            });
        }
    }

    private void showSharePopup(final String title, final String url) {
        // Inflated with no parent, so the popup's own WRAP_CONTENT size governs the layout.
        shareMenuView = LayoutInflater.from(this).inflate(R.layout.layout_share_select, null);
        sharePopup = new PopupWindow(shareMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#FFFFFF"));
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        sharePopup.setBackgroundDrawable(dw);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.update();
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        AutoLinearLayout homeMenu = (AutoLinearLayout) shareMenuView.findViewById(R.id.layout_menu_home);
        AutoLinearLayout orderMenu = (AutoLinearLayout) shareMenuView.findViewById(R.id.layout_menu_order);
        // last argument: 0 shares to a chat, 1 to the timeline
        homeMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The chat share passes a fixed string where the timeline share below repeats the
                // page title.
                AppUtils.shareWebpage(ActivityWXWebView.this, url, "示例商店", title, R.mipmap.icon, 0);
            }
        });
        orderMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AppUtils.shareWebpage(ActivityWXWebView.this, url, title, title, R.mipmap.icon, 1);
            }
        });
    }

    private void configureSettings() {
        webSettings = wxWebview.getSettings();
        // JavaScript has to stay on for the webJs bridge and for the getToken call in
        // getPostTicket.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode scales the page to the screen width when it first
        // loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Zoom stays supported while both the built-in and the on-screen zoom controls are off.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
    }

}
