package com.altavel.consumer.activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.PeopleNumberAdapter;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.PeopleNumber;
import com.altavel.consumer.model.WXPayBean;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class ActivityOrderSure extends BaseActivity implements View.OnClickListener, ResultCallback {

    private View attributeRootLayout;
    private PopupWindow attributeSelectPopup;

    @BindView(R.id.people_number)
    TextView peopleNumber;
    @BindView(R.id.people_number_tips)
    TextView peopleNumberTips;

    ImageView checkImage;
    private boolean checked = true;

    TextView goodsPriceText;
    private RecyclerView attributeListView;
    private PeopleNumberAdapter attributeAdapter2;
    private ArrayList<PeopleNumber> peopleNumbers = new ArrayList<>();


    private void showPeopleNumberPopup() {
        PeopleNumber peopleNumber = new PeopleNumber();
        peopleNumber.setNum("不需要");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("1人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("2人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("3人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("4人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("5人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("6人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("7人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("8人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("9人");
        peopleNumbers.add(peopleNumber);

        peopleNumber = new PeopleNumber();
        peopleNumber.setNum("10人+");
        peopleNumbers.add(peopleNumber);

        // Mark the option matching the currently shown people number
        for (int i = 0; i < peopleNumbers.size(); i++) {
            if (this.peopleNumber.getText().toString().equals(peopleNumbers.get(i).getNum())) {
                peopleNumbers.get(i).setSelect(true);
            }
        }
        attributeRootLayout = getLayoutInflater().inflate(R.layout.layout_people_number_popwindow, null);
        attributeSelectPopup = new PopupWindow(attributeRootLayout, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        attributeSelectPopup.setAnimationStyle(R.style.popup_window_anim);
        attributeSelectPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        attributeSelectPopup.setFocusable(true);
        attributeSelectPopup.setOutsideTouchable(true);
        attributeSelectPopup.update();
        backgroundAlpha(0.6f);
        attributeSelectPopup.setOnDismissListener(new PopupDismissListener());
        attributeSelectPopup.showAtLocation(findViewById(R.id.choose_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        attributeListView = (RecyclerView) attributeRootLayout.findViewById(R.id.people_number_list);
        attributeAdapter2 = new PeopleNumberAdapter(this, peopleNumbers);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOrderSure.this, 5);
        attributeListView.setLayoutManager(gridLayoutManager);

        attributeListView.setAdapter(attributeAdapter2);
        attributeAdapter2.notifyDataSetChanged();

        attributeAdapter2.setListener(new PeopleNumberAdapter.OnNumberClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityOrderSure.this.peopleNumber.setText(peopleNumbers.get(position).getNum());
                ActivityOrderSure.this.peopleNumberTips.setVisibility(View.GONE);
                attributeSelectPopup.dismiss();
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ActivityOrderSure.this.backgroundAlpha(1.0f);
        }
    }


    private void startWxPay(WXPayBean wxPayBean) {
        PayReq request = new PayReq();
        request.appId = AppConfig.wxAppId;
        request.partnerId = wxPayBean.getMch_id();
        request.prepayId = wxPayBean.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = AppUtils.randomString(32);
        request.timeStamp = "" + System.currentTimeMillis();

        loadDialog.show();
        loadDialog.setCancelable(false);

        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("appid", request.appId);
        parameters.put("partnerid", request.partnerId);
        parameters.put("prepayid", request.prepayId);
        parameters.put("package", request.packageValue);
        parameters.put("noncestr", request.nonceStr);
        parameters.put("timestamp", request.timeStamp);
        request.sign = AppUtils.buildSign("UTF-8", parameters);
        AppConfig.wxApi.sendReq(request);
    }

}
