/*
 * Walks one new user from the launcher screen through SMS login, the shop list and a shop's goods
 * to the order confirm screen, each step taking with startNext the screen the previous one
 * started. The SMS code is read back from the test server, and the goods and confirm lists are
 * measured and laid out by hand so their rows exist as children before they are read.
 */
package com.altavel.consumer.journey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityLogin;
import com.altavel.consumer.activity.ActivityOrderSure;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new user's way from the launcher to the confirm screen, each screen started by the one before. */
public class JourneyTest extends AppTestBase {

    @Test
    public void fromTheLauncherToAConfirmedCart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // MainActivity is started with the package's own launch intent, as the launcher would
        // start it.
        MainActivity main = start(MainActivity.class, launch);
        click(main, R.id.btn_login);
        final ActivityLogin login = startNext(main, ActivityLogin.class);
        type(login, R.id.ed_phone, "13700000001");
        click(login, R.id.btn_check);
        // The server holds a code for this phone only after the check button has asked for one.
        waitFor("the SMS code", () -> server().smsCode("13700000001") != null);
        type(login, R.id.ed_pwd, server().smsCode("13700000001"));
        click(login, R.id.btn_login);
        // peek leaves the intent in place so startNext can still take it.
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);

        final ActivityShopList home = startNext(login, ActivityShopList.class);
        final RecyclerView shops = home.findViewById(R.id.shop_list);
        waitFor("the shops", () -> row(shops, "一号便利店") != null);
        row(shops, "一号便利店").findViewById(R.id.lay).performClick();

        final ActivityShopHome shop = startNext(home, ActivityShopHome.class);
        final RecyclerView goods = shop.findViewById(R.id.food_type_model_recyclerview);
        waitFor("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // The goods list is not laid out on its own here; an exact 1080 by 4000 measure and layout
        // makes it attach its rows, so getChildAt(0) is not null.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 4000);
        assertEquals("矿泉水", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        goods.getChildAt(0).findViewById(R.id.add_food_iv).performClick();
        // The button text changes once the cart holds something, which shows the added item
        // reached the shop screen's total.
        waitFor("the total", () -> ((TextView) shop.findViewById(R.id.btn_sure)).getText().toString().equals("去结算"));
        click(shop, R.id.btn_sure);

        final ActivityOrderSure sure = startNext(shop, ActivityOrderSure.class);
        waitFor("the confirm list", () -> ((TextView) sure.findViewById(R.id.shop_name)).getText().toString().equals("一号便利店"));
        RecyclerView lines = sure.findViewById(R.id.food_list);
        // One line, for the single item added.
        assertEquals(1, lines.getAdapter().getItemCount());
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 2000);
        assertEquals("矿泉水", ((TextView) lines.getChildAt(0).findViewById(R.id.food_name)).getText().toString());
    }

    /**
     * Returns the first attached row whose shop name matches exactly, or null, so waitFor can poll
     * until it appears.
     */
    private static View row(RecyclerView list, String shopName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.shop_name);
            if (name != null && name.getText().toString().equals(shopName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
