/*
 * Static, stateless helpers that the screens call directly; nothing here keeps state between
 * calls. The two WeChat requests go through AppConfig.wxApi, so they only work once that object
 * has been created. Each of the three badge setters runs the same two steps on its view's
 * BGABadgeViewHelper: first styleBadge, then showBadge. buildSign reuses isEmpty to decide which
 * parameters count as empty.
 */
package com.altavel.consumer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.SortedMap;
import java.util.regex.Pattern;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

/**
 * Small helpers shared by the screens: text and number formatting, the device id, phone calls,
 * badges, and the WeChat login and share requests.
 */
public class AppUtils {
    /**
     * The pattern is anchored and used with matches(), so a 12-digit string, a leading +86 or
     * embedded spaces all fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * randomString picks from these 62 letters and digits, each one equally likely on every draw.
     */
    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Whitespace-only text and the literal "null" count as empty, so a server field printed as
     * "null" is treated as missing; "NULL" is not, because equals is case-sensitive.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new DecimalFormat is built on each call and uses the default locale's symbols; for
     * example, pattern "0.00" with 3.456 gives "3.46".
     */
    public static String formatNumber(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }

    /** "12.50" -> "12.5", "3.00" -> "3", other text unchanged. */
    public static String trimTrailingZeros(Object value) {
        String text = String.valueOf(value);
        // Text with no dot is returned as is, so "100" keeps its zeros instead of becoming "1";
        // exponent forms such as "1.0E10" are also left alone.
        if (text.indexOf('.') < 0 || text.indexOf('E') >= 0) {
            return text;
        }
        // The first replace removes trailing zeros and the second a dot left dangling: "3.00"
        // becomes "3." and then "3".
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * True when the first time is before the second, both read with the pattern. Text that does
     * not parse counts as not in order.
     */
    public static boolean checkDateOrder(String first, String second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // before() is strict, so equal times give false; a null argument throws
            // NullPointerException, which is caught, so it also gives false.
            return format.parse(first).before(format.parse(second));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context, such as the application context, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A screen with a display cutout at its top. */
    public static boolean hasNotch(Activity activity) {
        // Root insets are null until the decor view is attached to a window, so an early call,
        // before the window is shown, reports false.
        if (Build.VERSION.SDK_INT < 28 || activity.getWindow().getDecorView().getRootWindowInsets() == null) {
            return false;
        }
        return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
    }

    /** Colours the text from the first {@code from} to the first {@code to} after it. */
    public static void highlightText(String text, char from, char to, int color, TextView target) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(from);
        // The closing character is searched for from the opening one onward; if both are the same
        // character, end equals start and only that one character is coloured.
        int end = start < 0 ? -1 : text.indexOf(to, start);
        if (start >= 0 && end >= 0) {
            // end + 1 makes the closing character part of the coloured range; if either character
            // is missing, the text is set with no colour.
            span.setSpan(new ForegroundColorSpan(color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.setText(span);
    }

    /**
     * A length of zero or less gives an empty string.
     */
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(NONCE_CHARS.charAt(random.nextInt(NONCE_CHARS.length())));
        }
        return builder.toString();
    }

    /** WeChat pay's sign: the MD5, upper case, of the non-empty parameters as k=v joined by &. */
    public static String buildSign(String charset, SortedMap<Object, Object> parameters) {
        StringBuilder builder = new StringBuilder();
        // A SortedMap iterates its keys in sorted order, which fixes the order of the signed
        // string.
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            // Null, blank and "null" values are left out: {a=1, b="", c=3} is joined as "a=1&c=3".
            if (entry.getValue() != null && !isEmpty(entry.getValue().toString())) {
                // The & is written only once the builder already holds a pair, so the string never
                // starts with one.
                builder.append(builder.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return Md5Util.md5(builder.toString(), charset).toUpperCase();
    }

    /** Asks WeChat for a login; WeChat answers the app's WXEntryActivity. */
    public static void loginWechat(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "consumer_login";
        // Throws if AppConfig.wxApi has not been created yet; the state value is sent back with
        // WeChat's answer.
        AppConfig.wxApi.sendReq(req);
    }

    /** Shares a web page to a WeChat chat (scene 0) or to the moments (scene 1). */
    public static void shareWebpage(Context context, String url, String title, String description, int iconRes, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        message.setThumbImage(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each share's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 0 goes to the moments, not only 1.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        AppConfig.wxApi.sendReq(req);
    }

    public static void setBadgeOnFrameLayout(BGABadgeFrameLayout view, String text, int textSize, int textColor, int bgColor,
                                             boolean draggable, int padding, BGABadgeViewHelper.BadgeGravity gravity,
                                             int horizontalMargin, int verticalMargin) {
        // The style is applied before the text is shown, so the badge first appears already
        // styled.
        styleBadge(view.getBadgeViewHelper(), textSize, textColor, bgColor, draggable, padding, gravity, horizontalMargin, verticalMargin);
        showBadge(view.getBadgeViewHelper(), text);
    }

    public static void setBadgeOnImageView(BGABadgeImageView view, String text, int textSize, int textColor, int bgColor,
                                           boolean draggable, int padding, BGABadgeViewHelper.BadgeGravity gravity,
                                           int horizontalMargin, int verticalMargin) {
        styleBadge(view.getBadgeViewHelper(), textSize, textColor, bgColor, draggable, padding, gravity, horizontalMargin, verticalMargin);
        showBadge(view.getBadgeViewHelper(), text);
    }

    public static void setBadgeOnTextView(BGABadgeTextView view, String text, int textSize, int textColor, int bgColor,
                                          boolean draggable, int padding, BGABadgeViewHelper.BadgeGravity gravity,
                                          int horizontalMargin, int verticalMargin) {
        styleBadge(view.getBadgeViewHelper(), textSize, textColor, bgColor, draggable, padding, gravity, horizontalMargin, verticalMargin);
        showBadge(view.getBadgeViewHelper(), text);
    }

    private static void styleBadge(BGABadgeViewHelper helper, int textSize, int textColor, int bgColor, boolean draggable,
                                   int padding, BGABadgeViewHelper.BadgeGravity gravity, int horizontalMargin, int verticalMargin) {
        helper.setBadgeTextSizeSp(textSize);
        helper.setBadgeTextColorInt(textColor);
        helper.setBadgeBgColorInt(bgColor);
        helper.setDragable(draggable);
        helper.setBadgePaddingDp(padding);
        helper.setBadgeGravity(gravity);
        helper.setBadgeHorizontalMarginDp(horizontalMargin);
        helper.setBadgeVerticalMarginDp(verticalMargin);
    }

    /** A count of "0" (the screens set it when a cart is emptied) hides the badge. */
    private static void showBadge(BGABadgeViewHelper helper, String text) {
        // Only the exact text "0" is hidden; "00" or " 0" stays visible.
        helper.showTextBadge(text);
        if ("0".equals(text)) {
            helper.hiddenBadge();
        }
    }
}
