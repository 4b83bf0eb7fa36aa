/*
 * Tests for the shop home's menu: its goods rows and category sidebar, and its cart badge, fed by
 * server replies. They also cover the property popup opened from a row and the cart popup opened
 * from the badge. The first test adds a plain and a property goods, checks the bottom bar's total,
 * offer text and cart popup, then checks out. The second adds, removes and clears, checking that
 * the server cart and the badge follow each step.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityOrderSure;
import com.altavel.consumer.activity.ActivityShopHome;

import org.junit.Test;

import java.util.Map;

/** A shop's menu, its cart badge, the property popup and the cart popup. */
public class ShopMenuTest extends ShopTestBase {

    @Test
    public void addPlainAndPropertyGoodsThenCartPopupAndCheckout() {
        loginAs("13900000071");
        final ActivityShopHome home = openShop("1");
        assertEquals("老王川菜馆", ((TextView) home.findViewById(R.id.shop_name)).getText().toString());
        RecyclerView goods = goods(home);
        // 热销: 宫保鸡丁, 水煮鱼 (properties), 夫妻肺片; 主食: 米饭; 饮料: 酸梅汤
        assertEquals(5, goods.getAdapter().getItemCount());
        RecyclerView sidebar = home.findViewById(R.id.food_type_list);
        // Three categories: 热销, 主食 and 饮料.
        assertEquals(3, sidebar.getAdapter().getItemCount());
        assertEquals("宫保鸡丁", ((TextView) row(goods, 0, R.id.tv_title)).getText().toString());

        final BGABadgeFrameLayout cart = home.findViewById(R.id.shopcar_img_lay);
        row(goods, 0, R.id.add_food_iv).performClick();
        waitFor("the badge 1", () -> "1".equals(badge(cart)));

        // 水煮鱼 has a required 辣度 (first value checked) and an optional 份量.
        goods = goods(home);
        row(goods, 1, R.id.attribute_lay).performClick();
        waitFor("the property popup", () -> popup() != null && popup().getContentView().findViewById(R.id.attribute_list) != null);
        final View attributes = popup().getContentView();
        assertEquals("水煮鱼", ((TextView) attributes.findViewById(R.id.name)).getText().toString());
        // The required 辣度 starts on 微辣, which has no markup, so the popup shows the base price of
        // 48.
        assertEquals("¥48", ((TextView) attributes.findViewById(R.id.price_tv)).getText().toString());
        attributes.findViewById(R.id.add_shopcar).performClick();
        waitFor("the badge 2", () -> "2".equals(badge(cart)));
        // The popup's own count follows the add once the reply lands.
        waitFor("the popup's count", () -> "1".equals(((TextView) attributes.findViewById(R.id.food_tv)).getText().toString()));
        // Dismissed so that the next popup() call returns the cart popup opened later.
        popup().dismiss();

        // The server cart maps goods id to quantity: 101 is 宫保鸡丁 and 102 is 水煮鱼.
        Map<Integer, Integer> inCart = server().cartOf("13900000071");
        assertEquals(Integer.valueOf(1), inCart.get(101));
        assertEquals(Integer.valueOf(1), inCart.get(102));

        // 28 + 48 + packing 1 + 2 = 79 reaches the 15 minimum.
        assertEquals("¥79", ((TextView) home.findViewById(R.id.all_money)).getText().toString());
        assertEquals("去结算", ((TextView) home.findViewById(R.id.btn_sure)).getText().toString());
        // Both goods take part in the 满30减5 / 满60减12 offer.
        assertEquals("已满60元可减12元", ((TextView) home.findViewById(R.id.discount_tips)).getText().toString());

        cart.performClick();
        waitFor("the cart popup", () -> popup().getContentView().findViewById(R.id.shop_car_list) != null);
        RecyclerView lines = popup().getContentView().findViewById(R.id.shop_car_list);
        assertEquals(3, lines.getAdapter().getItemCount()); // two lines and the packing footer
        // The popup's checkout button leads to the order-confirm screen.
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        startNext(home, ActivityOrderSure.class);
    }

    @Test
    public void clearingTheCartEmptiesItAndTheBadge() {
        loginAs("13900000072");
        final ActivityShopHome home = openShop("1");
        final BGABadgeFrameLayout cart = home.findViewById(R.id.shopcar_img_lay);
        row(goods(home), 0, R.id.add_food_iv).performClick();
        waitFor("the badge 1", () -> "1".equals(badge(cart)));
        // A second add of the same row raises the quantity of the same line, so the badge reads
        // "2".
        row(goods(home), 0, R.id.add_food_iv).performClick();
        waitFor("the badge 2", () -> "2".equals(badge(cart)));
        // The remove button takes one back.
        row(goods(home), 0, R.id.remove_food_iv).performClick();
        waitFor("the badge 1 again", () -> "1".equals(badge(cart)));
        assertEquals(Integer.valueOf(1), server().cartOf("13900000072").get(101));

        cart.performClick();
        // The popup must be showing and must be the cart popup before its clear button can be
        // found.
        waitFor("the cart popup", () -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.clear_shopcar) != null);
        // Kept in a local so that the wait below checks this popup closing, not whichever popup is
        // latest.
        final PopupWindow cartPopup = popup();
        cartPopup.getContentView().findViewById(R.id.clear_shopcar).performClick();
        // Clearing closes the popup and resets the badge to "0".
        waitFor("the cart cleared", () -> !cartPopup.isShowing() && "0".equals(badge(cart)));
        assertTrue(server().cartOf("13900000072").isEmpty());
        // With an empty cart, the button is disabled and shows only the minimum.
        assertFalse(home.findViewById(R.id.btn_sure).isEnabled());
        assertEquals("15元起送", ((TextView) home.findViewById(R.id.btn_sure)).getText().toString());
    }
}
