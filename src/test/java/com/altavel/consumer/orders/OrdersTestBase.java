package com.altavel.consumer.orders;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.util.PrefsHelper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders are submitted for the logged-in user with the requests the confirm page sends (cart, then
 * order); the screens under test are then driven as a person does.
 */
abstract class OrdersTestBase extends AppTestBase {
    static final int SICHUAN_SHOP = 1, STORE_SHOP = 3;
    static final String KUNG_PAO = "101", FISH_MILD = "102:1021", RICE = "103", PLUM_DRINK = "104", WATER = "301";
    private static int nextPhone = 0;

    /** A new user, logged in through the login screen. */
    protected void newUser() {
        loginAs(String.format("137%04d%04d", System.currentTimeMillis() % 10000, ++nextPhone));
    }

    /** The shop list, switched to its order tab as a person does, from the tab bar. */
    protected ActivityShopList orderTab() {
        ActivityShopList shopList = start(ActivityShopList.class);
        click(shopList, R.id.layout_menu_order);
        idle();
        return shopList;
    }

    /** Taps the order tab's page title of that index. */
    protected static void tab(ActivityShopList shopList, int index) {
        ((ViewGroup) shopList.findViewById(R.id.tab)).getChildAt(index).performClick();
        idle();
    }

    /** The list of the order tab's page of that class, once it has loaded. */
    protected static RecyclerView list(ActivityShopList shopList, Class<? extends Fragment> page, int orders) {
        for (Fragment tab : shopList.getSupportFragmentManager().getFragments())
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                final RecyclerView list = f.getView().findViewById(R.id.all_order_list);
                waitFor(orders + " orders in " + page.getSimpleName(), () -> list.getAdapter().getItemCount() == orders + 1);
                return list;
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /**
     * An order of the goods ("id" or "id:property value ids"), one of each. With the red packet a
     * 2-yuan order is covered whole (paid, being processed); else it stays unpaid.
     */
    protected int submitOrder(int shopId, boolean redPacket, String... goods) throws Exception {
        for (String g : goods) {
            String[] idAndProps = g.split(":");
            api("POST", "CompanyHomeApi/PostAddOrDesShoppingCart", new JSONObject().put("goodsId", idAndProps[0])
                    .put("goodsPropertyStr", idAndProps.length > 1 ? idAndProps[1] : "").put("operation", 1));
        }
        int red = redPacket ? api("GET", "OrderApi/GetConfirmOrderList?companyId=" + shopId, null).getInt("RedPacketID") : 0;
        JSONObject reply = api("POST", "OrderApi/PostAddOrder", new JSONObject().put("companyId", shopId)
                .put("Linkman", "张三").put("Telephone", "13700009999").put("AddressOfMeal", "南京东路1号")
                .put("AddressOfLatitude", 31.2304).put("AddressOfLongitude", 121.4737).put("RedPacketId", red));
        assertEquals(reply.toString(), 1, reply.getInt("Code"));
        return Integer.parseInt(reply.getString("DataObj"));
    }

    /** The order's detail as the server gives it. */
    protected JSONObject serverOrder(int orderId) throws Exception {
        return api("GET", "OrderApi/GetOrderDetailsByOrderId?orderId=" + orderId, null);
    }

    /** The orders the server lists for the user: 1 all, 2 waiting for a comment, 3 refunds. */
    protected org.json.JSONArray serverOrders(int selectType) throws Exception {
        return api("GET", "OrderApi/GetConsumerOrder?pageSize=100&selectType=" + selectType, null).getJSONArray("OrderInfo");
    }

    protected JSONObject api(String method, String path, JSONObject body) throws Exception {
        return new JSONObject(call(method, path, body));
    }

    protected String call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Ticket", PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getTicket());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The texts shown by the rows of a list, one string per row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(list.getChildAt(i), text);
            if (text.length() > 0) rows.add(text.toString());
        }
        return rows;
    }

    protected static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) into.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
