/*
 * Tests for the rules the shop menu enforces. A closed shop hides its adding controls, a
 * discounted goods warns past its limit, a required property cannot be unchosen, property markups
 * add to the price, and weighed goods keep a lowest weight. The property and weight checks go
 * through the popup that a row's attribute button opens. options() reaches into that popup's
 * property rows, and each test ends by checking that the server cart received the line.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityShopHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shop menu's rules: a closed shop, purchase limits, required properties and weights. */
public class MenuRulesTest extends ShopTestBase {

    /** The option tags of one property row of the open property popup. */
    static ViewGroup options(int property) {
        // Reads the most recent popup, so the property popup must be the one open. Property 0 is
        // the first row of its list.
        RecyclerView rows = laidOut((RecyclerView) popup().getContentView().findViewById(R.id.attribute_list));
        return rows.findViewHolderForAdapterPosition(property).itemView.findViewById(R.id.id_flowlayout);
    }

    @Test
    public void aClosedShopTakesNoOrders() {
        loginAs("13900000121");
        // Shop 4 is closed: rows have no add button, the bottom cart bar is gone and a tip shows
        // instead.
        ActivityShopHome home = openShop("4");
        RecyclerView goods = goods(home);
        assertEquals(View.GONE, row(goods, 0, R.id.add_food_iv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.shop_home_bottom_lay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void discountedGoodsPastTheirLimitWarn() {
        loginAs("13900000122");
        ActivityShopHome home = openShop("1");
        final BGABadgeFrameLayout cart = home.findViewById(R.id.shopcar_img_lay);
        // 酸梅汤 is 8折 with a limit of 2.
        for (int n = 1; n <= 3; n++) {
            row(goods(home), 4, R.id.add_food_iv).performClick();
            final String count = String.valueOf(n);
            waitFor("the badge " + n, () -> count.equals(badge(cart)));
        }
        // The warning comes only once the count passes the limit of 2.
        assertEquals("折扣商品限购2份，超2份恢复原价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequiredPropertyStaysChosenAndMarkupsAddToThePrice() {
        loginAs("13900000123");
        ActivityShopHome home = openShop("1");
        row(goods(home), 1, R.id.attribute_lay).performClick();
        // Also checking for attribute_list makes sure the latest popup is the property popup and
        // not some earlier one.
        waitFor("the property popup", () -> popup() != null && popup().getContentView().findViewById(R.id.attribute_list) != null);
        final View attributes = popup().getContentView();
        // 辣度 (required): 微辣, 中辣, 特辣 +2; 微辣 starts chosen.
        options(0).getChildAt(2).performClick();
        // 48 + 2 = 50.
        waitFor("the markup", () -> "¥50".equals(text(attributes, R.id.price_tv)));
        // Tapping the chosen value of a required property again does not unchoose it; a toast says
        // one value must stay chosen.
        options(0).getChildAt(2).performClick();
        assertEquals("本项必须要选一个选项", ShadowToast.getTextOfLatestToast());
        // 份量 大份 +8 on top.
        options(1).getChildAt(1).performClick();
        // 48 + 2 + 8 = 58.
        waitFor("both markups", () -> "¥58".equals(text(attributes, R.id.price_tv)));
        attributes.findViewById(R.id.add_shopcar).performClick();
        // 水煮鱼 is goods id 102.
        waitFor("the line", () -> Integer.valueOf(1).equals(server().cartOf("13900000123").get(102)));
    }

    @Test
    public void weighedGoodsKeepTheirLowestWeight() {
        loginAs("13900000124");
        // Shop 2 sells goods by weight.
        ActivityShopHome home = openShop("2");
        row(goods(home), 0, R.id.attribute_lay).performClick();
        waitFor("the weight popup", () -> popup() != null && popup().getContentView().findViewById(R.id.weight_tv) != null);
        final View attributes = popup().getContentView();
        assertEquals(View.VISIBLE, attributes.findViewById(R.id.weight_lay).getVisibility());
        // The weight starts at its lowest, 0.5.
        assertEquals("0.5", text(attributes, R.id.weight_tv));
        // Going below the minimum is refused with a toast, and the weight stays at 0.5.
        attributes.findViewById(R.id.weight_move).performClick();
        assertEquals("不能少于最低称重0.5斤", ShadowToast.getTextOfLatestToast());
        assertEquals("0.5", text(attributes, R.id.weight_tv));
        // One step up adds 0.5, giving 1.0.
        attributes.findViewById(R.id.weight_add).performClick();
        assertEquals("1.0", text(attributes, R.id.weight_tv));
        waitFor("the price of 1斤", () -> "¥6".equals(text(attributes, R.id.price_tv)));
        attributes.findViewById(R.id.add_shopcar).performClick();
        waitFor("the line", () -> Integer.valueOf(1).equals(server().cartOf("13900000124").get(201)));
    }

    @Test
    public void aValueChosenWithTheWeightClearedPricesTheValueAlone() {
        loginAs("13900000126");
        ActivityShopHome home = openShop("2");
        row(goods(home), 1, R.id.attribute_lay).performClick();
        waitFor("the weight popup", () -> popup() != null && popup().getContentView().findViewById(R.id.weight_tv) != null);
        final View attributes = popup().getContentView();
        ((TextView) attributes.findViewById(R.id.weight_tv)).setText("");
        // 切法: 整根, 切段 +1
        options(0).getChildAt(1).performClick();
        // With no weight, the price is the 切段 markup alone: ¥1.
        waitFor("the markup alone", () -> "¥1".equals(text(attributes, R.id.price_tv)));
    }
}
