package com.altavel.consumer.activity;

import static com.altavel.consumer.util.FormatUtil.formatNumber;
import static com.altavel.consumer.util.FormatUtil.isEmpty;
import static com.altavel.consumer.util.FormatUtil.trimTrailingZeros;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.AttributeSelectAdapter;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.model.OpenDeskAttributeCheck;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.DecimalTextWatcher;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order confirmation screen. The popup here edits weight and attribute values for the order line
 * at orderInfoList index peopleCount and posts them through orderPresenter. This class is the
 * callback for that request.
 */
public class ActivityOrderSure extends BaseActivity implements OnClickListener, ResultCallback {

  RedFee redFee;

  TextView goodsPriceText;
  EditText remarkEdit;
  String title;
  private int deliveryType;
  private int payType;
  private PopupWindow popupWindow;
  private TextView peopleNumberTv;
  private List<OrderSure.OrderInfoListBean> orderInfoList = new ArrayList<>();
  private int peopleCount;
  private View anchorView;
  //是否按称重计价
  private boolean countPriced;
  private ApiClient orderPresenter;
  private View attributeRoot;
  private OpenDeskAttributeCheck attributeCheck;
  private List<AllAttributeListBean> attributeList = new ArrayList<>();
  private List<AllAttributeListBean.GroupListBean> groupList;
  private List<AllAttributeListBean.GroupListBean> groupBuffer = new ArrayList<>();
  private AttributeSelectAdapter attributeAdapter;
  private int checkedPosition;
  //已选属性ID，逗号分隔
  private String attributeSummary = "";
  private String couponCode = "";
  //是否没有默认选中的属性
  private boolean noneChecked = true;

  /**
   * Each opening resets the selection summary, couponCode and noneChecked before rebuilding the
   * list from attributeCheck, which must be set before the call. peopleNumberTv shows the running
   * price.
   */
  private void showAttributePopup() {
    attributeList.clear();
    attributeSummary = "";
    couponCode = "";
    noneChecked = true;
    attributeRoot = LayoutInflater.from(ActivityOrderSure.this).inflate(R.layout.popupwindow_arrtribute_check, null);
    popupWindow = new PopupWindow(attributeRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //动画效果
    popupWindow.setAnimationStyle(R.style.popup_window_anim);
    //点击空白处时，隐藏掉pop窗口
    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    // Focusable lets the weight field take keyboard input inside the popup.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
    // Dims the screen behind the popup. PopupDismissListener restores full opacity on any
    // dismissal.
    backgroundAlpha(0.6f);
    popupWindow.setOnDismissListener(new PopupDismissListener());
//显示PopupWindow
    View rootview = ActivityOrderSure.this.getWindow().getDecorView();
    popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    ImageView closeIv = (ImageView) attributeRoot.findViewById(R.id.close_iv);
    TextView attributeName = (TextView) attributeRoot.findViewById(R.id.name);
    peopleNumberTv = (TextView) attributeRoot.findViewById(R.id.shopcar_price_tv);
    AutoRelativeLayout attribute_add_lay = (AutoRelativeLayout) attributeRoot.findViewById(R.id.attribute_add_lay);
    attribute_add_lay.setVisibility(View.GONE);
    AutoLinearLayout price_display = (AutoLinearLayout) attributeRoot.findViewById(R.id.price_display);
    price_display.setVisibility(View.VISIBLE);
    RecyclerView attributeRv = (RecyclerView) attributeRoot.findViewById(R.id.attribute_list);
    AutoLinearLayout attributeEdtLay = (AutoLinearLayout) attributeRoot.findViewById(R.id.attribute_edt_lay);
    attributeEdtLay.setVisibility(View.VISIBLE);
    Button negativeButton = (Button) attributeRoot.findViewById(R.id.negativeButton);
    Button positiveButton = (Button) attributeRoot.findViewById(R.id.positiveButton);
    TextView weightMove = (TextView) attributeRoot.findViewById(R.id.weight_move);
    TextView weightAdd = (TextView) attributeRoot.findViewById(R.id.weight_add);
    AutoLinearLayout weightLay = (AutoLinearLayout) attributeRoot.findViewById(R.id.weight_lay);
    remarkEdit = (EditText) attributeRoot.findViewById(R.id.weight_tv);
    final TextView unitTv = (TextView) attributeRoot.findViewById(R.id.weight_unit);
    //是否按称重
    if (attributeCheck.isWeigh()) {
      weightLay.setVisibility(View.VISIBLE);
      countPriced = true;
      // Prefills the field with the saved weight if positive, else with the lowest weight if
      // positive. Otherwise the field stays empty.
      if (Double.parseDouble(attributeCheck.getWeigh()) > 0) {
        remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getWeigh())) + "");
      } else if (Double.parseDouble(attributeCheck.getLowestWeigh()) > 0) {
        remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())) + "");
      }
    } else {
      weightLay.setVisibility(View.GONE);
      countPriced = false;
    }
    if (attributeCheck.getGoodsPropertyList().size() > 0) {
      attributeRv.setVisibility(View.VISIBLE);
    } else {
      attributeRv.setVisibility(View.GONE);
    }
//商品称重单位
    if (!isEmpty(attributeCheck.getGoodsCountedBy())) {
      unitTv.setText(attributeCheck.getGoodsCountedBy());
    }
    remarkEdit.addTextChangedListener(new DecimalTextWatcher(6, 1) {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String changed = "";
        if (!isEmpty(s.toString())) {
          if (s.toString().endsWith(".")) {
            changed = s.toString() + "0";
          } else {
            changed = s.toString();
          }
          // Same pricing as on selection: price × typed weight, then checked markups added. A text
          // ending in "." such as "2." is priced as "2.0".
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(changed)));
          for (int m = 0; m < attributeList.size(); m++) {
            for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
              if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                // Only the number is written here. Each later read strips "¥" first, so the text
                // must stay "¥" plus a number or a bare number.
                peopleNumberTv.setText(trimTrailingZeros(
                    doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                        Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
              }
            }
          }
          if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
            peopleNumberTv.setText("¥" + 0);
          } else {
            peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
          }
        }
      }
    });
    weightMove.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Minus steps down by 0.5 but never below the lowest weight. At or under the minimum, it
        // snaps to the minimum and warns. Example: lowest 1, current 1.3 gives 0.8 < 1, so the
        // field becomes 1. Current 2 becomes 1.5.
        if (!(isEmpty(remarkEdit.getText().toString())) &&
            Double.parseDouble(remarkEdit.getText().toString()) <= Double.parseDouble(attributeCheck.getLowestWeigh())) {
          if (Double.parseDouble(remarkEdit.getText().toString()) != Double.parseDouble(attributeCheck.getLowestWeigh())) {
            remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
          }
          ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
        } else {
          // An empty field also lands here and is set to the lowest weight with the warning.
          if ((!(isEmpty(remarkEdit.getText().toString()))
              && !((Double.parseDouble(remarkEdit.getText().toString()) - 0.5) < Double.parseDouble(attributeCheck.getLowestWeigh())))) {
            remarkEdit.setText(trimTrailingZeros(formatNumber("##0.0", Double.parseDouble(remarkEdit.getText().toString()) - 0.5)));
          } else {
            remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
            ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
          }
        }
        remarkEdit.setSelection(remarkEdit.length());
      }
    });
    weightAdd.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Plus on an empty field starts from the lowest weight. Otherwise it adds 0.5 and keeps
        // one decimal.
        if (isEmpty(remarkEdit.getText().toString())) {
          remarkEdit.setText(trimTrailingZeros(Double.parseDouble(attributeCheck.getLowestWeigh())));
          ToastUtil.show(ActivityOrderSure.this, "不能少于最低称重" + attributeCheck.getLowestWeigh() + attributeCheck.getGoodsCountedBy());
        } else {
          remarkEdit.setText(trimTrailingZeros(formatNumber("##0.0", Double.parseDouble(remarkEdit.getText().toString()) + 0.5)));
        }
        remarkEdit.setSelection(remarkEdit.length());
      }
    });
    remarkEdit.setSelection(remarkEdit.length());
    if (countPriced) {
      peopleNumberTv.setText("¥" + trimTrailingZeros(
          doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * Double.parseDouble(remarkEdit.getText().toString())));

    } else {
      peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
    }

    // Each property copies groupBuffer into a fresh groupList, so clearing the shared buffer on
    // the next pass leaves earlier properties' lists intact. Attaching groupBuffer itself would
    // leave every property holding the last property's values.
    for (int i = 0; i < attributeCheck.getGoodsPropertyList().size(); i++) {
      groupList = new ArrayList<>();
      groupBuffer.clear();
      AllAttributeListBean attributeListBean = new AllAttributeListBean();
      attributeListBean.setPropertyName(attributeCheck.getGoodsPropertyList().get(i).getPropertyName());
      AllAttributeListBean.GroupListBean listBean;
      for (int j = 0; j < attributeCheck.getGoodsPropertyList().get(i).getGroupList().size(); j++) {
        listBean = new AllAttributeListBean.GroupListBean();
        listBean.setValueName(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getValueName());
        listBean.setID(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getID());
        listBean.setPriceMarkup(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).getPriceMarkup() + "");
        listBean.setCheck(attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked());
        groupBuffer.add(listBean);
        if (attributeCheck.getGoodsPropertyList().get(i).getGroupList().get(j).isIsChecked()) {
          noneChecked = false;
        }
      }
      // noneChecked is not reset per property. A required property gets its first value checked by
      // default only while no value in it or in any earlier property arrived checked.
      if (attributeCheck.getGoodsPropertyList().get(i).isRequired() && noneChecked) {
        groupBuffer.get(0).setCheck(true);
      }
      groupList.addAll(groupBuffer);
      attributeListBean.setGroupList(groupList);
      attributeListBean.setMultiSelect(attributeCheck.getGoodsPropertyList().get(i).isIsMultiSelect());
      attributeListBean.setRequired(attributeCheck.getGoodsPropertyList().get(i).isRequired());
      attributeList.add(attributeListBean);
    }
    // Builds the comma-terminated ID list, e.g. "3,7,", and adds each checked markup once to the
    // base price. Markups are flat, not multiplied by weight. The "¥" is put back by the check
    // near the end of this method.
    for (int i = 0; i < attributeList.size(); i++) {
      for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
        if (attributeList.get(i).getGroupList().get(j).isCheck()) {
          attributeSummary = attributeSummary + attributeList.get(i).getGroupList().get(j).getID() + ",";
          peopleNumberTv.setText(trimTrailingZeros(doubleChange(Double.parseDouble(
              peopleNumberTv.getText().toString().replace("¥", "")) + Double
              .parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))));
        }

      }
    }
    attributeAdapter = new AttributeSelectAdapter(this, attributeList);
    attributeRv.setLayoutManager(new LinearLayoutManager(this));
    attributeRv.setAdapter(attributeAdapter);
    attributeRv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Measured height is scaled by densityDpi/480, so 480 dpi is unchanged. Example: 900 px at 320
    // dpi gives 600.
    int height = attributeRv.getMeasuredHeight() * metrics.densityDpi / 480;
    ViewGroup.LayoutParams layoutParams = attributeRv.getLayoutParams();
    // When half the scaled height exceeds the scaled max dimension, the list is fixed to that max
    // height and scrolls. Otherwise it wraps its content.
    if (height / 2 > getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * metrics.densityDpi / 480) {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = getResources().getDimensionPixelSize(R.dimen.attribute_maxHeight) * metrics.densityDpi / 480;
      attributeRv.setLayoutParams(layoutParams);
    } else {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      attributeRv.setLayoutParams(layoutParams);
    }
//属性版块点击
    attributeAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
      @Override
      public void onItemSelected(View view, int pos, int detailPos, int radioPosition) {
        payType = pos;
        deliveryType = detailPos;
        checkedPosition = radioPosition;
        boolean changed = false;
        int positon = 0;
        String[] itemIDs = attributeSummary.split(",");
        // Multi-select toggles membership: the ID is removed if present in the summary, otherwise
        // appended. If it appears twice, only the last match is dropped.
        if (attributeList.get(pos).isMultiSelect()) {
          for (int i = 0; i < itemIDs.length; i++) {
            if (itemIDs[i].contains(attributeList.get(pos).getGroupList().get(detailPos).getID() + "")) {
              changed = true;
              positon = i;
            }
          }
          if (changed) {
            attributeSummary = "";
            for (int i = 0; i < itemIDs.length; i++) {
              if (i != positon) {
                attributeSummary = attributeSummary + itemIDs[i] + ",";
              }
            }
          } else {
            attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
          }
        } else {
          // Single-select with a previous choice swaps that choice's ID for the tapped one. If the
          // previous ID is not in the summary, the summary stays as it was.
          if (radioPosition != -1) {
            for (int i = 0; i < itemIDs.length; i++) {
              if (itemIDs[i].contains(attributeList.get(pos).getGroupList().get(radioPosition).getID() + "")) {
                changed = true;
                positon = i;
              }
            }
            if (changed) {
              attributeSummary = "";
              for (int i = 0; i < itemIDs.length; i++) {
                if (i != positon) {
                  attributeSummary = attributeSummary + itemIDs[i] + ",";
                }
              }
              attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
            }
          } else {
            if (!attributeList.get(pos).getGroupList().get(detailPos).isCheck()) {
              attributeSummary = "";
              for (String itemID : itemIDs) {
                if (!itemID.equals(attributeList.get(pos).getGroupList().get(detailPos).getID() + "")) {
                  attributeSummary = attributeSummary + itemID + ",";
                }
              }
            } else {
              attributeSummary = attributeSummary + attributeList.get(pos).getGroupList().get(detailPos).getID() + ",";
            }
          }

        }
        // Weighed goods: price × weight plus every checked markup. Example: price 20, weight 1.5,
        // markups 2 and 1 give 30 + 3 = 33.
        if (countPriced) {
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()) *
              Double.parseDouble(remarkEdit.getText().toString()))));

          for (int m = 0; m < attributeList.size(); m++) {
            for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
              if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                peopleNumberTv.setText("¥" + trimTrailingZeros(
                    doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                        Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
              }
            }
          }
        } else {
          peopleNumberTv.setText("¥" + trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
          // For goods not weighed, an empty summary leaves the plain sales price.
          if (attributeSummary.length() > 0) {
            for (int m = 0; m < attributeList.size(); m++) {
              for (int n = 0; n < attributeList.get(m).getGroupList().size(); n++) {
                if (attributeList.get(m).getGroupList().get(n).isCheck()) {
                  peopleNumberTv.setText("¥" + trimTrailingZeros(
                      doubleChange(Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) +
                          Double.parseDouble(attributeList.get(m).getGroupList().get(n).getPriceMarkup()))));
                }
              }
            }
          } else {
            peopleNumberTv.setText("¥" + trimTrailingZeros(
                peopleNumberTv.getText().toString().replace("¥", "")));
          }

        }
        // Totals at or below zero show as "¥0". Other totals are formatted to at most two
        // decimals.
        if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
          peopleNumberTv.setText("¥" + 0);
        } else {
          peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
        }
      }
    });
    if (Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")) <= 0) {
      peopleNumberTv.setText("¥" + 0);
    } else {
      peopleNumberTv.setText("¥" + trimTrailingZeros(formatNumber("##0.00", Double.parseDouble(peopleNumberTv.getText().toString().replace("¥", "")))));
    }
    attributeName.setText(attributeCheck.getGoodsName());
    closeIv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (anchorView != null) {
          anchorView.setEnabled(true);
        }
      }
    });
    negativeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (anchorView != null) {
          anchorView.setEnabled(true);
        }
      }
    });
    // The button stays disabled to block repeat submits. The close and cancel buttons re-enable it
    // through anchorView.
    positiveButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        anchorView = v;
        anchorView.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        try {

          // The posted list is rebuilt from the isCheck flags rather than the toggled string, and
          // the trailing comma is cut off. Example: "3,7," is sent as "3,7".
          if (attributeSummary.length() > 0) {
            attributeSummary = "";
            for (int i = 0; i < attributeList.size(); i++) {
              for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                  attributeSummary = attributeSummary + attributeList.get(i).getGroupList().get(j).getID() + ",";
                }
              }
            }
            jsonObject.put("goodsPropertyStr", attributeSummary.substring(0, attributeSummary.length() - 1));
          } else {
            jsonObject.put("goodsPropertyStr", "");
          }
          // The weight text is sent as typed. It is empty for goods whose field was never filled.
          jsonObject.put("weigh", remarkEdit.getText().toString());
          jsonObject.put("detailId", orderInfoList.get(peopleCount).getDetailsID());
          orderPresenter.saveGoodsPropertyValueByDetailId(jsonObject, ActivityOrderSure.this);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }

  /**
   * Restores the alpha lowered when the popup opened, whether it closes by button, close icon or
   * outside touch.
   */
  class PopupDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
      backgroundAlpha(1f);
    }
  }
}
