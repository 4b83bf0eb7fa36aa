/*
 * Hosts a three-tab screen (home, order, mine) whose fragments share the R.id.content container,
 * switching between them through clickMenu. Each switch is a single transaction: highlight the
 * chosen menu item, hide every fragment created so far, then add the chosen fragment on first use
 * or show it again afterwards. The launch intent's "isOrder" or "isMine" extra picks the first
 * tab, and an "intPromotionID" extra is forwarded to the order fragment only during that first
 * selection. Showing the order tab registers payStateReceiver, which repackages
 * "json.broadcast.action" broadcasts as Messages for the handler supplied through setHandler. A
 * static helper separately reports whether the device shows a software navigation bar.
 */
package com.altavel.consumer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.OrderUpdateBean;
import com.altavel.consumer.util.PrefsHelper;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Method;

public class ActivityShopList extends BaseActivity {

    private ImageView homeIcon, orderIcon, mineIcon;
    private TextView homeText, orderText, mineText;
    private FragmentHome homeFragment;
    private FragmentOrder orderFragment;
    private FragmentMine mineFragment;
    private FragmentManager fragmentManager;
    private int promotionId;

    /**
     * Receives the Messages built by payStateReceiver and stays null until setHandler is called.
     */
    private Handler handler;//更新订单消息列表
    AutoLinearLayout menuLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        // Resets the stored "failCount" preference to 0 each time this activity is created.
        PrefsHelper.getInstance(this).putLong("failCount", 0L);
        initViews();
        // The null check comes first so a missing extra falls through to the next branch instead
        // of throwing; only the exact value "order" selects the order tab.
        if (getIntent().getStringExtra("isOrder") != null && getIntent().getStringExtra("isOrder").equals("order")) {
            // promotionId is non-zero only for the duration of this clickMenu call. For example,
            // with intPromotionID=5 the call sees 5 and attaches arguments, then the reset below
            // stops later tab clicks from doing so again.
            promotionId = getIntent().getIntExtra("intPromotionID", 0);
            clickMenu(findViewById(R.id.layout_menu_order));
            promotionId = 0;
        } else if (getIntent().getStringExtra("isMine") != null && getIntent().getStringExtra("isMine").equals("mine")) {
            clickMenu(findViewById(R.id.layout_menu_mine));
        } else {
            clickMenu(findViewById(R.id.layout_menu_home));
        }
        // Assigned after the first clickMenu because only onResume uses it, and onResume runs
        // after onCreate.
        menuLayout = (AutoLinearLayout) findViewById(R.id.lay_menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 检测手机是否显示虚拟导航栏
     * 返回 true 说明有导航栏，返回 false 说明没有
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        // Starts from the framework's config_showNavigationBar resource, then lets the
        // qemu.hw.mainkeys system property override it.
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        // getIdentifier returns 0 when the resource does not exist, so the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // SystemProperties is reached by reflection. Any failure is swallowed and leaves the
        // resource-derived value in place.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored. "1" forces false, "0"
            // forces true, and any other value keeps the earlier result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // loadDialog comes from BaseActivity. On each resume it is made non-dismissable by outside
        // touches and then hidden.
        loadDialog.setCancelableOnTouchOutside(false);
        loadDialog.hideLoading();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in showFragment's order branch, which also creates
        // orderFragment. A non-null orderFragment therefore means at least one registration
        // happened.
        if (orderFragment != null) {
            unregisterReceiver(payStateReceiver);
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();


        homeIcon = (ImageView) findViewById(R.id.iv_menu_home);
        homeText = (TextView) findViewById(R.id.tv_menu_home);
        orderIcon = (ImageView) findViewById(R.id.iv_menu_order);
        orderText = (TextView) findViewById(R.id.tv_menu_order);
        mineIcon = (ImageView) findViewById(R.id.iv_menu_mine);
        mineText = (TextView) findViewById(R.id.tv_menu_mine);
    }

    /**
     * Menu state, hiding and showing are all queued on one transaction and committed together at
     * the end. A view id other than the three menu layouts leaves every fragment hidden.
     */
    public void clickMenu(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int id = view.getId();
        updateMenuState(id);
        hideFragments(transaction);
        showFragment(id, transaction);
        // The arguments are read again from the launch intent, not from promotionId, and include
        // its "state" extra (default 0).
        if (promotionId != 0) { //promotionId不为0时把参数传给订单页
            Bundle bundle = new Bundle();
            bundle.putInt("intPromotionID", getIntent().getIntExtra("intPromotionID", 0));
            bundle.putInt("state", getIntent().getIntExtra("state", 0));
            orderFragment.setArguments(bundle);
        }
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments are created lazily, so any tab that has never been opened is still null here.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 根据点击菜单更新菜单状态
     *
     * @param menuId 菜单id
     */
    private void updateMenuState(int menuId) {
        // 更新首页菜单状态
        if (menuId == R.id.layout_menu_home) {
            // Each of the three items is set independently, so exactly one is highlighted when
            // menuId matches a menu layout, and none otherwise.
            homeIcon.setBackground(getResources().getDrawable(R.mipmap.menu_home_click));
            homeText.setTextColor(getResources().getColor(R.color.menu_click));
        } else {
            homeIcon.setBackground(getResources().getDrawable(R.mipmap.menu_home_nomarl));
            homeText.setTextColor(getResources().getColor(R.color.menu_nomarl));
        }

        // 更新订单菜单状态
        if (menuId == R.id.layout_menu_order) {
            orderIcon.setBackground(getResources().getDrawable(R.mipmap.menu_order_click));
            orderText.setTextColor(getResources().getColor(R.color.menu_click));
        } else {
            orderIcon.setBackground(getResources().getDrawable(R.mipmap.menu_order_nomarl));
            orderText.setTextColor(getResources().getColor(R.color.menu_nomarl));
        }

        // 更新我的菜单状态
        if (menuId == R.id.layout_menu_mine) {
            mineIcon.setBackground(getResources().getDrawable(R.mipmap.menu_mine_click));
            mineText.setTextColor(getResources().getColor(R.color.menu_click));
        } else {
            mineIcon.setBackground(getResources().getDrawable(R.mipmap.menu_mine_nomarl));
            mineText.setTextColor(getResources().getColor(R.color.menu_nomarl));
        }
    }

    /**
     * 显示指定的fragment
     *
     * @param menuId      菜单id
     */
    private void showFragment(int menuId, FragmentTransaction transaction) {
        switch (menuId) {
            case R.id.layout_menu_home:
                // The first visit adds a new fragment to R.id.content. Later visits show the
                // hidden instance, keeping its state.
                if (homeFragment == null) {
                    homeFragment = new FragmentHome();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }

                break;

            case R.id.layout_menu_order:
                if (orderFragment == null) {
                    orderFragment = new FragmentOrder();
                    transaction.add(R.id.content, orderFragment);

                } else {
                    transaction.show(orderFragment);
                }
                IntentFilter filter = new IntentFilter("json.broadcast.action");
                // This runs on every visit to the order tab, not only when the fragment is first
                // created.
                registerReceiver(payStateReceiver, filter);

                break;

            case R.id.layout_menu_mine:
                if (mineFragment == null) {
                    mineFragment = new FragmentMine();
                    transaction.add(R.id.content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
    }

    /**
     * Must be called before the first pay-state broadcast arrives, because onReceive sends to this
     * handler without a null check.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    BroadcastReceiver payStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "state" is read twice, once as "payState" and once as the bean's first field.
            // Missing int extras default to 0 and missing booleans to false.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("payState", intent.getIntExtra("state", 0));
            bundle.putSerializable("OrderUpdateBean", new OrderUpdateBean(intent.getIntExtra("state", 0),
                    intent.getIntExtra("position", 0),
                    intent.getBooleanExtra("isComment", false),
                    intent.getBooleanExtra("isGiveGiftslog", false), //是否是送礼金流水
                    intent.getBooleanExtra("isShow", false)
            ));
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    /**
     * Returns the launch intent's "state" extra, or 0 when it is absent.
     */
    public int getState() {
        return getIntent().getIntExtra("state", 0);
    }


}
