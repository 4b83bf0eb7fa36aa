/*
 * Tests for searching goods within a shop, on SearchFoodActivity opened from the shop menu's
 * search button. The search screen has its own cart bar, which starts from the cart as the menu
 * left it. Typing fetches name suggestions. Searching adds the term to the history and lists
 * results whose add button reaches the server cart, while a result with properties opens the
 * details screen instead.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityFoodDetails;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.SearchFoodActivity;

import org.junit.Test;

/** Searching goods inside a shop, and adding a result to the cart. */
public class SearchFoodTest extends ShopTestBase {

    /**
     * Logs in, opens shop 1, waits for its goods and then opens search. The search screen is
     * returned as the next activity started from the shop home.
     */
    SearchFoodActivity openSearch(String phone) {
        loginAs(phone);
        ActivityShopHome home = openShop("1");
        goods(home);
        click(home, R.id.searcher);
        return startNext(home, SearchFoodActivity.class);
    }

    @Test
    public void hotWordsSuggestionsAndAResultThatGoesInTheCart() {
        final SearchFoodActivity search = openSearch("13900000091");
        // Before any search, the bar shows the empty cart against the shop's minimum.
        assertEquals("15元起送", ((TextView) search.findViewById(R.id.btn_sure)).getText().toString());
        // The delivery fee of 3 is shown separately from the minimum.
        assertEquals("另需配送费¥3", ((TextView) search.findViewById(R.id.offer_money)).getText().toString());
        final ViewGroup hot = search.findViewById(R.id.hot_flowlayout);
        // Shop 1 has two hot words.
        waitFor("the hot words", () -> hot.getChildCount() == 2);

        // Typing fetches suggestions without a search: "鱼" matches only 水煮鱼.
        type(search, R.id.shop_info_title, "鱼");
        final RecyclerView names = search.findViewById(R.id.search_name_list);
        waitFor("the suggestion", () -> names.getAdapter().getItemCount() == 1);
        assertEquals("水煮鱼", ((TextView) laidOut(names).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());

        type(search, R.id.shop_info_title, "宫保");
        // Searching lists the results and also puts the term first in the history.
        click(search, R.id.btn_search);
        final RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the result", () -> results.getAdapter().getItemCount() == 1);
        assertEquals("宫保鸡丁", ((TextView) row(laidOut(results), 0, R.id.tv_title)).getText().toString());
        assertEquals("宫保", ((TextView) ((ViewGroup) search.findViewById(R.id.history_flowlayout)).getChildAt(0)).getText().toString());

        // 宫保鸡丁 is goods id 101 on the server.
        row(results, 0, R.id.add_food_iv).performClick();
        final BGABadgeFrameLayout cart = search.findViewById(R.id.shopcar_img_lay);
        waitFor("the badge 1", () -> "1".equals(badge(cart)));
        assertEquals(Integer.valueOf(1), server().cartOf("13900000091").get(101));
        // 28 + packing 1 reaches the 15 minimum.
        assertEquals("¥29", ((TextView) search.findViewById(R.id.all_money)).getText().toString());
        assertEquals("去结算", ((TextView) search.findViewById(R.id.btn_sure)).getText().toString());
    }

    @Test
    public void theBarShowsTheMenusCartOnOpeningAndAResultWithPropertiesOpensItsDetails() {
        loginAs("13900000093");
        final ActivityShopHome home = openShop("1");
        // The add happens on the menu before search is opened, so the search bar must pick it up
        // on opening.
        row(goods(home), 0, R.id.add_food_iv).performClick();
        waitFor("the badge 1", () -> "1".equals(badge(home.findViewById(R.id.shopcar_img_lay))));
        click(home, R.id.searcher);
        final SearchFoodActivity search = startNext(home, SearchFoodActivity.class);
        // 28 + packing 1, as the menu left it, reaches the 15 minimum.
        assertEquals("¥29", ((TextView) search.findViewById(R.id.all_money)).getText().toString());
        // 29 meets the minimum, so checkout is enabled.
        assertTrue(search.findViewById(R.id.btn_sure).isEnabled());

        type(search, R.id.shop_info_title, "水煮");
        click(search, R.id.btn_search);
        final RecyclerView results = search.findViewById(R.id.search_list);
        waitFor("the result", () -> results.getAdapter().getItemCount() == 1);
        // In search results, the attribute button of a goods with properties opens
        // ActivityFoodDetails rather than a popup.
        row(laidOut(results), 0, R.id.attribute_lay).performClick();
        startNext(search, ActivityFoodDetails.class);
    }
}
