/*
 * Connects a FragmentMine instance to the views of its inflated layout and later detaches it
 * again. The constructor looks up each view by resource id inside the given root view and writes
 * it into the matching field of the fragment. unbind then drops those references. The constructor
 * runs first, on the UI thread, and unbind succeeds only once per instance; after that the object
 * holds no target.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null once unbind has run, and that null is
   * how a second unbind call is detected.
   */
  private FragmentMine target;

  /**
   * Utils.findRequiredViewAsType throws if an id is absent from source or the view is not of the
   * requested class, and names the field from the description string. A layout that lacks any of
   * these ids therefore fails here, not later with a null dereference.
   */
  @UiThread
  public FragmentMine_ViewBinding(FragmentMine target, View source) {
    this.target = target;

    target.imgRedFeeIcon = Utils.findRequiredViewAsType(source, R.id.img_red_fee_icon, "field 'imgRedFeeIcon'", ImageView.class);
    target.layoutRedFee = Utils.findRequiredViewAsType(source, R.id.layout_red_fee, "field 'layoutRedFee'", AutoRelativeLayout.class);
    target.imgClearCacheIcon = Utils.findRequiredViewAsType(source, R.id.img_invite_icon, "field 'imgClearCacheIcon'", ImageView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.layoutInvite = Utils.findRequiredViewAsType(source, R.id.layout_invite, "field 'layoutInvite'", AutoRelativeLayout.class);
    target.imgSweepIcon = Utils.findRequiredViewAsType(source, R.id.img_sweep_icon, "field 'imgSweepIcon'", ImageView.class);
    target.layoutSweep = Utils.findRequiredViewAsType(source, R.id.layout_sweep, "field 'layoutSweep'", AutoRelativeLayout.class);
    target.imgBookInformationIcon = Utils.findRequiredViewAsType(source, R.id.img_book_information_icon, "field 'imgBookInformationIcon'", ImageView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.layoutBookInformation = Utils.findRequiredViewAsType(source, R.id.layout_book_information, "field 'layoutBookInformation'", AutoRelativeLayout.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", AutoLinearLayout.class);
    target.mineImg = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mineImg'", CircleImageView.class);
    target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", TextView.class);
    target.mineTvNo = Utils.findRequiredViewAsType(source, R.id.mine_tv_no, "field 'mineTvNo'", TextView.class);
    target.useList = Utils.findRequiredViewAsType(source, R.id.use_list, "field 'useList'", TextView.class);
    target.mustSelectImg = Utils.findRequiredViewAsType(source, R.id.must_select_img, "field 'mustSelectImg'", ImageView.class);
    target.noUseTv = Utils.findRequiredViewAsType(source, R.id.no_use_tv, "field 'noUseTv'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.mineInfo = Utils.findRequiredViewAsType(source, R.id.mine_info, "field 'mineInfo'", AutoRelativeLayout.class);
    target.imgSettledIcon = Utils.findRequiredViewAsType(source, R.id.img_settled_icon, "field 'imgSettledIcon'", ImageView.class);
    target.layoutSettled = Utils.findRequiredViewAsType(source, R.id.layout_settled, "field 'layoutSettled'", AutoRelativeLayout.class);
    target.imgAddressIcon = Utils.findRequiredViewAsType(source, R.id.img_address_icon, "field 'imgAddressIcon'", ImageView.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before touching the fragment marks this binding as spent, so any later
    // unbind call fails the null check with IllegalStateException.
    this.target = null;

    // Nulling every bound field lets the fragment release the old view tree while the fragment
    // itself lives on. Any code that reads these fields after unbind sees null.
    target.imgRedFeeIcon = null;
    target.layoutRedFee = null;
    target.imgClearCacheIcon = null;
    target.textView5 = null;
    target.layoutInvite = null;
    target.imgSweepIcon = null;
    target.layoutSweep = null;
    target.imgBookInformationIcon = null;
    target.textView4 = null;
    target.layoutBookInformation = null;
    target.exit = null;
    target.layoutContent = null;
    target.mineImg = null;
    target.mineTvName = null;
    target.mineTvNo = null;
    target.useList = null;
    target.mustSelectImg = null;
    target.noUseTv = null;
    target.userName = null;
    target.mineInfo = null;
    target.imgSettledIcon = null;
    target.layoutSettled = null;
    target.imgAddressIcon = null;
    target.layoutAddress = null;
  }
}
