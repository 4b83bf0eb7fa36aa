/*
 * Drives a vertical sidebar of food categories with a single highlighted index. selectedIndex
 * starts at 0 and changes only through setSelectedIndex, which then rebinds all rows. bindItem
 * gives the row at that index the selected background, colour and left marker, and styles all
 * other rows plainly. Each row also shows a discount icon when its type is flagged and a count
 * badge, and taps on the title report the position to the listener.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.altavel.consumer.R;
import com.altavel.consumer.model.FoodType;
import com.altavel.consumer.util.AppUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class SidebarAdapter extends RecyclerView.Adapter {
    private List<FoodType> foodTypes;
    private LayoutInflater inflater;
    private Activity activity;
    private OnSidebarClickListener listener;

    /**
     * Index of the highlighted row; if it lies outside the list, no row is highlighted.
     */
    private int selectedIndex = 0;

    public void setOnItemClickListener(OnSidebarClickListener listener){
        this.listener = listener;
    }

    public interface OnSidebarClickListener{
        void onItemClick(View view,int position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SidebarViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    public SidebarAdapter(Activity activity, List<FoodType> foodTypes){
        this.foodTypes = foodTypes;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public void setSelectedIndex(int index){
        // Repeated selection of the same index skips the full rebind; the index is not
        // range-checked.
        if(index != selectedIndex){
            selectedIndex = index;
            this.notifyDataSetChanged();
        }
    }

    public SidebarViewHolder inflateViewHolder(ViewGroup parent, final int position){
        View itemView = inflater.inflate(R.layout.foodtype_sidebar_list_item, parent,false);
        return new SidebarViewHolder(itemView);
    }

    public void bindItem(SidebarViewHolder viewHolder, final int position){
        // All three properties are set in both branches so recycled holders reset.
        if(selectedIndex == position){
            viewHolder.layout.setBackgroundResource(R.drawable.line_bottom);
            viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.item1));
            viewHolder.leftIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.layout.setBackgroundResource(R.drawable.line_bottom_nor);
            viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.black3));
            viewHolder.leftIcon.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(foodTypes.get(position).getTypeName());
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before the first tap.
                listener.onItemClick(v,position);
            }
        });
        if(foodTypes.get(position).isDiscountType()){
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rightIcon.setVisibility(View.GONE);
        }

        // With more than six categories the last row gets 150 px of bottom padding, e.g. with 8
        // types only position 7; with exactly 6 none does, and every other row is reset to 0
        // because holders are recycled.
        if(foodTypes.size() > 6 && position == foodTypes.size() - 1){
            viewHolder.layout.setPadding(0,0,0,150);
        }else{
            viewHolder.layout.setPadding(0,0,0,0);
        }

        // The count, zero included, is converted to text and always handed to the badge helper.
        String text = foodTypes.get(position).getCount()+"";
        AppUtils.setBadgeOnTextView(viewHolder.titleText,text,10, Color.WHITE,Color.RED, false, 2,
                BGABadgeViewHelper.BadgeGravity.RightTop,2, 2);
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null.
        return foodTypes.size();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter.
     */
    class SidebarViewHolder extends RecyclerView.ViewHolder {
        AutoLinearLayout layout;
        BGABadgeTextView titleText;
        ImageView leftIcon;
        ImageView rightIcon;

        public SidebarViewHolder(View itemView) {
            super(itemView);
            layout = (AutoLinearLayout) itemView.findViewById(R.id.sidebar_lay);
            titleText = (BGABadgeTextView) itemView.findViewById(R.id.sidebar_tv);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_left);
            rightIcon = (ImageView) itemView.findViewById(R.id.sidebar_iv);

            // Forces each row to wrap its height and fill the width; the cast holds because rows
            // are inflated with the RecyclerView as parent.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height  = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width   = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(params);
        }
    }
}
