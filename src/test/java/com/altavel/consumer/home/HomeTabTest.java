/*
 * Drives the home tab, the shop search, the special area and the similar-shop screens under
 * Robolectric against the test server, and checks three things: what the screens show, what they
 * save through PrefsHelper, and which screen each click starts. Static helpers read or click list
 * rows by the text in a given view id, read the labels of flow-layout tags, and take the next
 * started screen. They only see rows the RecyclerView has attached as children, so the tall screen
 * set in @Config lets whole lists lay out. Each test logs in with its own phone number first and
 * uses waitFor to let the data arrive before asserting on it.
 */
package com.altavel.consumer.home;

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
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityAllShopCar;
import com.altavel.consumer.activity.ActivityNearAddress;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.ActivitySimilarShop;
import com.altavel.consumer.activity.ActivitySpecialArea;
import com.altavel.consumer.activity.SearchActivity;
import com.altavel.consumer.util.PrefsHelper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Through the app's screens: the home tab, the shop search, the special area and similar shops. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTabTest extends AppTestBase {

    /**
     * The preferences object of the test application, read back to check what a screen saved and
     * written to seed values a screen reads when it starts.
     */
    static PrefsHelper prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The texts of the views with that id among the rows the list shows. */
    static List<String> rowTexts(RecyclerView list, int id) {
        // Only attached children are visited, so rows not laid out are absent from the result; a
        // row without a view of that id is skipped rather than failing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Clicks the clickId view inside the first attached row whose textId text equals text exactly;
     * the two ids may name the same view, as with the rank tabs, but clickId has to exist in the
     * matching row.
     */
    static void clickRow(RecyclerView list, int textId, String text, int clickId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                list.getChildAt(i).findViewById(clickId).performClick();
                return;
            }
        }
        // Listing the texts that were seen lets a failure show whether the list was empty or only
        // held other rows.
        throw new AssertionError("no row " + text + " in " + rowTexts(list, textId));
    }

    /**
     * Reads the R.id.tv text of each child of a flow layout in child order; every child has to
     * hold a TextView with that id.
     */
    static List<String> tagTexts(ViewGroup tags) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return texts;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * started screens in order; null means nothing more was started or the intent names no
     * component.
     */
    static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Each test logs in with its own phone, so that no earlier SMS code is taken for the new one. */
    private ActivityShopList openHome(String phone) {
        loginAs(phone);
        ActivityShopList home = start(ActivityShopList.class);
        RecyclerView shops = home.findViewById(R.id.shop_list);
        // Waiting for all five rows, the full list the first test expects, keeps later asserts
        // from reading a half-filled list.
        waitFor("the shop list", () -> rowTexts(shops, R.id.shop_name).size() == 5);
        return home;
    }

    @Test
    public void homeTabShowsTheLocationBannerTypesAndShopsAndATypeNarrowsTheList() {
        ActivityShopList home = openHome("13800000411");
        RecyclerView shops = home.findViewById(R.id.shop_list);
        // Ranking 1: open shops first, by sales; the closed one last.
        assertEquals(Arrays.asList("一号便利店", "老王川菜馆", "鲜果时光", "轻食沙拉", "深夜烧烤"), rowTexts(shops, R.id.shop_name));
        // The located address goes both to the label and to userLocation, and the latitude is
        // saved as a string under uesrLatitude, where other screens in this file read it.
        assertEquals("上海市黄浦区人民大道120号", ((TextView) home.findViewById(R.id.location_txt)).getText().toString());
        assertEquals("31.2304", prefs().getString("uesrLatitude"));
        assertEquals("上海市黄浦区人民大道120号", prefs().getString("userLocation"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_lay).getVisibility());
        assertEquals("新用户注册即送5元外卖红包。", ((TextView) home.findViewById(R.id.shop_info_title)).getText().toString());
        // The hot-search tip is saved for the search screen, which shows it as its hint (see
        // anEmptySearchBoxSearchesTheHint).
        assertEquals("老王川菜馆(热搜)", prefs().getString("tips"));
        assertTrue(prefs().getBoolean("HasRedPacketActivity"));
        assertTrue(prefs().getString("HtmlURL").endsWith("/html/redpacket"));
        // The type row reuses R.id.shop_name for its labels, with the all-types entry first.
        RecyclerView types = home.findViewById(R.id.shop_type);
        assertEquals(Arrays.asList("全部", "美食", "水果", "超市便利"), rowTexts(types, R.id.shop_name));

        // Choosing a type reloads the list with only that type, still in the first ranking, so the
        // closed shop stays last.
        clickRow(types, R.id.shop_name, "美食", R.id.lay);
        waitFor("the food shops", () -> rowTexts(shops, R.id.shop_name).equals(Arrays.asList("老王川菜馆", "轻食沙拉", "深夜烧烤")));
        // Best selling first, the closed shop included.
        clickRow(home.findViewById(R.id.rank_type), R.id.rank_type_tv, "销量最高", R.id.rank_type_tv);
        // The chosen type stays applied when the ranking changes.
        waitFor("the best selling first", () -> rowTexts(shops, R.id.shop_name).equals(Arrays.asList("老王川菜馆", "深夜烧烤", "轻食沙拉")));

        // Opening a shop saves its id under companyId before starting the shop screen; here the
        // clicked shop's id is 5.
        clickRow(shops, R.id.shop_name, "轻食沙拉", R.id.lay);
        assertEquals(ActivityShopHome.class.getName(), nextStarted(home));
        assertEquals("5", prefs().getString("companyId"));
    }

    @Test
    public void searchBarCartAndBannerOpenTheirScreens() {
        ActivityShopList home = openHome("13800000412");
        click(home, R.id.search_lay);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the home tab's position as string extras.
        assertEquals("121.4737", search.getStringExtra("longitude"));
        click(home, R.id.btn_all_shop_car);
        assertEquals(ActivityAllShopCar.class.getName(), nextStarted(home));
        ViewGroup banner = home.findViewById(R.id.banner);
        // The third banner names a screen of the app rather than a web page.
        banner.getChildAt(2).performClick();
        // The banner pages are the children of the banner view, and a click on one either opens a
        // screen of the app or a web page.
        assertEquals(ActivitySpecialArea.class.getName(), nextStarted(home));
    }

    @Test
    public void theMenuSwitchesBetweenTheHomeOrderAndMineTabs() {
        ActivityShopList home = openHome("13800000415");
        // Each tab's fragment is added the first time its tab is chosen and afterwards only hidden
        // or shown, so the list grows from two to three entries and keeps its order of first use.
        click(home, R.id.layout_menu_order);
        // idle lets the fragment transaction run before the fragment manager is read.
        idle();
        assertEquals(Arrays.asList("FragmentHome:true", "FragmentOrder:false"), tabs(home));
        click(home, R.id.layout_menu_mine);
        idle();
        assertEquals(Arrays.asList("FragmentHome:true", "FragmentOrder:true", "FragmentMine:false"), tabs(home));
        click(home, R.id.layout_menu_home);
        assertEquals(Arrays.asList("FragmentHome:false", "FragmentOrder:true", "FragmentMine:true"), tabs(home));
    }

    /** Each tab's fragment and whether it is hidden. */
    private static List<String> tabs(ActivityShopList home) {
        List<String> tabs = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments in the R.id.content container count, so any other fragment the
            // activity holds is left out.
            if (f.getId() == R.id.content) {
                tabs.add(f.getClass().getSimpleName() + ":" + f.isHidden());
            }
        }
        return tabs;
    }

    @Test
    public void theCartBadgeCountsTheGoodsInTheCarts() throws Exception {
        ActivityShopList home = openHome("13800000413");
        BGABadgeImageView cart = home.findViewById(R.id.btn_all_shop_car);
        // A user with nothing in the cart has no badge.
        assertFalse(cart.isShowBadge());
        // Two bowls of rice put in the cart on another screen.
        for (int i = 0; i < 2; i++) {
            // The cart is changed on the server directly rather than through the app, so the home
            // tab only learns of it when it loads the count again.
            HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("consumer.api.host")
                    + "/api/CompanyHomeApi/PostAddOrDesShoppingCart").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The request carries the logged-in user's ticket, so the goods go into this user's
            // cart.
            post.setRequestProperty("Ticket", prefs().getTicket());
            post.getOutputStream().write("{\"goodsId\":103,\"operation\":1}".getBytes(StandardCharsets.UTF_8));
            // Reading the body is what sends the request; a Code of 1 in the JSON reply marks
            // success.
            assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"Code\":1"));
        }
        // Back on the home tab, the badge follows.
        started.get(started.size() - 1).pause().resume();
        // Pausing and resuming the last started screen, the home tab here, makes it load the count
        // again; two posts of one item each give a badge of 2.
        waitFor("the badge", () -> cart.isShowBadge() && "2".equals(cart.getBadgeViewHelper().getBadgeText()));
    }

    @Test
    public void anAddressPickedNearbyBecomesTheDeliveryLocation() {
        ActivityShopList home = openHome("13800000414");
        click(home, R.id.location_txt);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityNearAddress.class.getName(), pick.getComponent().getClassName());
        PoiInfo place = new PoiInfo();
        place.name = "外滩";
        place.location = new LatLng(31.24, 121.49);
        // Result code 2 with a PoiInfo extra is what the home tab takes back from the picker: it
        // shows the place's name, saves the name and the new latitude, and loads the shops again.
        shadowOf(home).receiveResult(pick, 2, new Intent().putExtra("PoiInfo", place));
        idle();
        assertEquals("外滩", ((TextView) home.findViewById(R.id.location_txt)).getText().toString());
        assertEquals("外滩", prefs().getString("userLocation"));
        assertEquals("31.24", prefs().getString("uesrLatitude"));
        RecyclerView shops = home.findViewById(R.id.shop_list);
        waitFor("the list again", () -> rowTexts(shops, R.id.shop_name).size() == 5);
    }

    @Test
    public void searchShowsHotTagsSuggestionsAndFindsAShopByNameOrDish() {
        loginAs("13800000402");
        // The search screen takes its position from these string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("longitude", "121.4737").putExtra("latitude", "31.2304");
        SearchActivity search = start(SearchActivity.class, intent);
        ViewGroup hot = search.findViewById(R.id.hot_flowlayout);
        // Typing waits for the four hot tags, since the hot area is what typing later hides.
        waitFor("the hot tags", () -> hot.getChildCount() == 4);
        assertEquals(Arrays.asList("老王川菜馆", "水煮鱼", "苹果", "便利店"), tagTexts(hot));

        // Typing asks the server for name suggestions and hides the hot-tag area.
        type(search, R.id.shop_info_title, "一号");
        RecyclerView suggestions = search.findViewById(R.id.search_name_list);
        waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.hot_lay).getVisibility());
        click(search, R.id.btn_search);
        RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the shop found", () -> rowTexts(results, R.id.shop_name).equals(Collections.singletonList("一号便利店")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_list_lay).getVisibility());
        // Each search is added to the history tags.
        assertEquals(Collections.singletonList("一号"), tagTexts(search.findViewById(R.id.history_flowlayout)));

        // A dish finds the shop that serves it.
        hot.getChildAt(1).performClick();
        // Hot tag 1 is a dish; a click on a tag searches it at once without the search button, and
        // finds the shop that serves it.
        waitFor("the shop with the dish", () -> rowTexts(results, R.id.shop_name).equals(Collections.singletonList("老王川菜馆")));
        // The newest search comes first in the history.
        assertEquals(Arrays.asList("水煮鱼", "一号"), tagTexts(search.findViewById(R.id.history_flowlayout)));

        // A search for nothing at all shows the empty page.
        type(search, R.id.shop_info_title, "不存在的店");
        click(search, R.id.btn_search);
        waitFor("no result", () -> search.findViewById(R.id.seacher_no_lay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptySearchBoxSearchesTheHint() {
        loginAs("13800000403");
        // Set before the screen starts, so its hint is filled from this tip.
        prefs().putString("tips", "鲜果时光(热搜)");
        SearchActivity search = start(SearchActivity.class);
        waitFor("the hot tags", () -> ((ViewGroup) search.findViewById(R.id.hot_flowlayout)).getChildCount() == 4);
        assertEquals("鲜果时光(热搜)", ((TextView) search.findViewById(R.id.shop_info_title)).getHint().toString());
        // With the box empty, the search uses the hint without its bracketed suffix and writes
        // that text into the box, as the last assert shows.
        click(search, R.id.btn_search);
        RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the hinted shop", () -> rowTexts(results, R.id.shop_name).equals(Collections.singletonList("鲜果时光")));
        assertEquals("鲜果时光", ((TextView) search.findViewById(R.id.shop_info_title)).getText().toString());
    }

    @Test
    public void aSearchShowsItsShopsWhenTheHotTagsFailed() {
        loginAs("13800000406");
        // With an expired ticket the first requests fail and the hot tags may never come, but the
        // app gets a new ticket and a later search must still list shops.
        prefs().saveTicket("expired");
        SearchActivity search = start(SearchActivity.class);
        // Waiting for the new ticket before typing keeps the search from going out with the
        // expired one.
        waitFor("a new ticket", () -> !"expired".equals(prefs().getTicket()));
        type(search, R.id.shop_info_title, "鲜果");
        click(search, R.id.btn_search);
        RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the shop", () -> rowTexts(results, R.id.shop_name).contains("鲜果时光"));
    }

    @Test
    public void specialAreaListsShopsWithOffersAndOpensOne() {
        loginAs("13800000404");
        // The special area reads the user's position from these prefs, the same keys the home tab
        // writes.
        prefs().putString("uesrLatitude", "31.2304");
        prefs().putString("uesrLongitude", "121.4737");
        ActivitySpecialArea area = start(ActivitySpecialArea.class);
        RecyclerView list = area.findViewById(R.id.special_list);
        waitFor("the special area", () -> rowTexts(list, R.id.red_shop_name).size() == 3);
        // Nearest first: shops with a full reduction.
        assertEquals(Arrays.asList("一号便利店", "老王川菜馆", "轻食沙拉"), rowTexts(list, R.id.red_shop_name));
        // Each row's red_state shows the threshold of that shop's offer, in the same order as the
        // names.
        assertEquals(Arrays.asList("满10可用", "满30可用", "满40可用"), rowTexts(list, R.id.red_state));
        assertEquals(View.VISIBLE, area.findViewById(R.id.banner).getVisibility());
        // The red_sure button in the row opens the shop and saves its id, 1 for this shop.
        clickRow(list, R.id.red_shop_name, "老王川菜馆", R.id.red_sure);
        assertEquals(ActivityShopHome.class.getName(), nextStarted(area));
        assertEquals("1", prefs().getString("companyId"));
    }

    @Test
    public void similarShopsListTheShopsOfTheOrdersTypeOrSayThereAreNone() {
        loginAs("13800000405");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySimilarShop.class)
                .putExtra("theMainId", "1").putExtra("theMinorId", "12");
        ActivitySimilarShop similar = start(ActivitySimilarShop.class, intent);
        RecyclerView list = similar.findViewById(R.id.shop_list);
        waitFor("the similar shops", () -> rowTexts(list, R.id.shop_name).equals(Collections.singletonList("深夜烧烤")));
        assertEquals(View.GONE, similar.findViewById(R.id.no_layout).getVisibility());

        Intent none = new Intent(RuntimeEnvironment.getApplication(), ActivitySimilarShop.class)
                .putExtra("theMainId", "9").putExtra("theMinorId", "99");
        ActivitySimilarShop empty = start(ActivitySimilarShop.class, none);
        waitFor("the empty page", () -> empty.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无相似商家", ((TextView) empty.findViewById(R.id.no_attribute_tv)).getText().toString());
    }
}
