/*
 * Connects the views of the shop home layout, from title bar, header and tabbed pager to discount
 * bar, cart badge and bottom bar, to ActivityShopHome's fields, and releases them in unbind. Every
 * lookup is required and checks the view's class against the field's declared type. A layout
 * missing any of these ids, or using a different widget for one, therefore fails when the binding
 * is constructed, and the error names the field. The constructor must run after the layout is
 * inflated into the source view. unbind clears the same fields in the same order and can be called
 * only once.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.consumer.R;
import com.altavel.consumer.util.MyImageButton;
import com.altavel.consumer.util.RoundAngleImageView;
import com.altavel.consumer.util.flowlayout.FlowLayouts;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityShopHome_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that null state is what rejects a second unbind.
     */
    private ActivityShopHome target;

    @UiThread
    public ActivityShopHome_ViewBinding(ActivityShopHome target, View source) {
        this.target = target;

        target.imgBtnBack = Utils.findRequiredViewAsType(source, R.id.imgBtn_back, "field 'imgBtnBack'", ImageButton.class);
        target.imgBtnBackLay = Utils.findRequiredViewAsType(source, R.id.imgBtn_back_lay, "field 'imgBtnBackLay'", AutoLinearLayout.class);
        target.searcher = Utils.findRequiredViewAsType(source, R.id.searcher, "field 'searcher'", ImageView.class);
        target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
        // The class check uses the custom RoundAngleImageView, so a plain ImageView under shop_img
        // would fail the bind.
        target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", RoundAngleImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
        target.shopTips = Utils.findRequiredViewAsType(source, R.id.shop_tips, "field 'shopTips'", TextView.class);
        target.shopInfo = Utils.findRequiredViewAsType(source, R.id.shop_info, "field 'shopInfo'", AutoRelativeLayout.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // Here choose_layout must be a CoordinatorLayout, unlike the AutoRelativeLayout used under
        // the same id on other screens; the expected class follows the activity's field, not the
        // id.
        target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", CoordinatorLayout.class);
        // The field name differs from its id "collapsing"; the id is what is looked up, and the
        // field name appears only in error messages.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.discountLay = Utils.findRequiredViewAsType(source, R.id.discount_lay, "field 'discountLay'", AutoRelativeLayout.class);
        target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", MyImageButton.class);
        target.discountTips = Utils.findRequiredViewAsType(source, R.id.discount_tips, "field 'discountTips'", TextView.class);
        target.oldMoney = Utils.findRequiredViewAsType(source, R.id.old_money, "field 'oldMoney'", TextView.class);
        target.redBtn = Utils.findRequiredViewAsType(source, R.id.red_btn, "field 'redBtn'", TextView.class);
        target.offerMoney = Utils.findRequiredViewAsType(source, R.id.offer_money, "field 'offerMoney'", TextView.class);
        target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
        // The cart icon sits inside a BGABadgeFrameLayout, and that container is bound as well as
        // the icon inside it.
        target.shopcarImgLay = Utils.findRequiredViewAsType(source, R.id.shopcar_img_lay, "field 'shopcarImgLay'", BGABadgeFrameLayout.class);
        target.shopcarImg = Utils.findRequiredViewAsType(source, R.id.shopcar_img, "field 'shopcarImg'", ImageView.class);
        // The offer list is a FlowLayouts view, and its field keeps the underscore name, which the
        // error message repeats as written.
        target.shop_offer_list = Utils.findRequiredViewAsType(source, R.id.shop_offer_list, "field 'shop_offer_list'", FlowLayouts.class);
        target.shopHomeBottomLay = Utils.findRequiredViewAsType(source, R.id.shop_home_bottom_lay, "field 'shopHomeBottomLay'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityShopHome target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here; a field added there needs a matching
        // line here, or the activity keeps the view after unbind.
        target.imgBtnBack = null;
        target.imgBtnBackLay = null;
        target.searcher = null;
        target.layoutTitleBar = null;
        target.shopImg = null;
        target.title = null;
        target.shopName = null;
        target.shopTips = null;
        target.shopInfo = null;
        target.tab = null;
        target.viewpager = null;
        target.chooseLayout = null;
        target.collapsingToolbarLayout = null;
        target.appbar = null;
        target.discountLay = null;
        target.btnImage = null;
        target.discountTips = null;
        target.oldMoney = null;
        target.redBtn = null;
        target.offerMoney = null;
        target.allMoney = null;
        target.tips = null;
        target.btnSure = null;
        target.shopcarImgLay = null;
        target.shopcarImg = null;
        target.shop_offer_list = null;
        target.shopHomeBottomLay = null;
    }
}
