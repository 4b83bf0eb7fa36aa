/*
 * Exercises the mine tab and the screens it opens: nickname, head picture and meal-ticket
 * settings, feedback, invites, promotion codes, the merchant app download, the web page and
 * logout. Each test logs in and drives the screens with clicks, popups and results handed back to
 * them. It then checks a toast or a view, or it checks the server's own data through api, download
 * or serverList. WeChat is replaced by a list that keeps the requests sent to it. Scanning works
 * by placing a QR picture where the capture screen reads its camera image. Native graphics mode
 * gives bitmaps real pixels, so the pictures and QR codes survive PNG encoding.
 */
package com.altavel.consumer.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityBookInformation;
import com.altavel.consumer.activity.ActivityInvite;
import com.altavel.consumer.activity.ActivityPromotion;
import com.altavel.consumer.activity.ActivitySettled;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.ActivityUseList;
import com.altavel.consumer.activity.ActivityWXWebView;
import com.altavel.consumer.activity.FragmentMine;
import com.altavel.consumer.activity.MainActivity;
import com.altavel.consumer.activity.PictureInviteActivity;
import com.altavel.consumer.response.HttpClient;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.zxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The mine tab and the screens it opens, against the server replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTestBase {

    @Test
    public void mineTabShowsTheUserAndStoresNicknameHeadPictureAndMealTicketSwitch() throws Exception {
        ActivityShopList shop = openMineTab("13800000017");
        FragmentMine mine = mineFragment(shop);
        // The first nickname is built from the last four digits of the phone number.
        assertEquals("用户0017", text(mine, R.id.user_name));

        click(shop, R.id.user_name);
        View nameDialog = latestPopup().getContentView();
        ((TextView) nameDialog.findViewById(R.id.name)).setText("小明");
        // The nickname dialog is a PopupWindow, so it is reached as the latest popup.
        nameDialog.findViewById(R.id.commit).performClick();
        waitFor("the new nickname", () -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", text(mine, R.id.user_name));
        // The new name is stored on the server, not only shown in the view.
        assertEquals("小明", api("MySelfApi/GetConsumerInfo").getString("ConsumerNickName"));

        click(shop, R.id.mine_img);
        latestPopup().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        Intent pick = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = MineFiles.png(RuntimeEnvironment.getApplication(), "head.png", 0xFF3366CC);
        // Returning the file's uri as the picked picture makes the app upload it.
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the new head picture", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((ImageView) mine.getView().findViewById(R.id.mine_img)).getDrawable() instanceof BitmapDrawable);
        String head = api("MySelfApi/GetConsumerInfo").getString("Headimgurl");
        // The downloaded Headimgurl has the same byte length as the file, which shows the picture
        // arrived whole.
        assertEquals(picture.length(), download(head).length);

        // The switch flips whatever value is stored, so the wait compares with the value read
        // first.
        boolean before = api("MySelfApi/GetConsumerInfo").getBoolean("IsUseMealTicket");
        click(shop, R.id.must_select_img);
        waitFor("the meal ticket switch", () -> api("MySelfApi/GetConsumerInfo").optBoolean("IsUseMealTicket") != before);
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOrTooLongTextIsRefused() throws Exception {
        ActivityShopList shop = openMineTab("13800000018");
        click(shop, R.id.layout_book_information);
        final ActivityBookInformation book = startNext(shop, ActivityBookInformation.class);
        // Commit stays disabled while the box is empty.
        assertFalse(book.findViewById(R.id.tv_commit).isEnabled());

        // 201 copies of one character, one past the 200-character limit the toast names.
        type(book, R.id.edt_book_information, new String(new char[201]).replace('\0', '太'));
        click(book, R.id.tv_commit);
        waitFor("the refusal", () -> "意见或建议不能超过200字".equals(ShadowToast.getTextOfLatestToast()));
        // A refused text leaves the screen open.
        assertFalse(book.isFinishing());

        type(book, R.id.edt_book_information, "希望增加夜宵");
        click(book, R.id.tv_commit);
        waitFor("the thanks", book::isFinishing);
        assertEquals("感谢您的宝贵意见与建议，我们会努力做到更好。", ShadowToast.getTextOfLatestToast());
        // The server's feedback list is read directly; the newest entry is last, and its index 2
        // holds the text.
        List<String[]> feedback = serverList("feedback");
        assertEquals("希望增加夜宵", feedback.get(feedback.size() - 1)[2]);
    }

    @Test
    public void inviteShowsTheCountSharesTheLinkAndOpensThePicture() {
        // WeChat is replaced before the screens open, so every share lands in shared.
        final List<BaseReq> shared = requestsToWeChat();
        ActivityShopList shop = openMineTab("13800000019");
        click(shop, R.id.layout_invite);
        final ActivityInvite invite = startNext(shop, ActivityInvite.class);
        waitFor("the invite count", () -> "0".equals(text(invite, R.id.red_num)));
        assertEquals("5.00", text(invite, R.id.red_money));

        click(invite, R.id.url_tv);
        // In the share popup this item shares to the timeline scene.
        latestPopup().getContentView().findViewById(R.id.layout_menu_order).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) shared.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("/invite/"));

        click(invite, R.id.facetoface_invite);
        PictureInviteActivity picture = startNext(invite, PictureInviteActivity.class);
        assertEquals("邀请好友得红包", text(picture, R.id.tv_invite));
    }

    @Test
    public void aScannedPromotionCodeIsBoundAndListedInTheMealTicketRecords() throws Exception {
        ActivityShopList shop = openMineTab("13800000020");
        click(shop, R.id.use_list);
        final ActivityUseList empty = startNext(shop, ActivityUseList.class);
        // Before any code is bound, the record list is empty and shows its message.
        waitFor("the empty list", () -> empty.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无饭票使用记录", text(empty, R.id.no_attribute_tv));

        click(shop, R.id.layout_sweep);
        final ActivityPromotion promotion = startNext(shop, ActivityPromotion.class);
        waitFor("the promotion state", () -> "绑定推广码".equals(text(promotion, R.id.url_tv)));
        scan(promotion, "TG9999");
        // An unknown code is refused with a toast, and the state stays unbound.
        waitFor("the refusal", () -> "无效的推广码".equals(ShadowToast.getTextOfLatestToast()));
        scan(promotion, "TG8001");
        waitFor("the binding", () -> "已绑定推广码".equals(text(promotion, R.id.url_tv)));
        // Once a code is bound the button is disabled.
        assertFalse(promotion.findViewById(R.id.url_tv).isEnabled());
        assertTrue(api("MySelfApi/GetConsumerMealTicket").getBoolean("IsPromotion"));

        click(shop, R.id.use_list);
        final ActivityUseList list = startNext(shop, ActivityUseList.class);
        final RecyclerView rows = list.findViewById(R.id.search_list);
        waitFor("the record", () -> rows.getChildCount() == 1);
        // Binding adds one reward record of 20 to the meal ticket, shown with the balance after
        // it.
        assertEquals("推广奖励", ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("+20", ((TextView) rows.getChildAt(0).findViewById(R.id.use_money)).getText().toString());
        assertEquals("余¥20", ((TextView) rows.getChildAt(0).findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void settleInDownloadsTheMerchantAppAndOpensTheInstaller() throws Exception {
        ActivityShopList shop = openMineTab("13800000021");
        click(shop, R.id.layout_settled);
        final ActivitySettled settled = startNext(shop, ActivitySettled.class);
        click(settled, R.id.download_tv);
        waitFor("the download dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The dialog's positive button first asks for the setting that allows installing unknown
        // apps; RESULT_OK handed back means the user allowed it.
        Intent allow = shadowOf(settled).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        shadowOf(settled).receiveResult(allow, Activity.RESULT_OK, null);

        // The settings screen asked for above may still stand in the list of started screens.
        final Intent[] started = new Intent[1];
        // Each poll takes one started intent, skips intents for the settings screen and keeps the
        // first other one in the array, which the lambda may write though the variable is final.
        waitFor("the installer", () -> {
            Intent next = shadowOf(settled).getNextStartedActivity();
            if (next != null && !Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String url = HttpClient.host(settled) + "/download/merchant.apk";
        // The file the installer is pointed at must match the server's apk byte for byte.
        assertArrayEquals(download(url), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void theWebPageOpensItsUrlGetsTheNewTicketItAsksForAndSharesItsUrl() throws Exception {
        loginAs("13800000022");
        String page = HttpClient.host(RuntimeEnvironment.getApplication()) + "/html/welcome";
        // The web screen opens the address saved under HtmlURL.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("HtmlURL", page);
        ActivityWXWebView web = start(ActivityWXWebView.class);
        // The WebView is the first child of the wx_webview container.
        final WebView inner = (WebView) ((ViewGroup) web.findViewById(R.id.wx_webview)).getChildAt(0);
        assertEquals(page, shadowOf(inner).getLastLoadedUrl());

        String old = PrefsHelper.getInstance(web).getTicket();
        ((ActivityWXWebView.JsBridge) shadowOf(inner).getJavascriptInterface("webJs")).updateOAuth();
        // updateOAuth, called the way the page would call it, renews the ticket and hands it to
        // the page by evaluating getToken with the new value.
        waitFor("the script call", () -> shadowOf(inner).getLastEvaluatedJavascript() != null);
        String ticket = PrefsHelper.getInstance(web).getTicket();
        assertNotEquals(old, ticket);
        assertEquals("javascript:getToken('" + ticket + "')", shadowOf(inner).getLastEvaluatedJavascript());

        // The page asks to share itself, on the bridge's own thread: the shared page is its url,
        // under its title.
        List<BaseReq> shared = requestsToWeChat();
        Thread bridge = new Thread(() -> ((ActivityWXWebView.JsBridge) shadowOf(inner).getJavascriptInterface("webJs")).share("欢迎", page));
        bridge.start();
        bridge.join();
        // Joining the bridge thread and then idling runs any work it handed to the main thread, so
        // the share popup exists before it is looked up.
        idle();
        // Here this popup item sends the share.
        latestPopup().getContentView().findViewById(R.id.layout_menu_home).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) shared.get(0);
        assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("示例商店", req.message.title);
        assertEquals("欢迎", req.message.description);
    }

    @Test
    public void anExpiredTicketIsRenewedALongNicknameRefusedAndLogoutLeavesTheLogin() {
        loginAs("13800000023");
        final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // An expired ticket forces a renewal, and the isMine extra opens the screen straight on
        // the mine tab.
        prefs.saveTicket("expired");
        ActivityShopList shop = start(ActivityShopList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityShopList.class).putExtra("isMine", "mine"));
        waitFor("a new ticket", () -> !"expired".equals(prefs.getTicket()));
        assertEquals("用户0023", api("MySelfApi/GetConsumerInfo").optString("ConsumerNickName"));

        click(shop, R.id.user_name);
        View nameDialog = latestPopup().getContentView();
        ((TextView) nameDialog.findViewById(R.id.name)).setText("一二三四五六七八九十一");
        // Eleven characters, one over the limit of 10; the check happens on the spot, so the toast
        // is there without waiting.
        nameDialog.findViewById(R.id.commit).performClick();
        assertEquals("请输入10字符内的昵称", ShadowToast.getTextOfLatestToast());
        // idle gives any request a chance to run, so the unchanged name on the server shows that
        // none was sent.
        idle();
        assertEquals("用户0023", api("MySelfApi/GetConsumerInfo").optString("ConsumerNickName"));
        nameDialog.findViewById(R.id.cencel).performClick();

        click(shop, R.id.exit);
        // Logout sets the login state to -1 and returns to MainActivity, which then starts no
        // other screen.
        assertEquals("-1", prefs.getLoginState());
        MainActivity main = startNext(shop, MainActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityShopList openMineTab(String phone) {
        loginAs(phone);
        ActivityShopList shop = start(ActivityShopList.class);
        click(shop, R.id.layout_menu_mine);
        final FragmentMine mine = mineFragment(shop);
        // The name view holds a placeholder until the user info arrives from the server.
        waitFor("the user info", () -> !"昵称".equals(text(mine, R.id.user_name)));
        return shop;
    }

    /** Points the camera at a QR code holding text, and scans it from the promotion screen. */
    private void scan(ActivityPromotion promotion, String text) throws Exception {
        // The capture screen takes its camera image from this system property, which is set here
        // to a QR code holding text.
        System.setProperty("consumer.camera.image",
                MineFiles.qr(RuntimeEnvironment.getApplication(), "scan.png", text).getPath());
        try {
            click(promotion, R.id.url_tv);
            Intent scan = shadowOf(promotion).getNextStartedActivityForResult().intent;
            // The capture screen, started with the scan request, finishes with result code 2 right
            // after starting, and its result is handed back to the promotion screen as a real scan
            // would be.
            CaptureActivity capture = start(CaptureActivity.class, scan);
            assertEquals(2, shadowOf(capture).getResultCode());
            shadowOf(promotion).receiveResult(scan, 2, shadowOf(capture).getResultIntent());
        } finally {
            // Cleared even when the scan fails, so later screens read no leftover picture.
            System.clearProperty("consumer.camera.image");
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A list the server keeps (package-private in the server replacement). */
    @SuppressWarnings("unchecked")
    static <T> List<T> serverList(String name) throws Exception {
        // store is a private field of the server, reached by reflection, and within it the list
        // field called name; the element type T is unchecked and chosen by the caller, as String[]
        // is for feedback.
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server());
        Field list = store.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<T>) list.get(store);
    }

    static FragmentMine mineFragment(ActivityShopList shop) {
        // Returns the first FragmentMine the activity holds, and fails if none has been created.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) {
                return (FragmentMine) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Keeps what the app sends to WeChat, in place of WeChat. */
    static List<BaseReq> requestsToWeChat() {
        // Each call puts a new list behind the static AppConfig.wxApi, so only requests sent after
        // the call are kept; the app is told that WeChat is installed, and sendReq records every
        // request and returns true.
        final List<BaseReq> sent = new ArrayList<>();
        AppConfig.wxApi = new IWXAPI() {
            public boolean registerApp(String appId) { return true; }
            public boolean isWXAppInstalled() { return true; }
            public boolean sendReq(BaseReq req) { return sent.add(req); }
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        };
        return sent;
    }

    static PopupWindow latestPopup() {
        // The latest popup shown anywhere in the application, and a failure if none has been
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    /** Asks the server directly, with the app's ticket. */
    static JSONObject api(String path) {
        try {
            // The reply is parsed as JSON; any exception becomes an AssertionError, so the method
            // can be called inside waitFor lambdas, which cannot throw checked exceptions.
            return new JSONObject(new String(download(HttpClient.host(RuntimeEnvironment.getApplication()) + "/api/" + path), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The ticket header makes the server answer as the logged-in user, and any status but 200
        // fails the test.
        connection.setRequestProperty("Ticket", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getTicket());
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB blocks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
