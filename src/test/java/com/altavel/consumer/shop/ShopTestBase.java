package com.altavel.consumer.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.AppTestBase;
import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.util.PrefsHelper;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** What the shop screens' tests share: opening a shop, its goods rows, badges and popups. */
public abstract class ShopTestBase extends AppTestBase {

    /**
     * Lets the replies still on their way (an add asks for the goods and then the cart) reach the
     * screens before they are closed: a reply that comes after would find its fragment detached.
     */
    @After
    public void letRepliesLand() {
        for (int i = 0; i < 3; i++) idle();
    }

    /** Opens a shop's page as the shop list does (the shop goes through "companyId"). */
    ActivityShopHome openShop(String companyId) {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("companyId", companyId);
        return start(ActivityShopHome.class);
    }

    static RecyclerView goods(ActivityShopHome home) {
        final RecyclerView goods = home.findViewById(R.id.food_type_model_recyclerview);
        waitFor("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return laidOut(goods);
    }

    /** Lays a list out on a tall screen so that all its rows have views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String badge(BGABadgeFrameLayout layout) {
        return layout.getBadgeViewHelper().getBadgeText();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
