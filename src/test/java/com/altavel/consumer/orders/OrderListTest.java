/*
 * Checks the order tab's three pages against orders made through the server API for a fresh user:
 * newest-first order and paging on the all-orders page, and loading of the waiting-for-comment and
 * refund pages after the stored ticket is replaced.
 */
package com.altavel.consumer.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.FragmentAllOrder;
import com.altavel.consumer.activity.FragmentRefund;
import com.altavel.consumer.activity.FragmentWaitComment;
import com.altavel.consumer.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The order tab and its three lists. */
public class OrderListTest extends OrdersTestBase {

    @Test
    public void orderTabListsTheOrdersNewestFirstAndLoadsTheNextPage() throws Exception {
        newUser();
        submitOrder(STORE_SHOP, true, WATER);
        // Eleven orders in all: the store order first, then ten unpaid Sichuan orders, so the
        // store order is the oldest and reachable only on the second page.
        for (int i = 0; i < 10; i++) {
            submitOrder(SICHUAN_SHOP, false, KUNG_PAO);
        }
        ActivityShopList shopList = orderTab();
        RecyclerView list = list(shopList, FragmentAllOrder.class, 10);
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("老王川菜馆|订单未付款|宫保鸡丁|x1|共1件商品，实付|¥32|"));
        assertTrue(rows.get(0), rows.get(0).contains("去支付"));

        // Scrolling far past the end and letting three seconds pass loads the next page; list then
        // waits for 11 orders, that is 12 adapter items.
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list = list(shopList, FragmentAllOrder.class, 11);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows(list);
        String last = rows.get(rows.size() - 1);
        assertTrue(last, last.startsWith("一号便利店|处理中|矿泉水|x1|共1件商品，实付|¥0|"));
        // The red-packet order is paid, so its row has no pay button.
        assertTrue(last, !last.contains("去支付"));
    }

    @Test
    public void theWaitingAndRefundListsRenewAStaleTicketAndShowTheirOrders() throws Exception {
        newUser();
        int refunded = submitOrder(STORE_SHOP, true, WATER);
        // One order is refunded and the other marked delivered, so each of the two other pages
        // holds exactly one order.
        api("POST", "OrderApi/PostRefund", new JSONObject().put("orderId", refunded).put("refundInfo", "下错单了"));
        int received = submitOrder(STORE_SHOP, true, WATER);
        api("POST", "OrderApi/PostOrderDeliveryStatus", new JSONObject().put("orderId", received));
        ActivityShopList shopList = orderTab();
        list(shopList, FragmentAllOrder.class, 2);
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());

        // Before each page switch the ticket is overwritten with a value the server never issued;
        // the page must still show its order.
        prefs.saveTicket("stale");
        tab(shopList, 1);
        String row = rows(list(shopList, FragmentWaitComment.class, 1)).get(0);
        assertTrue(row, row.startsWith("一号便利店|订单已完成|") && row.contains("|评价|"));

        prefs.saveTicket("stale");
        tab(shopList, 2);
        row = rows(list(shopList, FragmentRefund.class, 1)).get(0);
        assertTrue(row, row.startsWith("一号便利店|订单退款完成|"));
    }
}
