/*
 * Robolectric tests drive the rating screen against the stub server. Each test first creates a
 * paid, delivered order through the API, then opens ActivityComment on it and waits until the
 * order and the upload token have loaded. Moods, tags, star touches, picture picks and the time
 * picker all go through the real views. What was posted is then checked by reading the server back
 * with the logged-in user's Ticket header. Views are laid out at 480 by 4000 pixels before child
 * indexes or touch coordinates are used, because an unlaid-out RecyclerView has no children.
 */
package com.altavel.consumer.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityComment;
import com.altavel.consumer.activity.ActivityCommentRules;
import com.altavel.consumer.activity.ActivityCommentSuccess;
import com.altavel.consumer.activity.PicturePreviewActivity;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Rating a delivered order, with pictures uploaded through Qiniu's SDK, and its reward. */
public class CommentTest extends AppTestBase {

    @Test
    public void ratingWithStarsTagsCommentAndTwoPicturesPostsItAndShowsTheReward() throws Exception {
        // Each test logs in with its own phone number, so the comments and red packets it reads
        // back are that user's.
        String orderId = deliveredOrder("13700000151", 301);
        ActivityComment screen = openComment(orderId);

        click(screen, R.id.smile_lay);
        ViewGroup riderTags = screen.findViewById(R.id.rider_flowlayout);
        // Only an unhappy mood makes a rider tag required, as the second test checks; here the tag
        // is extra data that is not asserted.
        riderTags.getChildAt(0).performClick();
        rate(screen, R.id.star, 5);
        ViewGroup shopTags = screen.findViewById(R.id.shop_flowlayout);
        shopTags.getChildAt(0).performClick();
        rate(screen, R.id.taste, 4);
        rate(screen, R.id.picking, 3);
        assertEquals("超赞", text(screen, R.id.star_tips));
        type(screen, R.id.edt_shop_comment, "水很新鲜");
        addPicture(screen, (RecyclerView) screen.findViewById(R.id.pic_list), "a");
        addPicture(screen, (RecyclerView) screen.findViewById(R.id.pic_list), "b");
        RecyclerView pics = screen.findViewById(R.id.pic_list);
        layout(pics);
        // The add cell stays at child 0 and the pictures follow it, so after two picks child 2 is
        // the second picture; tapping it must open the preview rather than the chooser.
        pics.getChildAt(2).performClick();
        startNext(screen, PicturePreviewActivity.class);
        click(screen, R.id.comment_rules);
        startNext(screen, ActivityCommentRules.class);
        // the goods of the order: a thumbs-up
        RecyclerView goods = screen.findViewById(R.id.food_list);
        goods.getChildAt(0).findViewById(R.id.zan_lay).performClick();
        // a corrected delivery time
        click(screen, R.id.check_time);
        // The time picker is a PopupWindow, found through the application's shadow rather than the
        // activity's view tree.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_hour)).setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.id_minute)).setCurrentItem(7);
        picker.findViewById(R.id.btn_confirm).performClick();
        // Wheel items 3 and 7 come back as the hour and minute in the text, zero-padded to two
        // digits.
        assertEquals("03:07", text(screen, R.id.deliverytime));

        // checkedPerformClick refuses a view that is not shown or not enabled, so this also proves
        // that the ratings above enable the button.
        assertTrue(shadowOf((View) screen.findViewById(R.id.btn_sure)).checkedPerformClick());
        // The screen finishes only once the post has gone through, so the server reads below see
        // the new comment.
        waitFor("the comment to post", screen::isFinishing);

        // The comment at index 0 of the first page is taken as this one; IsSelf below confirms
        // that it belongs to the logged-in user.
        JSONObject comment = api("/api/CompanyHomeApi/GetCompanyComment?companyId=3&pageIndex=1&pageSize=10")
                .getJSONArray("CommentList").getJSONObject(0);
        assertTrue(comment.getBoolean("IsSelf"));
        assertEquals("水很新鲜", comment.getString("CommentInfo"));
        assertEquals("5", comment.getString("Grade"));
        assertEquals(2, comment.getJSONArray("PicList").length());
        assertEquals("矿泉水", comment.getJSONArray("GoodsZanList").getJSONObject(0).getString("GoodsName"));
        assertTrue(comment.getString("Remark").length() > 0);

        // After posting, the next activity started must be the success screen.
        final ActivityCommentSuccess success = startNext(screen, ActivityCommentSuccess.class);
        click(success, R.id.comment_success_red);
        waitFor("the reward", () -> success.findViewById(R.id.comment_success_red_tips).getVisibility() == View.VISIBLE);
        // The reward is looked up among the user's red packets by name, keeping the last match. If
        // none matches, reward stays null and parseDouble throws, failing the test.
        JSONArray packets = apiArray("/api/MySelfApi/GetConsumerRedPacket");
        String reward = null;
        for (int i = 0; i < packets.length(); i++) {
            if (packets.getJSONObject(i).getString("RedPacketName").equals("评价红包")) {
                reward = packets.getJSONObject(i).getString("RedPacketMoney");
            }
        }
        // The amounts are compared as doubles, so the server's and the label's number formats do
        // not need to match.
        assertEquals(Double.parseDouble(reward), Double.parseDouble(text(success, R.id.money)), 0.001);
    }

    @Test
    public void submitStaysRefusedUntilMoodAndEveryStarRatingAreSetAndAnUnhappyRiderGetsATag() throws Exception {
        String orderId = deliveredOrder("13700000152", 302);
        ActivityComment screen = openComment(orderId);
        View submit = screen.findViewById(R.id.btn_sure);

        click(screen, R.id.happy_lay);
        rate(screen, R.id.taste, 5);
        rate(screen, R.id.picking, 5);
        assertFalse("no shop stars", submit.isEnabled());
        rate(screen, R.id.star, 4);
        assertTrue(submit.isEnabled());
        // Zero stars touches the bar's left edge, which takes the shop rating back to none.
        rate(screen, R.id.star, 0);
        assertFalse("shop stars taken back", submit.isEnabled());
        rate(screen, R.id.star, 2);
        // Switching the mood to unhappy after all the stars are set disables the button again,
        // until a rider tag is picked.
        click(screen, R.id.sad_lay);
        assertFalse("an unhappy rider needs a tag", submit.isEnabled());
        ((ViewGroup) screen.findViewById(R.id.rider_flowlayout)).getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        // The button is enabled but never pressed. After an idle the screen must still be open,
        // and the server must still report the order as unrated.
        idle();
        assertFalse(screen.isFinishing());
        assertEquals("nothing posted: still to rate", 1, api("/api/CompanyHomeApi/GetCompanyCommentReviews?orderId=" + orderId).getInt("Code"));
    }

    @Test
    public void aGoodsPictureDeletedBeforePostingIsNotPosted() throws Exception {
        String orderId = deliveredOrder("13700000153", 301);
        ActivityComment screen = openComment(orderId);
        RecyclerView goods = screen.findViewById(R.id.food_list);
        // The first goods row's own picture grid is read only after this tap and an idle.
        goods.getChildAt(0).findViewById(R.id.cai_lay).performClick();
        idle();
        RecyclerView goodsPics = goods.getChildAt(0).findViewById(R.id.pic_list);
        addPicture(screen, goodsPics, "c");
        layout(goodsPics);
        // Child 1 is the single picture just added, since child 0 is the add cell; deleting it
        // must leave an empty PicList on the posted goods comment.
        goodsPics.getChildAt(1).findViewById(R.id.frist_strote_pic1_delect_iv).performClick();

        click(screen, R.id.happy_lay);
        rate(screen, R.id.star, 3);
        rate(screen, R.id.taste, 3);
        rate(screen, R.id.picking, 3);
        assertTrue(shadowOf((View) screen.findViewById(R.id.btn_sure)).checkedPerformClick());
        waitFor("the comment to post", screen::isFinishing);

        JSONObject item = api("/api/CompanyHomeApi/GetGoodsCommentByGoodsId?goodsId=301&pageIndex=1&pageSize=10")
                .getJSONArray("CommentList").getJSONObject(0);
        assertEquals(106, item.getInt("IsZanIdByD"));
        assertEquals(0, item.getJSONArray("PicList").length());
    }

    // ---------------------------------------------------------------- helpers

    private ActivityComment openComment(String orderId) {
        // The screen's extras: the order to rate, position 0, and the gift flag set to false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComment.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("position", 0);
        intent.putExtra("isGiveGiftslog", false);
        final ActivityComment screen = start(ActivityComment.class, intent);
        waitFor("the order to rate", () -> text(screen, R.id.shop_name).equals("一号便利店"));
        // Picking a picture before this token has arrived would mean picking before the screen can
        // upload it.
        waitFor("the upload token", () -> !PrefsHelper.getInstance(screen).getToken().isEmpty());
        return screen;
    }

    /** Taps the add cell of a picture grid, picks "album" in the chooser and returns a picture from it. */
    private void addPicture(ActivityComment screen, RecyclerView grid, String name) throws Exception {
        // The grid is laid out first so that child 0, the add cell, exists to be tapped.
        layout(grid);
        int before = grid.getAdapter().getItemCount();
        grid.getChildAt(0).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        // The album choice must ask for a picked item; the same intent is answered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40 by 30 PNG written to the cache directory stands in for the album picture; the name
        // keeps each pick's file apart.
        File file = new File(screen.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The add cell stays in the grid, so one successful upload raises the item count by
        // exactly one.
        waitFor("the upload of " + name, () -> grid.getAdapter().getItemCount() == before + 1);
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Both dimensions are EXACTLY and 4000 pixels tall, so lists lay out rows well down the
        // screen and getChildAt can reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Touches a star bar where its n-th star ends (0: its left edge). */
    private static void rate(Activity screen, int id, int stars) {
        View bar = screen.findViewById(id);
        layout(bar);
        // The touch lands one pixel inside the end of the n-th star. For example, with a 200-pixel
        // bar and 3 stars, x is 200 * 3 / 5 - 1 = 119; with 0 stars, x is 0.
        float x = bar.getWidth() * stars / 5f - (stars == 0 ? 0 : 1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place, 5 pixels from the top, make a tap with no
        // drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A paid water order of shop 3 (the new user's red packet covers it), delivered: ready to rate. */
    private String deliveredOrder(String phone, int goodsId) throws Exception {
        loginAs(phone);
        // One unit of the goods is added to the cart; the order placed below is built from that
        // cart.
        api("/api/CompanyHomeApi/PostAddOrDesShoppingCart?goodsId=" + goodsId + "&operation=1");
        JSONArray packets = apiArray("/api/MySelfApi/GetConsumerRedPacket");
        // The last red packet flagged IsSendBack is used. If none is flagged, 0 is sent as the
        // packet id.
        int packet = 0;
        for (int i = 0; i < packets.length(); i++) {
            if (packets.getJSONObject(i).getBoolean("IsSendBack")) packet = packets.getJSONObject(i).getInt("ID");
        }
        // The free-text fields are URL-encoded, and the coordinates are fixed.
        JSONObject order = api("/api/OrderApi/PostAddOrder?companyId=3&AddressOfMeal=" + Uri.encode("南京东路1号")
                + "&Telephone=" + phone + "&Linkman=" + Uri.encode("张三") + "&AddressOfLatitude=31.231&AddressOfLongitude=121.472&RedPacketId=" + packet);
        // The server's answer is the failure message, so a refused order shows why.
        assertEquals(order.toString(), 1, order.getInt("Code"));
        String orderId = order.getString("DataObj");
        // Marking the order delivered is what lets the rating screen accept it.
        JSONObject delivered = api("/api/OrderApi/PostOrderDeliveryStatus?orderId=" + orderId);
        assertEquals(delivered.toString(), 1, delivered.getInt("Code"));
        return orderId;
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path).openConnection();
        // The Ticket header stored at login makes each read run as the logged-in user.
        c.setRequestProperty("Ticket", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getTicket());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token. An empty body makes next() throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static JSONObject api(String path) throws Exception {
        return new JSONObject(get(path));
    }

    private static JSONArray apiArray(String path) throws Exception {
        return new JSONArray(get(path));
    }
}
