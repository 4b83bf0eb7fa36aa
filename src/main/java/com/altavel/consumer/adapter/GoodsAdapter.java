/*
 * Renders a goods list for a shop home or search screen. Each row shows image, name, sale count,
 * zan count, price with unit, a promotion line and ordering controls. onBindViewHolder derives
 * every visible part from the bean and three constructor values: doBusiness decides whether
 * ordering controls exist, showSaleOff whether the price-type-92 label shows, and fromType which
 * activity class the host is cast to for the add animation. Taps on add, remove and the attribute
 * badge go to the GoodsActionListener with a quantity change of 1, -1 or 0, and a tap on the image
 * opens ActivityFoodDetails. findGoodsTypePosition gives the index of the first goods of a type.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityFoodDetails;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.activity.SearchFoodActivity;
import com.altavel.consumer.model.OpenDeskGoods;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.RoundAngleImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Never null-checked; it must be set before any add, remove or badge tap.
     */
    private GoodsActionListener clickListener;
    private Activity activity;
    /**
     * 0 means the host is ActivityShopHome, and any other value means SearchFoodActivity; if this
     * does not match the activity passed in, the cast in startAddAnimation throws.
     */
    private int fromType = 0;
    /**
     * doBusiness gates all ordering controls and is also sent to the details screen; showSaleOff
     * only affects rows whose price type is 92.
     */
    private boolean doBusiness, showSaleOff;
    /**
     * Replaced with a fresh view on every add tap.
     */
    private ImageView animImage;
    private List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> goodsList;
    /**
     * Sent unchanged to ActivityFoodDetails as discountTipTxt.
     */
    private String discountTip;


    public interface GoodsActionListener {
        /**
         * number is the quantity change: 1 for add, -1 for remove, 0 for the attribute badge.
         * Every call from this adapter passes 0 as position.
         */
        void onGoodsAction(View view, int number, int position);
    }

    public GoodsAdapter(Activity activity, List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> list, int fromType, boolean doBusiness, boolean showSaleOff, String str) {
        this.activity = activity;
        goodsList = list;
        this.fromType = fromType;
        this.doBusiness = doBusiness;
        this.showSaleOff = showSaleOff;
        discountTip = str;
    }

    public void setClickListener(GoodsActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View goodsView = LayoutInflater.from(activity).inflate(R.layout.activity_goods_list_item, parent, false);
        return new GoodsViewHolder(goodsView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each view state below is set in both branches because holders are recycled; dropping a
        // branch would leave a previous row's state visible. The sales price string must parse as
        // a double, or parseDouble throws during binding.
        final OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean bean = goodsList.get(position);

        // Goods with no thumbnail fall back to a bundled image.
        if (AppUtils.isEmpty(bean.getPicThum())) {
            ImageLoader.loadImageRes(((GoodsViewHolder) holder).goodsIcon, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(((GoodsViewHolder) holder).goodsIcon, bean.getPicThum());
        }
        ((GoodsViewHolder) holder).indexText.setText(String.valueOf(position));
        ((GoodsViewHolder) holder).nameText.setText(bean.getGoodsName());
        ((GoodsViewHolder) holder).saleCountText.setText(bean.getSaleCount() + "");
        ((GoodsViewHolder) holder).zanText.setText("赞：" + bean.getZan());
        // The zan line hides when the count is zero or less.
        if (bean.getZan() > 0) {
            ((GoodsViewHolder) holder).zanText.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).zanText.setVisibility(View.GONE);
        }
        // An empty description hides the whole status layout, not just its text.
        if (AppUtils.isEmpty(bean.getGoodsDescription())) {
            ((GoodsViewHolder) holder).statusNameText.setText("");
            ((GoodsViewHolder) holder).statusLayout.setVisibility(View.GONE);
        } else {
            ((GoodsViewHolder) holder).statusNameText.setText(bean.getGoodsDescription());
            ((GoodsViewHolder) holder).statusLayout.setVisibility(View.VISIBLE);
        }

        ((GoodsViewHolder) holder).priceText.setText(AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(bean.getGoodsSalesPrice()))));

        // The unit gets a leading slash unless it already contains one, so kg becomes /kg while
        // 500g/portion stays as it is.
        if (!AppUtils.isEmpty(bean.getGoodsCountedBy())) {
            if (bean.getGoodsCountedBy().contains("/")) {
                ((GoodsViewHolder) holder).unitText.setText(bean.getGoodsCountedBy());
            } else {
                ((GoodsViewHolder) holder).unitText.setText("/" + bean.getGoodsCountedBy());
            }
        } else {
            ((GoodsViewHolder) holder).unitText.setText("");
        }
        // The badge text follows the bean's number on every bind; whether the badge is visible is
        // decided below.
        AppUtils.setBadgeOnFrameLayout(((GoodsViewHolder) holder).attributeBadge, bean.getNumber() + "", 10, -1, Color.RED, false, 2, BGABadgeViewHelper.BadgeGravity.RightTop, 0, 0);


        ((GoodsViewHolder) holder).itemLeft.setEnabled(bean.isClick());
        // isClick enables itemLeft and picks normal or disabled icons for add and remove; the
        // click listeners are attached either way.
        if (bean.isClick()) {
            ((GoodsViewHolder) holder).addButton.setImageResource(R.mipmap.addbutton);
            ((GoodsViewHolder) holder).removeButton.setImageResource(R.mipmap.order_delect);
        } else {
            ((GoodsViewHolder) holder).addButton.setImageResource(R.mipmap.addbutton_disabled);
            ((GoodsViewHolder) holder).removeButton.setImageResource(R.mipmap.order_delect_disabled);
        }


        // Without doBusiness, all ordering controls hide. With it, goods that have properties or
        // are weighed show only the attribute badge instead of add and remove. Other goods show
        // add, plus remove and the count only when number is above 0.
        if (doBusiness) {
            if (bean.isIsOpenProperty() || bean.isIsWeigh()) {
                ((GoodsViewHolder) holder).addButton.setVisibility(View.GONE);
                ((GoodsViewHolder) holder).removeButton.setVisibility(View.GONE);
                ((GoodsViewHolder) holder).attributeBadge.setVisibility(View.VISIBLE);
                ((GoodsViewHolder) holder).foodCountText.setVisibility(View.GONE);
            } else {
                ((GoodsViewHolder) holder).addButton.setVisibility(View.VISIBLE);
                ((GoodsViewHolder) holder).attributeBadge.setVisibility(View.GONE);
                ((GoodsViewHolder) holder).foodCountText.setVisibility(View.VISIBLE);
                // For example, number 2 shows remove and the text 2, while number 0 hides remove
                // and blanks the count.
                if (bean.getNumber() > 0) {
                    ((GoodsViewHolder) holder).removeButton.setVisibility(View.VISIBLE);
                    ((GoodsViewHolder) holder).foodCountText.setText(bean.getNumber() + "");
                } else {
                    ((GoodsViewHolder) holder).foodCountText.setText("");
                    ((GoodsViewHolder) holder).removeButton.setVisibility(View.GONE);
                }
            }
        } else {
            ((GoodsViewHolder) holder).addButton.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).removeButton.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).attributeBadge.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).foodCountText.setVisibility(View.GONE);
        }
        // Sales flag 3 overrides the choices above: all ordering controls hide and saledIcon
        // shows. This check must therefore stay after the doBusiness block.
        if (bean.getGoodsSalesFlag() == 3) {
            ((GoodsViewHolder) holder).addButton.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).removeButton.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).attributeBadge.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).foodCountText.setVisibility(View.GONE);
            ((GoodsViewHolder) holder).saledIcon.setVisibility(View.VISIBLE);
        } else {
            ((GoodsViewHolder) holder).saledIcon.setVisibility(View.GONE);
        }


        ((GoodsViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports +1, then starts the fly animation from this row's add button.
                clickListener.onGoodsAction(v, 1, 0);
                startAddAnimation(((GoodsViewHolder) holder).addButton);
            }
        });

        ((GoodsViewHolder) holder).removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onGoodsAction(v, -1, 0);
            }
        });

        ((GoodsViewHolder) holder).goodsIcon.setClickable(true);

        ((GoodsViewHolder) holder).goodsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsId is sent as a string built from the numeric ID.
                Intent intent = new Intent(activity, ActivityFoodDetails.class);
                intent.putExtra("goodsId", bean.getID() + "");
                intent.putExtra("IsDoBusiness", doBusiness);
                intent.putExtra("discountTipTxt", discountTip);
                activity.startActivity(intent);
            }
        });

        ((GoodsViewHolder) holder).attributeBadge.setClickable(true);
        ((GoodsViewHolder) holder).attributeBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change of 0 marks the badge tap, the only ordering control shown for goods
                // with properties or weighing.
                clickListener.onGoodsAction(v, 0, 0);
            }
        });


        // The last row gets 150 px of bottom padding and every other row is reset to 0, since
        // recycled holders keep their padding.
        if (position == goodsList.size() - 1) {
            ((GoodsViewHolder) holder).itemLayout.setPadding(0, 0, 0, 150);
        } else {
            ((GoodsViewHolder) holder).itemLayout.setPadding(0, 0, 0, 0);
        }


        // Price type 91 shows the discount icon, a line built from the discount plus the limit and
        // start-buy counts that are above 0, and the discount price struck through. For example,
        // limit 2 and start-buy 0 take the limit-only branch.
        if (bean.getPriceTypeIdByD() == 91) {
            ((GoodsViewHolder) holder).discountIcon.setVisibility(View.VISIBLE);

            if (bean.getLimitBuyNumber() > 0 && bean.getStartBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText(AppUtils.trimTrailingZeros(bean.getDiscount()) + "折 限" + bean.getLimitBuyNumber() + "份 " + bean.getStartBuyNumber() + "份起购");
            } else if (bean.getLimitBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText(AppUtils.trimTrailingZeros(bean.getDiscount()) + "折 限" + bean.getLimitBuyNumber() + "份 ");
            } else if (bean.getStartBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText(AppUtils.trimTrailingZeros(bean.getDiscount()) + "折 " + bean.getStartBuyNumber() + "份起购");
            } else {
                ((GoodsViewHolder) holder).discountText.setText(AppUtils.trimTrailingZeros(bean.getDiscount()) + "折 ");
            }

            ((GoodsViewHolder) holder).discountLayout.setVisibility(View.VISIBLE);
            ((GoodsViewHolder) holder).moneyText.setText("¥" + AppUtils.trimTrailingZeros(bean.getDiscountPrice()));

            ((GoodsViewHolder) holder).moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            ((GoodsViewHolder) holder).moneyText.setVisibility(View.VISIBLE);
        } else {
            // Other price types still show the limit and start-buy line without the discount, and
            // hide the whole layout when both counts are 0 or less.
            if (bean.getLimitBuyNumber() > 0 && bean.getStartBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText("限" + bean.getLimitBuyNumber() + "份 " + bean.getStartBuyNumber() + "份起购");
                ((GoodsViewHolder) holder).discountLayout.setVisibility(View.VISIBLE);
            } else if (bean.getLimitBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText("限" + bean.getLimitBuyNumber() + "份 ");
                ((GoodsViewHolder) holder).discountLayout.setVisibility(View.VISIBLE);
            } else if (bean.getStartBuyNumber() > 0) {
                ((GoodsViewHolder) holder).discountText.setText(bean.getStartBuyNumber() + "份起购");
                ((GoodsViewHolder) holder).discountLayout.setVisibility(View.VISIBLE);
            } else {
                ((GoodsViewHolder) holder).discountLayout.setVisibility(View.GONE);
            }
            ((GoodsViewHolder) holder).discountIcon.setVisibility(View.GONE);

            // Type 92 shows a fixed label with paint flags cleared, removing any strike-through
            // left by a recycled type-91 row, and showSaleOff decides its visibility. Any other
            // type hides moneyText.
            if (bean.getPriceTypeIdByD() == 92) {
                ((GoodsViewHolder) holder).moneyText.setText("享满减");
                ((GoodsViewHolder) holder).moneyText.getPaint().setFlags(0);//不加中线
                if (showSaleOff) {
                    ((GoodsViewHolder) holder).moneyText.setVisibility(View.VISIBLE);
                } else {
                    ((GoodsViewHolder) holder).moneyText.setVisibility(View.GONE);
                }
            } else {
                ((GoodsViewHolder) holder).moneyText.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Makes a new ImageView with the add icon and passes it, with the add button's window
     * coordinates, to setAnim on the host activity. fromType picks the activity class, so the host
     * must be that class or the cast throws.
     */
    private void startAddAnimation(View addButton) {
        animImage = new ImageView(activity);
        animImage.setBackgroundResource(R.mipmap.addbutton);
        int[] start_location = new int[2];
        addButton.getLocationInWindow(start_location);
        int[] end_location = new int[2];
        addButton.getLocationInWindow(end_location);

        if (fromType == 0) {
            ((ActivityShopHome) activity).setAnim(animImage, end_location);
        } else {
            ((SearchFoodActivity) activity).setAnim(animImage, end_location);
        }


    }


    @Override
    public int getItemCount() {
        // goodsList must be non-null, since size is called without a check.
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    /**
     * AutoUtils.autoSize is applied to the item view before its children are looked up.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView goodsIcon;
        private TextView moneyText, discountText;
        private TextView nameText;
        private TextView saleCountText;
        private TextView zanText;
        private TextView indexText;
        private AutoLinearLayout statusLayout;
        private TextView statusNameText;
        private TextView priceText;
        private TextView unitText, foodCountText;
        private TextView attributeText;
        private ImageView discountIcon, saledIcon;
        private ImageView addButton;
        private ImageView removeButton;
        private AutoLinearLayout itemLeft, discountLayout;
        private BGABadgeFrameLayout attributeBadge;
        private AutoLinearLayout itemLayout;

        public GoodsViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(itemView);
            goodsIcon = (RoundAngleImageView) view.findViewById(R.id.goods_icon);
            moneyText = (TextView) view.findViewById(R.id.money_tv);
            discountText = (TextView) view.findViewById(R.id.discount_tv);
            nameText = (TextView) view.findViewById(R.id.tv_title);
            saleCountText = (TextView) view.findViewById(R.id.tv_no);
            zanText = (TextView) view.findViewById(R.id.tv_zan);
            indexText = (TextView) view.findViewById(R.id.id);
            statusLayout = (AutoLinearLayout) view.findViewById(R.id.layout_status);
            statusNameText = (TextView) view.findViewById(R.id.tv_status_name);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            unitText = (TextView) view.findViewById(R.id.tv_unit);
            foodCountText = (TextView) view.findViewById(R.id.food_tv);
            attributeText = (TextView) view.findViewById(R.id.attribute_tv);
            discountIcon = (ImageView) view.findViewById(R.id.discount_iv);
            saledIcon = (ImageView) view.findViewById(R.id.saled_iv);
            addButton = (ImageView) view.findViewById(R.id.add_food_iv);
            removeButton = (ImageView) view.findViewById(R.id.remove_food_iv);
            itemLeft = (AutoLinearLayout) view.findViewById(R.id.item_left);
            discountLayout = (AutoLinearLayout) view.findViewById(R.id.discount_lay);
            itemLayout = (AutoLinearLayout) view.findViewById(R.id.item);
            attributeBadge = (BGABadgeFrameLayout) view.findViewById(R.id.attribute_lay);
        }
    }


    /**
     * Linear scan that returns the first index whose goods type name equals the argument, or -1 if
     * none matches. With types A, A, B, searching B returns 2. A bean with a null type name
     * throws, while a null argument simply never matches.
     */
    public int findGoodsTypePosition(String goodsTypeName) {
        int goodsTypePosition = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (goodsList.get(i).getGoodsTypeName().equals(goodsTypeName)) {
                goodsTypePosition = i;
                break;
            }
        }
        return goodsTypePosition;
    }


}
