/*
 * Tests for the shop home's second and third pager pages, the comments page and the information
 * page. Each test opens shop "1" and waits for its goods, so the page has loaded before the pager
 * is moved. It then finds the page's fragment through page() and reads its RecyclerView rows after
 * laying them out. The comments test also taps a tag and checks that the list is refetched with
 * the filtered comments.
 */
package com.altavel.consumer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.FragmentComment;
import com.altavel.consumer.activity.FragmentShopInfo;

import org.junit.Test;

/** The shop's comments (summary, tags, list) and its information page. */
public class CommentsAndInfoTest extends ShopTestBase {

    /**
     * Searches the fragments currently added to the shop home's support FragmentManager and
     * returns the first one of the given type. A page the pager has not yet attached is therefore
     * not found; this fails with an AssertionError naming the type rather than with a null.
     */
    static <T extends Fragment> T page(ActivityShopHome home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void commentsListTheShopsCommentsAndFilterByTag() {
        loginAs("13900000081");
        final ActivityShopHome home = openShop("1");
        // Waits for the menu to load before the pager is moved.
        goods(home);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the pager attach the fragment and send its request before the fragment is looked
        // up.
        idle();
        final RecyclerView list = page(home, FragmentComment.class).getView().findViewById(R.id.all_order_list);
        // The summary header, both comments of shop 1 and the load-more footer.
        waitFor("the comments", () -> list.getAdapter().getItemCount() == 4);
        // Without layout, findViewHolderForAdapterPosition returns null for rows that have no view
        // yet.
        laidOut(list);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3.5", text(head, R.id.shop_score));
        assertEquals("有点咸。", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.uesr_comment));
        assertEquals("水煮鱼很入味，送餐也快。", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.uesr_comment));

        // The tags are 全部2, 有图1, 好评1, 差评1; 差评 keeps the low grade only.
        ViewGroup tags = head.findViewById(R.id.tag_list);
        // Four tags, each with its count appended to its name.
        assertEquals(4, tags.getChildCount());
        assertEquals("差评1", ((TextView) tags.getChildAt(3)).getText().toString());
        tags.getChildAt(3).performClick();
        // After the filter there are 3 items: the header, one comment and the footer.
        waitFor("the filtered list", () -> list.getAdapter().getItemCount() == 3);
        laidOut(list);
        assertEquals("有点咸。", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.uesr_comment));
    }

    @Test
    public void shopInfoShowsAddressPricesOffersAndPictures() {
        loginAs("13900000082");
        final ActivityShopHome home = openShop("1");
        goods(home);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        // The fragment's root view is itself the RecyclerView, hence the cast of getView(). Its
        // single item holds all the fields.
        RecyclerView info = laidOut((RecyclerView) page(home, FragmentShopInfo.class).getView());
        View item = info.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("黄浦区南京东路100号", text(item, R.id.address));
        assertEquals("起送价¥15", text(item, R.id.starting_price));
        assertEquals("外卖时间：10:00-14:00,16:30-21:30", text(item, R.id.takeout_time));
        assertEquals("满30减5、满60减12", text(item, R.id.reduction_tv));
        // The shop has one picture, so the nested picture list has one item and its container is
        // shown.
        assertEquals(1, ((RecyclerView) item.findViewById(R.id.shop_info_img)).getAdapter().getItemCount());
        assertTrue(item.findViewById(R.id.pic_lay).getVisibility() == View.VISIBLE);
    }
}
