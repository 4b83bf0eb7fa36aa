/*
 * Hosts a three-tab order screen. It inflates its layout once, binds the views, sets the top
 * margin of the content area, and wires a sliding tab strip to a ViewPager. The pager's pages are
 * one FragmentAllOrder, one FragmentWaitComment and one FragmentRefund. A preference flag decides
 * whether a floating image button shows, and its click opens ActivityWXWebView only when a stored
 * URL string is non-empty. Views are bound in onCreateView and unbound in onDestroyView, so each
 * bind is paired with an unbind.
 */
package com.altavel.consumer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.consumer.R;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.MyImageButton;
import com.altavel.consumer.util.PrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class FragmentOrder extends Fragment implements View.OnClickListener {
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.layout_bg)
    AutoRelativeLayout layoutBg;
    @BindView(R.id.comment_tips)
    TextView commentTips;
    @BindView(R.id.comment_tips_lay)
    AutoRelativeLayout commentTipsLay;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab labels in page order; their count has to match the three fragments added in setupViews.
     */
    final private String[] tabTitles = {"全部订单", "待评价", "退款订单"};
    private FragmentsAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @BindView(R.id.btn_image)
    MyImageButton btnImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation. Only the first call inflates, and later
        // calls bind the same tree again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order,null);
        }
        unbinder = ButterKnife.bind(this,rootView);
        View title =  rootView.findViewById(R.id.layout_title_bar);
        title.setBackgroundColor(Color.WHITE);
        // The top margin of layout_bg is set in raw pixels: 120 when AppUtils.hasNotch reports
        // true, otherwise 60.
        if(AppUtils.hasNotch(getActivity())){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.layout_bg).getLayoutParams();
            params.setMargins(0, 120, 0, 0);
            rootView.findViewById(R.id.layout_bg).setLayoutParams(params);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.layout_bg).getLayoutParams();
            params.setMargins(0, 60, 0, 0);
            rootView.findViewById(R.id.layout_bg).setLayoutParams(params);
        }
        setupViews();
        return rootView;
    }

    @SuppressLint("RestrictedApi")
    public void setupViews(){
        commentTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentTipsLay.setVisibility(View.GONE);
            }
        });


        // The flag is read each time the views are set up, so a changed preference takes effect on
        // the next view creation.
        if(PrefsHelper.getInstance(getActivity()).getBoolean("HasRedPacketActivity")){
            btnImage.setVisibility(View.VISIBLE);
        }else{
            btnImage.setVisibility(View.GONE);
        }

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored URL is only checked for emptiness here; it is not put into the
                // intent.
                if(!AppUtils.isEmpty(PrefsHelper.getInstance(FragmentOrder.this.getActivity()).getString("HtmlURL"))){
                    Intent intent = new Intent(getActivity(), ActivityWXWebView.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Clearing first keeps the list at exactly three pages, even though setupViews runs on
        // every onCreateView.
        fragments.clear();
        fragments.add(new FragmentAllOrder());
        fragments.add(new FragmentWaitComment());
        fragments.add(new FragmentRefund());
        // Pages are managed by this fragment's child manager, not the host activity's fragment
        // manager.
        pagerAdapter = new FragmentsAdapter(getChildFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tab.setViewPager(viewpager, tabTitles,getActivity(), fragments);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves pages straight from the fragments list, so the page count and page order follow that
     * list.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {

        public FragmentsAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int pos)
        {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Matches the bind in onCreateView. The retained rootView is bound again on the next
     * onCreateView, so each view lifetime gets its own Unbinder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
