/*
 * Walks the order confirm screen end to end for a logged-in user whose cart and addresses are set
 * through the app's own ApiClient. The tests check the price lines worked out from goods,
 * reductions, red packet, delivery and packing fees, the refusals before sending, the data the
 * server keeps for the sent order, and what the app opens after WeChat pay or a red-packet-only
 * payment. Screens the confirm page starts are driven and their results handed back by
 * returnResult, and server replies are awaited through the shared field last.
 */
package com.altavel.consumer.ordersure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityNeed;
import com.altavel.consumer.activity.ActivityOrderSure;
import com.altavel.consumer.activity.ActivitySelectAddress;
import com.altavel.consumer.activity.ActivitySelectRedFee;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.FragmentAllOrder;
import com.altavel.consumer.activity.MainActivity;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.wxapi.WXEntryActivity;
import com.altavel.consumer.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Confirm an order and pay for it (WeChat pay answers unpaid). */
public class OrderSureTest extends AppTestBase {

    @Test
    public void confirmPickAndSubmitLeavesTheOrderUnpaid() throws Exception {
        loginAs("13900000001");
        addToCart(101); // 宫保鸡丁 28 (packing 1)
        addToCart(103); // 米饭 2
        ActivityOrderSure sure = start(ActivityOrderSure.class);
        waitFor("the confirm list", () -> text(sure, R.id.shop_name).equals("老王川菜馆"));
        assertEquals(2, ((RecyclerView) sure.findViewById(R.id.food_list)).getAdapter().getItemCount());
        // 30 of goods, full reduction 5, new-user red packet 5, delivery 3, packing 1
        assertEquals("¥3", text(sure, R.id.delivery_fee));
        assertEquals("-¥5", text(sure, R.id.red_fee));
        assertEquals("已优惠10元", text(sure, R.id.offer_money));
        // 30 - 5 - 5 + 3 + 1 = 24; the two fives make up the 10 in offer_money.
        assertEquals("¥24", text(sure, R.id.all_money));

        // No address yet: submitting is refused
        click(sure, R.id.btn_sure);
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(sure.findViewById(R.id.btn_sure).isEnabled());

        // Pick an address
        addAddress(31.2320, 121.4750);
        click(sure, R.id.add_address);
        ActivitySelectAddress pick = startNext(sure, ActivitySelectAddress.class);
        RecyclerView addresses = pick.findViewById(R.id.address_list);
        waitFor("the addresses", () -> addresses.getChildCount() == 1);
        addresses.getChildAt(0).findViewById(R.id.address_info).performClick();
        returnResult(sure, pick);
        // Choosing the address finishes the pick screen; only after its result is handed back does
        // the confirm page show the address.
        waitFor("the delivery fee of the address", () -> text(sure, R.id.address_info).contains("南京东路200号"));

        // A remark tag from the remark screen
        click(sure, R.id.all_need_lay);
        ActivityNeed need = startNext(sure, ActivityNeed.class);
        ViewGroup tags = need.findViewById(R.id.history_flowlayout);
        waitFor("the remark tags", () -> tags.getChildCount() == 8);
        tags.getChildAt(6).performClick(); // 多放葱, a tag of the new user
        click(need, R.id.tv_commit);
        returnResult(sure, need);
        assertEquals("多放葱", text(sure, R.id.all_need));

        // People number from the popup
        click(sure, R.id.people_number_lay);
        // The people-number list sits in the app's latest popup; all 11 rows must be laid out
        // before row 2 is tapped, which closes the popup and writes 2人.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView numbers = popup.getContentView().findViewById(R.id.people_number_list);
        waitFor("the people numbers", () -> numbers.getChildCount() == 11);
        numbers.getChildAt(2).findViewById(R.id.people_number).performClick();
        assertEquals("2人", text(sure, R.id.people_number));
        assertFalse(popup.isShowing());

        // No red packet: the 5 of it comes back into the total
        click(sure, R.id.red_fee_lay);
        ActivitySelectRedFee red = startNext(sure, ActivitySelectRedFee.class);
        click(red, R.id.layout_no_use);
        returnResult(sure, red);
        assertEquals("不使用", text(sure, R.id.red_fee));
        // Without the red packet: 24 + 5 = 29, and only the full reduction of 5 stays in
        // offer_money.
        assertEquals("已优惠5元", text(sure, R.id.offer_money));
        assertEquals("¥29", text(sure, R.id.all_money));

        // Submit: the order is made, WeChat pay answers unpaid and the order stays unpaid
        click(sure, R.id.btn_sure);
        // The app stores the new order id in preferences on this path, so a non-empty id shows
        // that the order exists on the server.
        waitFor("the pay request", () -> !PrefsHelper.getInstance(sure).getString("orderId").isEmpty());
        JSONObject order = call(api -> api.getOrderDetailsByOrderId(map("orderId",
                PrefsHelper.getInstance(sure).getString("orderId")), cb));
        // Status 44 with an amount of 29, two people and the tag as remark: the server kept every
        // choice made above.
        assertEquals(44, order.optInt("TransactionStatusIdByD"));
        assertEquals(29, order.optDouble("FinalPaymentAmount"), 0.001);
        assertEquals("2人", order.optString("NumberOfTableware"));
        assertEquals("多放葱", order.optString("Remarks"));
        // The WeChat pay answer screen finishes itself and the confirm page, then the order tab
        // starts with the newest row unpaid and showing its pay button.
        WXPayEntryActivity payAnswer = startNext(sure, WXPayEntryActivity.class);
        assertTrue(payAnswer.isFinishing());
        assertTrue(sure.isFinishing());
        ActivityShopList orderTab = startNext(sure, ActivityShopList.class);
        RecyclerView orders = orderList(orderTab);
        assertEquals("订单未付款", ((TextView) orders.getChildAt(0).findViewById(R.id.order_status)).getText().toString());
        assertEquals(View.VISIBLE, orders.getChildAt(0).findViewById(R.id.topay).getVisibility());
    }

    @Test
    public void deliveryRulesRefuseAFarAddressAndRaiseTheFeeForComeUp() throws Exception {
        loginAs("13900000002");
        addAddress(31.3000, 121.5500); // about 10 km from the shop, the default address
        addToCart(101);
        addToCart(103);
        ActivityOrderSure sure = start(ActivityOrderSure.class);
        // The confirm page fills in the default address itself, so no pick screen is needed.
        waitFor("the confirm list", () -> text(sure, R.id.address_info).contains("南京东路200号"));

        // The range check runs when sending, not when the address loads.
        click(sure, R.id.btn_sure);
        assertEquals("选择的地址超出送餐范围，请重新选择地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(sure.findViewById(R.id.btn_sure).isEnabled()); // a nearer address can still be sent

        // 3 × 1.2 = 3.6, and the total rises by the same 0.6 to 24.6; lay_yes puts both back.
        click(sure, R.id.lay_no); // come-up: delivery fee +20%
        assertEquals("¥3.6", text(sure, R.id.delivery_fee));
        assertEquals("¥24.6", text(sure, R.id.all_money));
        click(sure, R.id.lay_yes);
        assertEquals("¥3", text(sure, R.id.delivery_fee));
        assertEquals("¥24", text(sure, R.id.all_money));
    }

    @Test
    public void aRedPacketCoveringTheOrderIsConfirmedWithoutWeChatPay() throws Exception {
        loginAs("13900000003");
        // The next started screen is the shop list, not the login screen.
        MainActivity main = start(MainActivity.class); // the app starts again, with the stored login
        assertEquals(ActivityShopList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        addAddress(31.2320, 121.4750);
        addToCart(301); // 矿泉水 2 at the convenience store, no delivery fee; the 5 red packet covers it
        ActivityOrderSure sure = start(ActivityOrderSure.class);
        waitFor("the confirm list", () -> text(sure, R.id.shop_name).equals("一号便利店"));

        // A remark on the goods is saved to the cart line on the server
        RecyclerView goods = sure.findViewById(R.id.food_list);
        // The goods row's remark button opens the remark screen; the typed text comes back on the
        // row and, per the later check, reaches the server's Need field.
        goods.getChildAt(0).findViewById(R.id.need_img).performClick();
        ActivityNeed need = startNext(sure, ActivityNeed.class);
        type(need, R.id.edt_book_information, "冰的");
        click(need, R.id.tv_commit);
        returnResult(sure, need);
        assertEquals("需求：冰的", ((TextView) goods.getChildAt(0).findViewById(R.id.need)).getText().toString());

        // Cancelled at the full-payment question, the order can still be sent
        click(sure, R.id.btn_sure);
        // The question may appear only after an asynchronous reply, hence the wait for a dialog
        // that holds the button.
        waitFor("the full-payment question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(sure.findViewById(R.id.btn_sure).isEnabled());
        // Resetting the dialog shadow makes the next wait see only the dialog from the second
        // press, not the cancelled one.
        ShadowDialog.reset();
        click(sure, R.id.btn_sure);
        waitFor("the full-payment question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor("the shop list", () -> shadowOf(sure).peekNextStartedActivity() != null);
        Intent next = shadowOf(sure).peekNextStartedActivity();
        // On this path the intent the app starts carries state 1.
        assertEquals(1, next.getIntExtra("state", 0));
        JSONObject order = call(api -> api.getOrderDetailsByOrderId(map("orderId",
                PrefsHelper.getInstance(sure).getString("orderId")), cb));
        assertEquals(30, order.optInt("TransactionStatusIdByD")); // paid by the red packet
        assertEquals("冰的", order.optJSONArray("OrderDetails").optJSONObject(0).optString("Need"));

        // The order tab offers the red packet to share with the server's link; a share closes it
        ActivityShopList orderTab = startNext(sure, ActivityShopList.class);
        orderList(orderTab);
        // The red-packet popup shows after the list loads; sharing from it opens a second popup,
        // and starting the WeChat entry screen closes both.
        waitFor("the red packet", () -> popup() != null && popup().getContentView().findViewById(R.id.share_tv) != null);
        PopupWindow redPacket = popup();
        redPacket.getContentView().findViewById(R.id.share_tv).performClick();
        PopupWindow share = popup();
        share.getContentView().findViewById(R.id.layout_menu_home).performClick();
        startNext(orderTab, WXEntryActivity.class);
        assertFalse(redPacket.isShowing());
        assertFalse(share.isShowing());
    }

    // ---- helpers

    private static PopupWindow popup() {
        // Read again on each call, so it always gives the newest popup, which replaces any earlier
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The order tab's list of all orders, once it shows the newest. */
    private static RecyclerView orderList(ActivityShopList shopList) {
        for (Fragment tab : shopList.getSupportFragmentManager().getFragments())
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentAllOrder) {
                RecyclerView list = page.getView().findViewById(R.id.all_order_list);
                // A count above 1 together with a laid-out child means at least one order row can
                // be read.
                waitFor("the order list", () -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError("the order tab is not shown");
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private static void returnResult(Activity from, Activity screen) {
        // Robolectric does not hand back activity results by itself: once the screen finishes, its
        // result code and intent go to the starting screen, and idling runs whatever the result
        // triggers.
        waitFor(screen.getClass().getSimpleName() + " to finish", screen::isFinishing);
        shadowOf(from).receiveResult(new Intent(from, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Holds the reply of the request in flight; call sets it to null first so the wait sees only
     * the new reply.
     */
    private JSONObject last;
    private final ResultCallback cb = new ResultCallback() {
        // An array reply or a failure ends the wait with an empty object, so callers read 0 from
        // optInt and their Code checks fail.
        @Override public void onSuccess(int code, JSONObject result) { last = result; }
        @Override public void onSuccess(int code, JSONArray result) { last = new JSONObject(); }
        @Override public void onFaile(int code, int status, String desc) { last = new JSONObject(); }
    };

    /** Sends a request through the app's ApiClient and waits for its reply. */
    private JSONObject call(Consumer<ApiClient> request) {
        // A new ApiClient for every request, registered with the callback's class before sending.
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        api.addCallback(cb.getClass());
        last = null;
        request.accept(api);
        waitFor("the reply", () -> last != null);
        return last;
    }

    /** The request the shop menu sends when "+" is tapped on a goods without properties. */
    private void addToCart(int goodsId) throws Exception {
        // Sends weigh 0 and operation 1; any Code other than 1 fails the test.
        JSONObject reply = call(api -> api.addOrDesShoppingCart(json("weigh", "0", "goodsId", goodsId,
                "goodsPropertyStr", "", "operation", 1), cb));
        assertEquals(1, reply.optInt("Code"));
    }

    /** The address the add-address screen saves. */
    private void addAddress(double latitude, double longitude) {
        // Saved with SpecialAddress false; any Code other than 1 fails the test.
        JSONObject reply = call(api -> api.editAddress(json("Linkman", "张三", "Gender", "先生", "PhoneNumber",
                "13900000009", "AddressOfMeal", "南京东路200号", "HouseNumber", "3楼", "AddressOfMealLatitude", latitude,
                "AddressOfMealLong", longitude, "SpecialAddress", false), cb));
        assertEquals(1, reply.optInt("Code"));
    }

    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            // Keys sit at even positions and values at odd ones; an odd count or a non-String key
            // throws inside the try and comes out as IllegalStateException.
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // An odd count throws ArrayIndexOutOfBoundsException; a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException when the id's view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
