/*
 * Tests for the all-carts screen, ActivityAllShopCar, run under Robolectric. Goods are first added
 * from shop "1"'s menu through the ShopTestBase helpers. The carts screen is then opened and its
 * per-shop list, total and checkout button are checked against the fake server's cart. Each test
 * logs in with its own phone number, so the server-side carts never mix. Every add waits for the
 * badge to change before the next step, because the cart is updated by asynchronous replies.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityAllShopCar;
import com.altavel.consumer.activity.ActivityOrderSure;
import com.altavel.consumer.activity.ActivityShopHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every shop's cart, deleting chosen lines and going to confirm. */
public class AllCartsTest extends ShopTestBase {

    @Test
    public void theMenusCartShowsHereAndChosenLinesAreDeleted() {
        loginAs("13900000111");
        ActivityShopHome home = openShop("1");
        final BGABadgeFrameLayout badge = home.findViewById(R.id.shopcar_img_lay);
        // Row 0 is 宫保鸡丁. The badge must read "1" before the next click, or the two adds could
        // overlap on the server.
        row(goods(home), 0, R.id.add_food_iv).performClick();
        waitFor("宫保鸡丁 in the cart", () -> "1".equals(badge(badge)));
        // Row 3 is 米饭 in the menu order 宫保鸡丁, 水煮鱼, 夫妻肺片, 米饭, 酸梅汤. The badge counts units across
        // lines, so it now reads "2".
        row(goods(home), 3, R.id.add_food_iv).performClick();
        waitFor("米饭 in the cart", () -> "2".equals(badge(badge)));

        final ActivityAllShopCar carts = start(ActivityAllShopCar.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAllShopCar.class));
        final ViewGroup shops = carts.findViewById(R.id.zListView);
        // Only shop 1 has lines in this user's cart, so the list settles at a single shop view.
        waitFor("the shop's cart", () -> shops.getChildCount() == 1);
        View shop = shops.getChildAt(0);
        assertEquals("老王川菜馆", text(shop, R.id.shop_name));
        ViewGroup lines = shop.findViewById(R.id.foodListView);
        assertEquals(2, lines.getChildCount());
        assertEquals("宫保鸡丁", text(lines.getChildAt(0), R.id.food_name));
        // 28 + 2 and packing 1: past the 15 minimum.
        assertEquals("¥31", text(shop, R.id.allmoney));
        assertEquals("去结算", text(shop, R.id.staute_btn));

        // After switching to edit mode, the lines are looked up again from the shop view rather
        // than reused, so the click lands on the row as now shown.
        click(carts, R.id.eidt);
        lines = shops.getChildAt(0).findViewById(R.id.foodListView);
        // Only the first line (宫保鸡丁, goods id 101) is selected for deletion.
        lines.getChildAt(0).findViewById(R.id.is_select).performClick();
        click(carts, R.id.delect);
        waitFor("one line left", () -> ((ViewGroup) shops.getChildAt(0).findViewById(R.id.foodListView)).getChildCount() == 1);
        // The server cart maps goods id to quantity: 101 is gone and 米饭 (103) keeps its 1.
        assertNull(server().cartOf("13900000111").get(101));
        assertEquals(Integer.valueOf(1), server().cartOf("13900000111").get(103));
        // Deleting also leaves edit mode: the button reads "编辑" again.
        assertEquals("编辑", text(carts.getWindow().getDecorView(), R.id.eidt));

        // 2 + packing 0 is short of the 15 minimum.
        assertEquals("差¥13起送", text(shops.getChildAt(0), R.id.staute_btn));
        // The button shows the shortfall 15 − 2 = 13 and stays disabled while the total is under
        // the minimum.
        assertEquals(false, shops.getChildAt(0).findViewById(R.id.staute_btn).isEnabled());
    }

    @Test
    public void anEmptyCartShowsTheEmptyPageAndCheckoutGoesToConfirm() {
        loginAs("13900000112");
        // Opened before anything is added, so the server has no cart for this user and the empty
        // page shows.
        final ActivityAllShopCar empty = start(ActivityAllShopCar.class);
        waitFor("the empty page", () -> empty.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
        assertEquals("购物车空空如也，快去逛逛吧~", text(empty.getWindow().getDecorView(), R.id.no_attribute_tv));

        ActivityShopHome home = openShop("1");
        final BGABadgeFrameLayout badge = home.findViewById(R.id.shopcar_img_lay);
        row(goods(home), 0, R.id.add_food_iv).performClick();
        waitFor("宫保鸡丁 in the cart", () -> "1".equals(badge(badge)));
        final ActivityAllShopCar carts = start(ActivityAllShopCar.class);
        final ViewGroup shops = carts.findViewById(R.id.zListView);
        waitFor("the shop's cart", () -> shops.getChildCount() == 1);
        // 28 + packing 1 = 29 meets the 15 minimum, so the button is in its checkout state. The
        // click is expected to lead to the order-confirm screen.
        shops.getChildAt(0).findViewById(R.id.staute_btn).performClick();
        startNext(carts, ActivityOrderSure.class);
    }
}
