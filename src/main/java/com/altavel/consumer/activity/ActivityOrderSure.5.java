package com.altavel.consumer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.NetworkErrorHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderSure extends BaseActivity implements View.OnClickListener,ResultCallback{

    @BindView(com.altavel.consumer.R.id.people_number)
    TextView peopleNumber;
    @BindView(com.altavel.consumer.R.id.all_need)
    TextView allNeed;

    OrderSure orderSure ;
    String content;
    EditText inputEdit;


    private ApiClient orderPresenter;
    private NetworkErrorHandler errorHandler;
    AddressInfo selectedAddress ;
    private int redPacketId =0;  //默认不使用企业红包，或选用红包的id
    private boolean comeUp;  //是否出餐
    private boolean specialAddress;  //快递地址是否在特殊区域
    private boolean isFullReductionChecked,hasMealTicket;//是否选用满减优惠（是否扣除进来），是否选用餐票优惠

    // 四舍五入保留五位小数
    public double doubleChange( double d){
        // new BigDecimal(double) takes the exact binary value of d, so a value stored just below a
        // ...5 boundary rounds down. Example: 3.141592 gives 3.14159. NaN or infinity throws
        // NumberFormatException.
        return new BigDecimal(d).setScale(5,RoundingMode.HALF_UP).doubleValue();
    }
    class PopupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Restores full opacity when the popup closes.
            ActivityOrderSure.this.backgroundAlpha(1.0f);
        }
    }

    private void submitOrder(){
        try {

            JSONObject object = new JSONObject();
            object.put("NumberOfTableware",peopleNumber.getText().toString());
            object.put("Remarks",allNeed.getText().toString());
            object.put("RedPacketId",redPacketId);
            object.put("IsComeUp",comeUp);
            // With no chosen address, every address field comes from orderSure's consumer address,
            // so orderSure must be non-null here.
            if (selectedAddress == null){
                //选用默认地址
                if (!AppUtils.isEmpty(orderSure.getConsumerAddressOfMeal().getHouseNumber())){
                    // Address and house number are joined with "~". An empty house number omits
                    // the separator.
                    object.put("AddressOfMeal",orderSure.getConsumerAddressOfMeal().getAddressOfMeal()+"~"+orderSure.getConsumerAddressOfMeal().getHouseNumber());
                }else {
                    object.put("AddressOfMeal",orderSure.getConsumerAddressOfMeal().getAddressOfMeal());
                }
                // Sent as name, three spaces, then the gender in parentheses.
                object.put("Linkman",orderSure.getConsumerAddressOfMeal().getLinkman()+"   ("+orderSure.getConsumerAddressOfMeal().getGender()+")");
                object.put("Telephone",orderSure.getConsumerAddressOfMeal().getPhoneNumber());
                object.put("AddressOfLongitude",orderSure.getConsumerAddressOfMeal().getAddressOfMealLong());
                object.put("AddressOfLatitude",orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude());
                object.put("SpecialAddress",specialAddress);
            }else {
                //选用特定地址
                if (!AppUtils.isEmpty(selectedAddress.getHouseNumber())){
                    object.put("AddressOfMeal",selectedAddress.getAddressOfMeal()+"~"+selectedAddress.getHouseNumber());
                }else {
                    object.put("AddressOfMeal",selectedAddress.getAddressOfMeal());
                }
                object.put("Linkman",selectedAddress.getLinkman()+"   ("+selectedAddress.getGender()+")");
                object.put("Telephone",selectedAddress.getPhoneNumber());
                object.put("AddressOfLongitude",selectedAddress.getAddressOfMealLong());
                object.put("AddressOfLatitude",selectedAddress.getAddressOfMealLatitude());
                object.put("SpecialAddress",specialAddress);
            }
            // The full-reduction flag goes under isNeedPay and the meal-ticket flag under
            // isUseTicket.
            object.put("isNeedPay",isFullReductionChecked);
            object.put("isUseTicket",hasMealTicket);

            // Both callbacks close loadDialog. If a JSONException is thrown before this line, the
            // order is not sent and no callback runs.
            orderPresenter.commitOrder(object,this);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int type,JSONArray json) {
        loadDialog.close();
    }

    @Override
    public void onFaile(int errorCode,int type, String msg) {
        loadDialog.close();
        // A new handler is built on every failure from that failure's error code.
        errorHandler = new NetworkErrorHandler(errorCode,this,orderPresenter,this);
        errorHandler.handle();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderPresenter.cancelRequests(ActivityOrderSure.class);
    }

}
