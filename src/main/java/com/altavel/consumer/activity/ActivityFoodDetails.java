/*
 * Shows one goods item's details in a swipeable pager and loads the neighbouring items as the user
 * swipes. setupViewPager builds five fragments, and an adapter with no practical end reuses them
 * by position modulo 5, starting at position 102. initData sends goodsId and the saved coordinates
 * through ApiClient. onSuccess parses the reply into DetailsBean and fills the current slot, plus
 * the slots on either side with the previous and next goods. When a swipe settles, the page
 * listener compares the new position with the last one and requests the previous or next goods id
 * from the last reply, so swipes do nothing until details has loaded.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.DetailsBean;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFoodDetails extends BaseActivity implements ResultCallback {

    @BindView(R.id.loopviewpager)
    ViewPager loopviewpager;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    /**
     * Sent as the flag request parameter; nothing in this class changes it from 0.
     */
    int flag = 0;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private FragmentStatePagerAdapter pagerAdapter;

    private NetworkErrorHandler failHandler;
    private ApiClient presenter;
    String goodsId;
    private boolean isDoBusiness;
    private FoodDetailsFragment currentFragment;
    /**
     * The five fragments the pager cycles through; position p maps to fragments.get(p % 5), so
     * pages 102 and 107 share one fragment.
     */
    List<FoodDetailsFragment> fragments = new ArrayList<>();
    private int tNumber;
    /**
     * A one-element list that onSuccess clears and refills before each showGoodsDetails call.
     */
    List<DetailsBean.GoodInfoModelBean.CurrentModelBean> currentModels = new ArrayList<>();

    /**
     * Both start at 102, the item setupViewPager selects, so the first idle state after setup
     * compares equal and sends no request.
     */
    private int currentPage=102;
    private int lastPage=102;
    /**
     * The last parsed reply; it stays null until the first 265 reply, so onResume keeps requesting
     * and swipes load no neighbours until then.
     */
    private DetailsBean details;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        ButterKnife.bind(this);
        presenter = init(this.getContext());
        // The callback is registered under this class here and removed in onDestroy, so the two
        // calls must stay paired.
        presenter.addCallback(ActivityFoodDetails.class);
        // goodsId starts from the launching intent but is overwritten whenever a swipe, or a reply
        // with no current item, moves to a neighbour.
        goodsId=getIntent().getStringExtra("goodsId");
        isDoBusiness = getIntent().getBooleanExtra("IsDoBusiness", false);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Data is fetched only once per instance; later resumes just close the loading dialog.
       if(details==null)
           initData();
        else loadDialog.hideLoading();
    }

    /**
     * Shows the loading dialog and requests the goods named by goodsId; the reply comes back to
     * this object through onSuccess or onFaile.
     */
    public void initData() {
        loadDialog.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("flag", flag + "");
        // The coordinates are read from preferences under these keys exactly as spelled.
        map.put("longitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
        map.put("latitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
        presenter.getGoodsInfoById(map, this);
    }

    private void setupViewPager() {

                for (int i = 0; i < 5; i++) {
                    FoodDetailsFragment fragment = new FoodDetailsFragment();
                    fragments.add(fragment);
                }

                // getCount reports Integer.MAX_VALUE so the pager has no practical end, while
                // getItem hands back the same five fragments in turn.
                loopviewpager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {
                        currentFragment = fragments.get(position % 5);
                        return currentFragment;
                    }

                    @Override
                    public int getCount() {
                        return Integer.MAX_VALUE;
                    }
                });

                loopviewpager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Records the most recent position reported while scrolling; the idle
                        // check below treats it as the settled page.
                        currentPage = position;
                   }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // The settled page is compared with the previous one only after the
                        // swipe ends.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {

                            // A lower position means a swipe back, so the previous goods id
                            // becomes goodsId; a higher position loads the next goods. For
                            // example, going from 102 to 101 requests the previous item.
                            if (lastPage > currentPage) {
                                if (details != null && details.getGoodInfoModel().getPreModel() != null) {
                                    goodsId=details.getGoodInfoModel().getPreModel().getID()+"";
                                    initData();
                                }
                            } else if (lastPage < currentPage) {
                                if (details != null && details.getGoodInfoModel().getNextModel() != null) {
                                    goodsId=details.getGoodInfoModel().getNextModel().getID()+"";
                                    initData();
                                }
                            }

                            // lastPage is updated even when no neighbour exists, so the same swipe
                            // is not acted on again at the next idle state.
                            lastPage = currentPage;
                        }
                    }
                });
                // 2 * 51 = 102, which is 2 modulo 5, so the first goods lands in fragments[2] with
                // room to swipe both ways.
                loopviewpager.setCurrentItem(2 * 51, false);
            }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    /**
     * Dispatches on request id: the 265 reply fills the fragments, the 204 reply handles the
     * ticket code, and any other id only hides the loading dialog.
     */
    @Override
    public void onSuccess(int requestId, JSONObject result) {
        switch (requestId) {

            case 265:
                // Each reply replaces details, which the swipe listener later reads for the
                // neighbour ids.
                details = new Gson().fromJson(result.toString(), DetailsBean.class);

                // With no current goods, goodsId moves to the previous goods, or else the next,
                // and that neighbour is marked clicked and requested. No fragment is filled here.
                if(details.getGoodInfoModel().getCurrentModel()==null){
                    if (details.getGoodInfoModel().getPreModel() !=null){
                        goodsId=details.getGoodInfoModel().getPreModel().getID()+"";
                        details.getGoodInfoModel().getPreModel().setClick(true);
                        initData();
                        return;
                    }
                    else
                    if (details.getGoodInfoModel().getNextModel() !=null){
                        goodsId=details.getGoodInfoModel().getNextModel().getID()+"";
                        details.getGoodInfoModel().getNextModel().setClick(true);
                        initData();
                        return;
                    }
                    // With no current, previous or next goods, the switch ends here and only the
                    // loading dialog is closed.
                    break;
                }
                // tNumber keeps a positive TNumber and is 0 otherwise.
                if(details.getTNumber()>0)
                     tNumber = Integer.valueOf(details.getTNumber());
                else tNumber=0;
                // The previous goods goes to the slot left of the current one, wrapping from 0 to
                // 4: at page 105, 105 % 5 = 0 puts it in fragments[4]; at page 102 it goes to
                // fragments[1].
                if(details.getGoodInfoModel().getPreModel()!=null){
                    currentModels.clear();
                    currentModels.add(details.getGoodInfoModel().getPreModel());
                    if(currentPage %5==0){
                        fragments.get(4).showGoodsDetails(currentModels,details,isDoBusiness,getIntent().getStringExtra("discountTipTxt"),false);
                    }else {
                        fragments.get(currentPage % 5-1).showGoodsDetails(currentModels,details, isDoBusiness,getIntent().getStringExtra("discountTipTxt"),false);
                    }
                }
                // The next goods goes to the slot on the right, wrapping from 4 to 0: at page 104
                // it fills fragments[0], and at page 102 fragments[3].
                if(details.getGoodInfoModel().getNextModel()!=null){
                    currentModels.clear();
                    currentModels.add(details.getGoodInfoModel().getNextModel());
                    if(currentPage %5==4){
                        fragments.get(0).showGoodsDetails(currentModels,details,isDoBusiness,getIntent().getStringExtra("discountTipTxt"),false);
                    }else {
                        fragments.get(currentPage % 5 + 1).showGoodsDetails(currentModels,details, isDoBusiness,getIntent().getStringExtra("discountTipTxt"),false);
                    }
                }
                // The current goods is marked clicked and shown in the slot for currentPage; this
                // is the only call that passes true as the last argument.
                details.getGoodInfoModel().getCurrentModel().setClick(true);
                currentModels.clear();
                currentModels.add(details.getGoodInfoModel().getCurrentModel());
                fragments.get(currentPage % 5).showGoodsDetails(currentModels,details, isDoBusiness,getIntent().getStringExtra("discountTipTxt"),true);

                break;

            // Code "1" stores the data field as the new ticket and repeats the goods request; code
            // "-1" opens the login screen and finishes every activity in ActivityStack; other
            // codes change nothing.
            case 204:
                if (result.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityFoodDetails.this).saveTicket(result.optString(AppConfig.dataObjKey));
                    initData();
                } else if (result.optString(AppConfig.codeKey).equals("-1")) {
                    final Intent intent2 = new Intent(getContext(), ActivityLogin.class);
                    intent2.putExtra("LogionCode", "-1");
                    startActivity(intent2);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
        }

        // The early returns above skip this, so the dialog that initData shows again stays up
        // until the next reply.
        loadDialog.hideLoading();
    }

    /**
     * Array replies are ignored and leave the loading dialog as it is.
     */
    @Override
    public void onSuccess(int requestId, JSONArray result) {

    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Closes the dialog, then hands the status code, this activity and the presenter to a new
        // NetworkErrorHandler.
        loadDialog.hideLoading();
        failHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        failHandler.handleError();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivityFoodDetails.class);
    }

    /***
     * 返回按钮：设置结果并关闭页面
     */
    @Override
    public void back(View view) {
        setResult(10, new Intent());
        finish();
    }

    /**
     * System back takes the same path as back(View), so the caller gets result code 10 with an
     * empty intent either way.
     */
    @Override
    public void onBackPressed() {
        setResult(10, new Intent());
        finish();
    }


}
