/*
 * Paging tests for the home shop list and the search results run against a second StubServer,
 * started for each test with an enlarged seed. Before each test, twelve copies of the seed's
 * second shop are appended, the stub server and the app are pointed at the result, and a user logs
 * in by SMS code; after each test the server is stopped. The tests reach a list's end with slow
 * drags until the footer shows its loading text, then wait on item counts. Shop counts are the
 * adapter size minus one, leaving out the footer row.
 */
package com.altavel.consumer.home;

import static com.altavel.consumer.home.HomeTabTest.rowTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityLogin;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.SearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

/**
 * Paging, against a server whose seed has twelve more fruit shops (17 shops: two pages of 10).
 */
@Config(qualifiers = "w360dp-h800dp")
public class HomePagingTest extends AppTestBase {
    private StubServer big;

    @Before
    public void startBigServer() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray shops = seed.getAsJsonArray("shops");
        for (int i = 1; i <= 12; i++) {
            // Each copy gets ids 201 to 212, a numbered name and no goods types, so only the shop
            // rows grow.
            JsonObject copy = shops.get(1).deepCopy().getAsJsonObject();
            copy.addProperty("id", 200 + i);
            copy.addProperty("name", "鲜果分店" + i);
            copy.add("goodsTypes", new JsonArray());
            shops.add(copy);
        }
        // The enlarged seed goes to a file that the server reads instead of the default seed.
        Path file = Paths.get("target/home-seed/seed.json");
        Files.createDirectories(file.getParent());
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.seed", file.toString());
        // The seed property is read when the server starts, and cleared right after so it does not
        // leak into other servers. The port is taken from port() afterwards.
        big = StubServer.start(0);
        System.clearProperty("stubserver.seed");
        // The app's API host is set to the big server, so screens started after this point talk to
        // it.
        System.setProperty("consumer.api.host", "http://127.0.0.1:" + big.port());
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.ed_phone, "13800000501");
        click(login, R.id.btn_check);
        // The code typed is the one the server recorded for this number.
        waitFor("the SMS code", () -> big.smsCode("13800000501") != null);
        type(login, R.id.ed_pwd, big.smsCode("13800000501"));
        click(login, R.id.btn_login);
        // Login is done once the login screen starts its next activity.
        waitFor("the login", () -> shadowOf(login).getNextStartedActivity() != null);
    }

    @After
    public void stopBigServer() {
        big.stop();
    }

    /** A slow drag of the finger from one height of the view to another, too slow to fling. */
    private static void drag(View view, float fromY, float toY) {
        // Ten moves one second apart, all at x = 50, each covering a tenth of the distance. For a
        // 700-pixel list dragged from 690 to 10, each step is 68 pixels.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list up until its footer says that the next page is loading, then waits out a list's delay. */
    private static void scrollToTheEnd(RecyclerView list) {
        // At most 20 drags; the loop stops as soon as the footer shows the loading text.
        for (int i = 0; i < 20 && !loading(list); i++) {
            drag(list, list.getHeight() - 10, 10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean loading(RecyclerView list) {
        // Only the last laid-out child is checked, and it counts only if it is a visible TextView
        // with the loading text.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof TextView && last.getVisibility() == View.VISIBLE
                && ((TextView) last).getText().toString().equals("正在加载...");
    }

    @Test
    public void theNextPageLoadsAtTheEndAndPullingDownStartsAgain() throws Exception {
        ActivityShopList home = start(ActivityShopList.class);
        RecyclerView shops = home.findViewById(R.id.shop_list);
        waitFor("page 1", () -> shops.getAdapter().getItemCount() - 1 == 10);
        scrollToTheEnd(shops);
        // 17 is the five shops of the stock seed plus the twelve copies.
        waitFor("page 2", () -> shops.getAdapter().getItemCount() - 1 == 17);

        shops.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = home.findViewById(R.id.srl);
        // The drag starts near the top, with the list scrolled back to position 0, so it pulls the
        // refresh layout rather than the list.
        drag(refresh, 20, 700);
        assertTrue(refresh.isRefreshing());
        // The spinner's animation, whose end tells the listener, does not run off screen: tell it here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("page 1 again", () -> shops.getAdapter().getItemCount() - 1 == 10);
    }

    @Test
    public void aNewSearchAfterPagingStartsAtItsFirstPage() {
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.shop_info_title, "鲜果");
        click(search, R.id.btn_search);
        RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("page 1", () -> rowTexts(results, R.id.shop_name).size() >= 3 && results.getAdapter().getItemCount() - 1 == 10);
        scrollToTheEnd(results);
        // Ten results on the first page and three on the second: results are appended while
        // paging.
        waitFor("page 2 after page 1", () -> results.getAdapter().getItemCount() - 1 == 13);
        ((ViewGroup) search.findViewById(R.id.hot_flowlayout)).getChildAt(3).performClick();
        // A hot-word tag starts a new search, whose single result must replace the thirteen rows
        // rather than be added to them.
        waitFor("the convenience store", () -> rowTexts(results, R.id.shop_name).equals(Collections.singletonList("一号便利店")));
    }
}
