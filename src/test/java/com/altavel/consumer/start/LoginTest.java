/*
 * Drives the start, login and WeChat callback screens against the server reached through server(),
 * using waitFor to wait for its replies. The tests cover a refused number and a wrong SMS code, a
 * phone login that makes the next start skip the buttons, a WeChat login, cancelled logins that
 * must leave no spinner, a user signed in on another device, and a stale ticket. PrefsHelper's
 * login state and ticket show each outcome, and "-1" is the state expected after every failed or
 * ended session.
 */
package com.altavel.consumer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityLogin;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.ActivityUseList;
import com.altavel.consumer.activity.MainActivity;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the phone login, the WeChat login and the session dialogs. */
public class LoginTest extends AppTestBase {

    /**
     * Reads the same preferences the screens write, so the asserts see the login state and ticket
     * they saved.
     */
    private PrefsHelper prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aBadNumberIsRefusedAndAWrongCodeShowsTheServersMessage() {
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.ed_phone, "12345");
        click(login, R.id.btn_check);
        // The five-digit number fails the screen's own check, so no code is requested and the
        // server holds none for it.
        assertEquals("请正确输入手机号!", ShadowToast.getTextOfLatestToast());
        assertNull(server().smsCode("12345"));

        type(login, R.id.ed_phone, "13900000001");
        click(login, R.id.btn_check);
        waitFor("the code", () -> server().smsCode("13900000001") != null);
        // Types a code sure to differ from the one the server sent: if the server sent 000000 this
        // types 111111, otherwise it types 000000.
        type(login, R.id.ed_pwd, server().smsCode("13900000001").equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        // shownToastCount counts every toast of this test, including the bad-number toast, so a
        // count of two means at least one more toast came after it.
        waitFor("the refusal", () -> ShadowToast.shownToastCount() >= 2);
        // A refused login must start no screen and must leave the state at -1.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("-1", prefs().getLoginState());
    }

    @Test
    public void phoneLoginOpensTheShopListAndTheNextStartGoesStraightThere() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_login);
        // getNextStartedActivity removes the intent it returns, so later checks only see newer
        // starts.
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13900000002");
        assertNotEquals("-1", prefs().getLoginState());
        assertFalse(prefs().getTicket().isEmpty());

        // With a saved session, a fresh MainActivity is expected to forward to the shop list and
        // finish itself instead of showing the buttons.
        MainActivity again = start(MainActivity.class);
        assertEquals(ActivityShopList.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatLoginGoesThroughTheCallbackActivityToTheShopList() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_wx_login);
        // The intent is read from the application's shadow. It is then given to start so that the
        // callback screen runs with its extras.
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());

        WXEntryActivity entry = start(WXEntryActivity.class, callback);
        // peek leaves the intent queued, so the assert below can still take it with
        // getNextStartedActivity.
        waitFor("the WeChat login", () -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(ActivityShopList.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getTicket().isEmpty());
    }

    @Test
    public void aLoginLeftOrCancelledInWeChatLeavesNoSpinner() {
        // Built through its controller so the test can pause it, resume it and deliver a result.
        // It is then added to started by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        // the phone login is left with back
        click(main.get(), R.id.btn_login);
        Intent phoneLogin = shadowOf(main.get()).getNextStartedActivity();
        // Pause, then the cancelled result, then resume follows the order in which Android returns
        // to a screen when the user backs out of the one it started.
        main.pause();
        shadowOf(main.get()).receiveResult(phoneLogin, Activity.RESULT_CANCELED, null);
        main.resume();
        assertNoSpinner();
        cancelWeChatLoginAfterThePermissionPrompt(main, R.id.btn_wx_login);

        ActivityController<ActivityLogin> login = Robolectric.buildActivity(ActivityLogin.class).setup();
        started.add(login);
        cancelWeChatLoginAfterThePermissionPrompt(login, R.id.wx_login);
    }

    /** Taps the WeChat button while the permissions are missing, grants them, then cancels in WeChat. */
    private void cancelWeChatLoginAfterThePermissionPrompt(ActivityController<? extends Activity> screen, int button) {
        // The three permissions are denied first so the tap asks for them instead of going on.
        // They are then granted, and the result is fed with request code 0.
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        app.denyPermissions(asked);
        click(screen.get(), button);
        app.grantPermissions(asked);
        int granted = PackageManager.PERMISSION_GRANTED;
        screen.get().onRequestPermissionsResult(0, asked, new int[]{granted, granted, granted});
        // The stub_wx_err_code extra makes the callback report ERR_USER_CANCEL. The callback
        // screen must then finish at once.
        Intent answer = app.getNextStartedActivity().putExtra("stub_wx_err_code", BaseResp.ERR_USER_CANCEL);
        assertTrue(start(WXEntryActivity.class, answer).isFinishing());
        // idle runs the queued work. Pausing and resuming then lets the screen react to the return
        // from WeChat before the spinner check.
        idle();
        screen.pause().resume();
        assertNoSpinner();
    }

    private static void assertNoSpinner() {
        // Passes when no dialog was ever shown or when the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyThatTheUserSignedInElsewhereEndsOnTheStartScreensDialog() {
        loginAs("13900000003");
        // Logs in twice with one number: first as this phone, then with ANDROID_ID changed so that
        // the server sees a second device. The real id is restored so that later calls come from
        // this phone again.
        String thisPhone = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "other-phone");
        loginAs("13900000003");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, thisPhone);
        // A stale ticket makes the list screen call the server, whose reply for this session is
        // expected to open ActivityLogin.
        prefs().saveTicket("stale");
        ActivityUseList list = start(ActivityUseList.class);
        waitFor("the Code -1 reply", () -> shadowOf(list).peekNextStartedActivity() != null
                && shadowOf(list).peekNextStartedActivity().getComponent().getClassName().equals(ActivityLogin.class.getName()));
        // The login screen is expected to finish at once and pass on to MainActivity. MainActivity
        // shows the signed-elsewhere dialog, opens no further screen and leaves the state at -1.
        ActivityLogin login = startNext(list, ActivityLogin.class);
        assertTrue(login.isFinishing());
        MainActivity main = startNext(login, MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该账号已在其他设备登录，如果不是本人操作，请您及时修改密码。",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("-1", prefs().getLoginState());
    }

    @Test
    public void aStaleTicketIsRenewedAndAnUnknownDeviceIsSentBackToLogin() {
        loginAs("13900000004");
        // First round: a stale ticket on the same device is expected to be replaced by a new,
        // non-empty ticket with no user action.
        prefs().saveTicket("stale");
        start(ActivityUseList.class);
        waitFor("a new ticket", () -> !prefs().getTicket().equals("stale") && !prefs().getTicket().isEmpty());

        prefs().saveTicket("stale");
        // Second round: with a device id the server does not know, renewal is expected to fail and
        // the re-login dialog to appear.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "other-device");
        ActivityUseList list = start(ActivityUseList.class);
        waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString().equals("登录失效，请重新登录!"));
        // idle lets any further replies arrive. The count of 1 then catches a second re-login
        // dialog shown for the same failure.
        idle();
        assertEquals("one re-login dialog", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_message) != null
                && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().equals("登录失效，请重新登录!")).count());
        // Confirming the dialog is expected to set the state to -1 and start MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("-1", prefs().getLoginState());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
