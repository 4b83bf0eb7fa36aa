/*
 * Tests for the goods-details screen, ActivityFoodDetails, whose pager shows one
 * FoodDetailsFragment per goods. pages() maps the loaded neighbouring fragments by the name they
 * display. swipe() drives the pager frame by frame until it settles, so the test can move through
 * the menu order and wait for the next neighbour's data to arrive. The tests check prices,
 * comments, the sold-out state and adding to the cart from a page's own cart bar, and that going
 * back from the first goods keeps the screen open.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityFoodDetails;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.FoodDetailsFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** One goods' details, its neighbours on either side, its comments and its cart bar. */
public class FoodDetailsTest extends ShopTestBase {

    /** The pages that show a goods, by goods name. */
    static Map<String, View> pages(ActivityFoodDetails details) {
        // Only fragments that have a view and a non-empty name are kept, which skips pages whose
        // goods data has not arrived. A later fragment showing the same name replaces an earlier
        // one in the map.
        Map<String, View> pages = new HashMap<>();
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodDetailsFragment && f.getView() != null) {
                String name = ((TextView) f.getView().findViewById(R.id.no_and_name)).getText().toString();
                if (!name.isEmpty()) pages.put(name, f.getView());
            }
        }
        return pages;
    }

    /** Swipes the pager one page on (-1: back), as a finger does, and lets it settle. */
    static void swipe(ViewPager pager, int pages) {
        // Smooth scrolling does not finish on its own under Robolectric. Each pass advances the
        // main looper by one 16 ms frame and steps the scroller until scrollX equals item × width;
        // for example, item 2 at width 1080 settles at 2160. The loop stops after 100 frames (1.6
        // s) even if the pager has not settled.
        pager.setCurrentItem(pager.getCurrentItem() + pages, true);
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        idle();
    }

    @Test
    public void detailsShowTheGoodsItsNeighboursAndCommentsThenSwipeAndAdd() {
        loginAs("13900000101");
        ActivityShopHome home = openShop("1");
        // Tapping row 1's picture (水煮鱼) opens its details.
        row(goods(home), 1, R.id.goods_icon).performClick();
        final ActivityFoodDetails details = startNext(home, ActivityFoodDetails.class);
        // 水煮鱼 sits between 宫保鸡丁 and 夫妻肺片, and all three pages must have loaded.
        waitFor("水煮鱼 and its neighbours", () -> pages(details).keySet().containsAll(java.util.Arrays.asList("宫保鸡丁", "水煮鱼", "夫妻肺片")));
        final View fish = pages(details).get("水煮鱼");
        // The details page prints two decimals, unlike the menu popup's "¥48".
        assertEquals("¥48.00", ((TextView) fish.findViewById(R.id.price)).getText().toString());
        // 水煮鱼 was liked in one of shop 1's comments.
        waitFor("its comment", () -> fish.findViewById(R.id.food_commtnt_lay).getVisibility() == View.VISIBLE);
        // The count of comments that mention this goods.
        assertEquals("(1)", ((TextView) fish.findViewById(R.id.food_commtnt_count)).getText().toString());
        // 水煮鱼 has properties, so their section shows.
        assertEquals(View.VISIBLE, fish.findViewById(R.id.attribute_lay).getVisibility());

        // 夫妻肺片 is sold out: its page offers no adding.
        ViewPager pager = details.findViewById(R.id.loopviewpager);
        // The pager now sits on 夫妻肺片. Its next neighbour, 米饭, must load before the pages are read.
        swipe(pager, 1);
        waitFor("夫妻肺片 with 米饭 next", () -> pages(details).containsKey("米饭"));
        View soldOut = pages(details).get("夫妻肺片");
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.saled_iv).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.add_shopcar_tv).getVisibility());

        swipe(pager, 1);
        waitFor("米饭 with 酸梅汤 next", () -> pages(details).containsKey("酸梅汤"));
        View current = pages(details).get("米饭");
        // Adds through the 米饭 page's own cart bar, whose badge lives inside that page's view.
        current.findViewById(R.id.add_shopcar_tv).performClick();
        final BGABadgeFrameLayout cart = current.findViewById(R.id.shopcar_img_lay);
        waitFor("the badge 1", () -> "1".equals(badge(cart)));
        // 米饭 is goods id 103 on the server.
        assertEquals(Integer.valueOf(1), server().cartOf("13900000101").get(103));
        // Once the goods is in the cart, the page shows the plus button and the count.
        assertTrue(current.findViewById(R.id.add_food_iv).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) current.findViewById(R.id.tv_food_num)).getText().toString());
    }

    @Test
    public void swipingBackFromTheFirstGoodsKeepsTheScreen() {
        loginAs("13900000102");
        ActivityShopHome home = openShop("1");
        row(goods(home), 0, R.id.goods_icon).performClick();
        final ActivityFoodDetails details = startNext(home, ActivityFoodDetails.class);
        waitFor("宫保鸡丁 with 水煮鱼 next", () -> pages(details).keySet().containsAll(java.util.Arrays.asList("宫保鸡丁", "水煮鱼")));
        // Swiping back from item 0 must leave the screen open and still on 宫保鸡丁.
        swipe((ViewPager) details.findViewById(R.id.loopviewpager), -1);
        assertFalse(details.isFinishing());
        assertTrue(pages(details).containsKey("宫保鸡丁"));
    }
}
