/*
 * Drives the order detail screen for orders submitted straight through the server API, then checks
 * what the screen shows, what the server stores and how the order tab's lists follow. Each test
 * starts with a fresh user from newUser, so its lists hold only its own orders. List rows are read
 * with rows, which appends a '|' after every visible text.
 */
package com.altavel.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityOrderDetail;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.FragmentAllOrder;
import com.altavel.consumer.activity.FragmentRefund;
import com.altavel.consumer.activity.FragmentWaitComment;
import com.altavel.consumer.wxapi.WXEntryActivity;
import com.altavel.consumer.wxapi.WXPayEntryActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** An order's detail, and what its buttons change on the server and in the lists. */
public class OrderDetailTest extends OrdersTestBase {

    @Test
    public void paidOrderShowsItsGoodsAndPricesAndARefundWithAReasonMovesItToTheRefundList() throws Exception {
        newUser();
        // Passing true spends the red packet, so the 2-yuan water is covered whole: the detail
        // shows -¥5 and a paid price of ¥0.
        int id = submitOrder(STORE_SHOP, true, WATER);
        ActivityShopList shopList = orderTab();
        // Waits until the all-orders page holds exactly this order; tapping the row's status field
        // is how a person opens the detail.
        RecyclerView list = list(shopList, FragmentAllOrder.class, 1);
        list.getChildAt(0).findViewById(R.id.order_status).performClick();
        ActivityOrderDetail detail = startNext(shopList, ActivityOrderDetail.class);
        // The shop name is filled only after the detail's request returns, so the asserts below
        // wait on it.
        waitFor("the detail", () -> text(detail, R.id.shop_name).equals("一号便利店"));
        assertEquals("处理中", text(detail, R.id.order_status));
        assertTrue(rows(detail.findViewById(R.id.food_list)).get(0).contains("矿泉水"));
        assertEquals("共1件商品", text(detail, R.id.shop_number));
        assertEquals("-¥5", text(detail, R.id.red_fee));
        assertEquals("¥0", text(detail, R.id.shop_price));

        // Sharing the red packet to WeChat closes the share menu
        click(detail, R.id.share_red_img);
        // The share menu is the application's latest popup; its layout_menu_home item must start
        // the WeChat entry screen before the menu counts as closed.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.layout_menu_home).performClick();
        startNext(detail, WXEntryActivity.class);
        assertFalse(share.isShowing());

        click(detail, R.id.reminders);
        // Reminding answers only with a toast, so the test polls the latest toast text.
        waitFor("the reminder", () -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.refund);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView reasons = popup.findViewById(R.id.refund_reason_list);
        // Row 1 of the reason list gives the reason that the next asserts find both on the screen
        // and in the server's RefundInfo.
        reasons.getChildAt(1).performClick();
        popup.findViewById(R.id.btn_sure).performClick();
        waitFor("the refund", () -> text(detail, R.id.order_status).equals("订单退款完成"));
        assertEquals("下错单了", text(detail, R.id.reason_tv));
        assertEquals("下错单了", serverOrder(id).getString("RefundInfo"));

        // After Back and an idle pass, the all-orders row already shows the new status; tab 2 is
        // the refund page, which now lists the order.
        detail.onBackPressed();
        idle();
        assertTrue(rows(list).get(0), rows(list).get(0).contains("|订单退款完成|"));
        tab(shopList, 2);
        assertTrue(rows(list(shopList, FragmentRefund.class, 1)).get(0).startsWith("一号便利店|订单退款完成|矿泉水|"));
    }

    @Test
    public void unpaidOrderStaysUnpaidAfterPayAndBuyAgainPutsItsGoodsBackInTheCart() throws Exception {
        newUser();
        int id = submitOrder(SICHUAN_SHOP, false, KUNG_PAO, FISH_MILD, RICE, PLUM_DRINK);
        ActivityOrderDetail detail = openDetail(id);
        waitFor("the detail", () -> text(detail, R.id.order_status).equals("订单未付款"));
        assertEquals(View.GONE, detail.findViewById(R.id.refund).getVisibility());
        RecyclerView goods = detail.findViewById(R.id.food_list);
        // Only three of the four goods show until the display toggle expands the list and relabels
        // itself.
        assertEquals(3, goods.getAdapter().getItemCount());
        click(detail, R.id.display);
        assertEquals(4, goods.getAdapter().getItemCount());
        assertEquals("点击收起", text(detail, R.id.display));

        click(detail, R.id.buy_again);
        // Buy again fills the Sichuan shop's server cart with the four goods and opens the shop
        // home, so the cart is read only after that start is seen.
        waitFor("the shop page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ActivityShopHome.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        JSONArray cart = new JSONArray(call("GET", "CompanyHomeApi/GetShoppingCart?companyId=" + SICHUAN_SHOP, null));
        assertEquals(4, cart.length());

        // WeChat answers the pay request unpaid: the detail goes back to the order tab
        click(detail, R.id.gotopay);
        // Once the WeChat pay entry screen runs, the detail finishes and starts the shop list with
        // isOrder set to order.
        waitFor("WeChat's answer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        startNext(detail, WXPayEntryActivity.class);
        assertTrue(detail.isFinishing());
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityShopList.class.getName(), back.getComponent().getClassName());
        assertEquals("order", back.getStringExtra("isOrder"));
        // The status is still 44, so the pay attempt changed nothing on the server.
        assertEquals(44, serverOrder(id).getInt("TransactionStatusIdByD"));
    }

    @Test
    public void deliveringOrderShowsTheRiderAndConfirmingReceiptMakesItWaitForAComment() throws Exception {
        // Both properties are cleared in finally so later tests see neither; the location is where
        // the map is expected to centre.
        System.setProperty("stubserver.deliveryStepSeconds", "1");
        System.setProperty(LBSTraceClient.LOCATION_PROPERTY, "31.2320,121.4745");
        try {
            newUser();
            int id = submitOrder(STORE_SHOP, true, WATER);
            // The sleep gives the order time to move on before the detail opens; the wait below
            // then needs the delivering status.
            Thread.sleep(3100);
            ActivityOrderDetail detail = openDetail(id);
            waitFor("the detail", () -> text(detail, R.id.order_status).equals("配送中"));
            MapView map = detail.findViewById(R.id.map);
            assertEquals(View.VISIBLE, map.getVisibility());
            final List<LatLng> centres = new ArrayList<>();
            // The listener records the target of every finished map move while ten seconds of
            // main-looper time let the detail's updates run.
            map.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                public void onMapStatusChangeStart(MapStatus status) { }
                public void onMapStatusChangeStart(MapStatus status, int reason) { }
                public void onMapStatusChange(MapStatus status) { }
                public void onMapStatusChangeFinish(MapStatus status) {
                    centres.add(status.target);
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // A centre within 1e-9 degrees of the set location proves the map followed the rider
            // at least once.
            assertTrue("the map is centred on the rider's position in turn", centres.stream()
                    .anyMatch(c -> Math.abs(c.latitude - 31.2320) < 1e-9 && Math.abs(c.longitude - 121.4745) < 1e-9));

            assertEquals(View.VISIBLE, detail.findViewById(R.id.shop_comment).getVisibility());
            assertEquals("确认收货", text(detail, R.id.shop_comment));
            click(detail, R.id.shop_comment);
            // Receipt is confirmed through a dialog; afterwards the same button offers the
            // comment.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            waitFor("the receipt", () -> text(detail, R.id.order_status).equals("订单已完成"));
            assertEquals("评价", text(detail, R.id.shop_comment));
            detail.onBackPressed();
            ActivityShopList shopList = orderTab();
            tab(shopList, 1);
            // Tab 1 is the page of orders waiting for a comment.
            String row = rows(list(shopList, FragmentWaitComment.class, 1)).get(0);
            assertTrue(row, row.startsWith("一号便利店|订单已完成|矿泉水|") && row.contains("|评价|"));
        } finally {
            System.clearProperty("stubserver.deliveryStepSeconds");
            System.clearProperty(LBSTraceClient.LOCATION_PROPERTY);
        }
    }

    /** The detail as the order list opens it. */
    private ActivityOrderDetail openDetail(int orderId) {
        // orderId travels as a string extra and position as an int, the way the order list starts
        // the screen.
        return start(ActivityOrderDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail.class)
                .putExtra("orderId", "" + orderId).putExtra("position", 0));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
