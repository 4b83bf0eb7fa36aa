/*
 * Drives the address screens from start to finish against the stub server. The tests log in
 * through loginAs and tap views. They hand each finished screen's result back to the screen that
 * started it with returnTo, and they check what the server stored through direct ApiClient calls.
 * Each test logs in with its own number, so the addresses one test saves do not show up in
 * another. The helpers share the field last: cb fills it and call() waits on it, so only one
 * direct request can be in flight at a time. row() scrolls a list before reading a row, because
 * only bound rows have views.
 */
package com.altavel.consumer.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityAddAddress;
import com.altavel.consumer.activity.ActivityAddressMap;
import com.altavel.consumer.activity.ActivityAddressSearch;
import com.altavel.consumer.activity.ActivityNearAddress;
import com.altavel.consumer.activity.ActivityOrderSure;
import com.altavel.consumer.activity.ActivitySelectAddress;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.PrefsHelper;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.Consumer;

/** Addresses, and picking a place on the map, by search or near the device. */
public class AddressTest extends AppTestBase {

    @Test
    public void newUserAddsOnTheMapAndBySearchThenEditsMakesDefaultAndDeletes() {
        loginAs("13700000001");
        // the mine tab opens the list without "where"
        ActivityController<ActivitySelectAddress> list = Robolectric.buildActivity(ActivitySelectAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySelectAddress.class)).setup();
        started.add(list);
        ActivitySelectAddress mine = list.get();
        // The list fills from a reply that arrives later, so the test waits for the empty layer
        // instead of checking at once.
        waitFor("the empty list", () -> mine.findViewById(R.id.seacher_no_lay).getVisibility() == View.VISIBLE);

        // The first address is picked straight from the places near the map's centre.
        addAddress(list, "李雷", "5号楼", map -> pick(map, R.id.near_list, "上海大剧院"));
        // The second address goes through the search screen. Its pick is passed back to the map
        // before the map's own list is tapped.
        addAddress(list, "韩梅梅", "2楼", map -> {
            click(map, R.id.iv_order_searcher);
            ActivityAddressSearch search = startNext(map, ActivityAddressSearch.class);
            type(search, R.id.address_search, "外滩");
            pick(search, R.id.address_list, "外滩");
            returnTo(search, map);
            pick(map, R.id.near_list, "外滩");
        });
        RecyclerView rows = mine.findViewById(R.id.address_list);
        // The checks below by index assume the rows come in the order they were added.
        waitFor("two rows", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("李雷    男士    13700000001", rowText(rows, 0, R.id.people_info));
        assertEquals("上海大剧院~5号楼", rowText(rows, 0, R.id.address_info));
        assertEquals("外滩~2楼", rowText(rows, 1, R.id.address_info));
        // The server's copy is read directly, so these checks see the coordinates of the picked
        // places as they were stored, within 1e-6.
        JSONArray saved = serverAddresses();
        assertEquals(31.2310, saved.optJSONObject(0).optDouble("AddressOfMealLatitude"), 1e-6);
        assertEquals(121.4900, saved.optJSONObject(1).optDouble("AddressOfMealLong"), 1e-6);

        // edit the first one
        row(rows, 0).findViewById(R.id.type_edit_img).performClick();
        // The edit screen is started from the intent the row's edit icon produced. Its stored
        // values arrive later, hence the wait on the name field.
        ActivityAddAddress edit = startNext(mine, ActivityAddAddress.class);
        waitFor("the stored address", () -> "李雷".equals(text(edit, R.id.ed_name)));
        assertEquals("编辑地址", text(edit, R.id.title));
        type(edit, R.id.ed_name, "李雷雷");
        click(edit, R.id.btn_sure);
        // Saving finishes the form; pausing and resuming the list brings the edited row in.
        waitFor("the save", edit::isFinishing);
        list.pause().resume();
        waitFor("the edited row", () -> rowText(rows, 0, R.id.people_info).startsWith("李雷雷"));

        // a tap on the second makes it the default and closes the list
        row(rows, 1).findViewById(R.id.people_info).performClick();
        waitFor("the default", mine::isFinishing);
        // The server is asked again, so the default flag is checked where it is stored, and the
        // first address must have lost it.
        assertTrue(serverAddresses().optJSONObject(1).optBoolean("IsDefault"));
        assertFalse(serverAddresses().optJSONObject(0).optBoolean("IsDefault"));

        // delete the first one (asks first)
        ActivitySelectAddress again = start(ActivitySelectAddress.class);
        RecyclerView rows2 = again.findViewById(R.id.address_list);
        // A freshly started list may not have its adapter yet, hence the null check.
        waitFor("two rows", () -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 2);
        row(rows2, 0).findViewById(R.id.type_trash_img).performClick();
        // The delete asks for confirmation first; the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor("one row", () -> rows2.getAdapter().getItemCount() == 1);
        // The row left is the second address, so its contact line is now at index 0.
        assertEquals("韩梅梅    男士    13700000001", rowText(rows2, 0, R.id.people_info));
        assertEquals(1, serverAddresses().length());
    }

    @Test
    public void confirmScreenGetsThePickedAddressWithItsDeliveryFee() {
        loginAs("13700000002");
        // One item is put in the cart through the API so that the confirm screen has an order to
        // show. The reply's Code must be 1.
        assertEquals(1, call(api -> api.addOrDesShoppingCart(json("weigh", "0", "goodsId", 203,
                "goodsPropertyStr", "", "operation", 1), cb)).optInt("Code"));
        // Two addresses are saved straight through the API. The first one saved is expected to be
        // shown by default.
        saveAddress("张三", "上海大剧院", 31.2310, 121.4698);
        saveAddress("李四", "外滩", 31.2400, 121.4900);
        ActivityOrderSure sure = start(ActivityOrderSure.class);
        waitFor("the confirm page", () -> "鲜果时光".equals(text(sure, R.id.shop_name)));

        // the default address is shown; a tap on it opens the list to pick another
        assertTrue(text(sure, R.id.address_info).startsWith("张三"));
        click(sure, R.id.address_info);
        // startNext checks that the tap asked for the address list, and starts it from that
        // intent, so it carries the extras the confirm screen set.
        ActivitySelectAddress pick = startNext(sure, ActivitySelectAddress.class);
        // This title differs from the one on the list opened from the mine tab.
        assertEquals("选择收货地址", text(pick, R.id.title));
        RecyclerView rows = pick.findViewById(R.id.address_list);
        waitFor("two rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        row(rows, 1).findViewById(R.id.address_info).performClick();
        waitFor("the pick", pick::isFinishing);
        // The pick reaches the confirm screen only through returnTo, which also gives the fee
        // request time to come back.
        returnTo(pick, sure);
        // 2.3 km from the shop: 2 + 1 a started km past the first
        waitFor("the fee of 外滩", () -> "¥4".equals(text(sure, R.id.delivery_fee)));
        assertTrue(text(sure, R.id.address_info).startsWith("李四"));
    }

    @Test
    public void saveRulesOfTheAddressForm() {
        loginAs("13700000003");
        // where the home screen and the confirm screen left the user's and the shop's points
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // These preference keys must match the ones the form reads, letter for letter.
        prefs.putString("userLocation", "徐家汇");
        prefs.putString("uesrLatitude", "31.1955");
        prefs.putString("uesrLongitude", "121.4373");
        prefs.putString("shopLatitude", "31.2330");
        prefs.putString("shopLongitude", "121.4760");

        // With where set to 1, the form opens with the stored user location already in its address
        // field.
        ActivityAddAddress add = start(ActivityAddAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddAddress.class).putExtra("where", 1));
        assertEquals("徐家汇", text(add, R.id.ed_address));
        type(add, R.id.ed_phone, "13700000003");
        type(add, R.id.ed_address_long, "1号");
        // lay_no and lay_special choose the gender and the special-address flag that are checked
        // on the saved record at the end.
        click(add, R.id.lay_no);
        click(add, R.id.lay_special);
        // without a name it cannot be saved
        assertFalse(add.findViewById(R.id.btn_sure).isEnabled());
        type(add, R.id.ed_name, "王五");
        assertTrue(add.findViewById(R.id.btn_sure).isEnabled());
        // Clearing the name disables the button again, so the rule is checked on every edit and
        // not only on the first one.
        type(add, R.id.ed_name, "");
        assertFalse(add.findViewById(R.id.btn_sure).isEnabled());
        type(add, R.id.ed_name, "王五");

        // 5.6 km from the shop: out of its range, the user may adjust it on the map
        click(add, R.id.btn_sure);
        // The range warning is the newest dialog; its negative button opens the map so the point
        // can be moved.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您的地址已超出商家配送范围了哟~", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_negative).performClick();
        ActivityAddressMap map = startNext(add, ActivityAddressMap.class);
        // The map is opened at the stored user latitude, which is passed as a string extra.
        assertEquals("31.1955", map.getIntent().getStringExtra("Latitude"));
        waitFor("the places near 徐家汇", () -> indexOf(map.findViewById(R.id.near_list), "徐家汇") >= 0);
        click(map, R.id.current_location);
        pick(map, R.id.near_list, "上海博物馆");
        returnTo(map, add);
        assertEquals("上海博物馆", text(add, R.id.ed_address));
        // The place picked on the map is within range, so this second save goes through and closes
        // the form.
        click(add, R.id.btn_sure);
        waitFor("the save", add::isFinishing);
        JSONObject saved = serverAddresses().optJSONObject(0);
        assertEquals("女士", saved.optString("Gender"));
        assertTrue(saved.optBoolean("SpecialAddress"));
        // The saved latitude is the picked place's, not the 31.1955 the form was filled with.
        assertEquals(31.2283, saved.optDouble("AddressOfMealLatitude"), 1e-6);
    }

    @Test
    public void nearAddressListsThePlacesAroundTheDeviceOrSaysItFailed() {
        // the home screen opens it without extras and reads result 2 with a "PoiInfo"
        ActivityNearAddress near = start(ActivityNearAddress.class);
        // No login is needed here; the test only waits for the loading layer to disappear.
        waitFor("the loading layer gone", () -> near.findViewById(R.id.no_layout_gif).getVisibility() == View.GONE);
        pick(near, R.id.address_list, "上海博物馆");
        assertEquals(2, shadowOf(near).getResultCode());
        // The picked place travels back as a parcelable PoiInfo with its address and coordinates.
        PoiInfo poi = shadowOf(near).getResultIntent().getParcelableExtra("PoiInfo");
        assertEquals("上海市黄浦区人民大道201号", poi.address);
        assertEquals(31.2283, poi.location.latitude, 1e-6);

        // a device far from every known place
        System.setProperty("consumer.location.lat", "39.9042");
        System.setProperty("consumer.location.lng", "116.4074");
        // The properties are cleared in finally, so the far location cannot affect later tests
        // that start this screen.
        try {
            ActivityNearAddress far = start(ActivityNearAddress.class);
            waitFor("the failure layer", () -> far.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
            assertEquals("获取位置信息失败，请保持网络畅通后重试", text(far, R.id.no_attribute_tv));
        } finally {
            System.clearProperty("consumer.location.lat");
            System.clearProperty("consumer.location.lng");
        }
    }

    @Test
    public void searchPagesEndWithNoMore() {
        ActivityAddressSearch search = start(ActivityAddressSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddressSearch.class).putExtra("searchCity", "上海市"));
        // a keyword typed on before its answer came shows only the answer to the new one
        type(search, R.id.address_search, "上");
        type(search, R.id.address_search, "上海市");
        // Both keywords were typed before any reply was handled, so the counts below must come
        // from the second keyword alone.
        RecyclerView list = search.findViewById(R.id.address_list);
        // 15 places: a page of 10, a page of 5, then no more
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 16);
        scrollToEnd(list);
        waitFor("the end", () -> "没有更多了".equals(footer(list)));
        // Scrolling past the end must not add rows once the footer says there is nothing more.
        assertEquals(16, list.getAdapter().getItemCount());

        // a keyword without places empties the list
        type(search, R.id.address_search, "无此地名");
        // An empty search is recognised by its toast, not by the list.
        waitFor("no place", () -> "没有搜索到地址".equals(ShadowToast.getTextOfLatestToast()));
        scrollToEnd(list);
        // Only the footer is left after the empty search, and scrolling does not bring more rows
        // in.
        assertEquals(1, list.getChildCount());
    }

    // ---- helpers

    /** From the list: add, open the map from the address field, pick there, then save. */
    private void addAddress(ActivityController<ActivitySelectAddress> list, String name, String house, Consumer<ActivityAddressMap> pickOnMap) {
        ActivitySelectAddress mine = list.get();
        // The list activity is taken from the controller, so the same helper serves each call.
        click(mine, R.id.add_address_lay);
        ActivityAddAddress add = startNext(mine, ActivityAddAddress.class);
        assertEquals("新增地址", text(add, R.id.title));
        type(add, R.id.ed_name, name);
        type(add, R.id.ed_phone, "13700000001");
        click(add, R.id.lay_yes);
        click(add, R.id.lay_ordinary);
        click(add, R.id.ed_address);
        // Tapping the address field opens the map instead of letting an address be typed.
        ActivityAddressMap map = startNext(add, ActivityAddressMap.class);
        pickOnMap.accept(map);
        // The map's pick fills in the address before the house number is typed.
        returnTo(map, add);
        type(add, R.id.ed_address_long, house);
        click(add, R.id.btn_sure);
        waitFor("the save", add::isFinishing);
        // Pausing and resuming lets the list show the new address before the next call or check.
        list.pause().resume();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll is animated on the main looper, so two seconds of looper time carry it
        // to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String footer(RecyclerView list) {
        View last = row(list, list.getAdapter().getItemCount() - 1);
        // The last row's text is returned when it is a TextView, otherwise its string form, so a
        // failed end check still shows what was there.
        return last instanceof TextView ? ((TextView) last).getText().toString() : String.valueOf(last);
    }

    /** Taps the row of a place list whose name is given. */
    private static void pick(Activity screen, int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        waitFor(name + " in the list", () -> indexOf(list, name) >= 0);
        row(list, indexOf(list, name)).performClick();
        // Every place list used here closes its screen on a tap, and this assertion checks that it
        // did.
        assertTrue(screen.isFinishing());
    }

    private static int indexOf(RecyclerView list, String name) {
        // A list without an adapter yet counts as not containing the name.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows without a name view, such as the footer, are skipped.
            if (row != null && row.findViewById(R.id.name) != null && name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and running the looper bind the row at that position; a position still unbound
        // gives null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void returnTo(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own intent is passed so the parent's pending request is matched, and the
        // child's code and result intent are then delivered to it. Any replies this sets off are
        // given time to arrive.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void saveAddress(String name, String place, double lat, double lng) {
        // id "0" is sent for each new address here, and the reply's Code must be 1.
        assertEquals(1, call(api -> api.editAddress(json("id", "0", "Linkman", name, "Gender", "先生", "PhoneNumber", "13700000002",
                "AddressOfMeal", place, "HouseNumber", "1楼", "AddressOfMealLatitude", lat, "AddressOfMealLong", lng,
                "SpecialAddress", false), cb)).optInt("Code"));
    }

    private JSONArray serverAddresses() {
        // cb wraps array replies under "list", which is where they are read from here.
        return call(api -> api.getAddressOfMealAll(new HashMap<>(), cb)).optJSONArray("list");
    }

    /**
     * The newest reply for call(); it is set to null before each request and polled until filled.
     */
    private JSONObject last;
    /**
     * One callback serves every direct request: object replies are kept as they are, arrays are
     * wrapped under "list", and failures become an object with a Code. That way call() always has
     * a JSONObject to return.
     */
    private final ResultCallback cb = new ResultCallback() {
        @Override public void onSuccess(int code, JSONObject result) { last = result; }
        @Override public void onSuccess(int code, JSONArray result) { last = json("list", result); }
        @Override public void onFaile(int code, int status, String desc) { last = json("Code", -status); }
    };

    /** Sends a request through the app's ApiClient, as the signed-in user, and waits for its reply. */
    private JSONObject call(Consumer<ApiClient> request) {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        // The client is registered by class, the same way the screens register themselves.
        api.addCallback(cb.getClass());
        // Cleared before sending, so the wait below sees only this request's reply.
        last = null;
        request.accept(api);
        waitFor("the reply", () -> last != null);
        return last;
    }

    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            // Keys and values alternate: json("a", 1, "b", 2) gives {"a":1,"b":2}. An odd number
            // of arguments runs past the end and comes out as an IllegalStateException.
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
