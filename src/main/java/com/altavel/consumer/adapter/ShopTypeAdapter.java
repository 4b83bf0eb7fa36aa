/*
 * Lists shop categories as icon-and-name rows and reports taps to an OnTypeSelectListener with the
 * tapped position. The first row always shows the built-in all-categories icon; later rows load
 * their icon URL or a placeholder. Each row's style follows its bean's isSelect flag, which this
 * adapter reads but never changes, so a new selection shows only after the beans change and the
 * rows are rebound.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.ShopTypeBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * 商家分类
 */

public class ShopTypeAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private List<ShopTypeBean> types;
    private Activity activity;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnTypeSelectListener listener;

    /**
     * Callback for a category tap; it receives the adapter position that was bound to the tapped
     * row.
     */
    public interface OnTypeSelectListener {
        void onSelect(int position);
    }
    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public ShopTypeAdapter(Activity activity, List<ShopTypeBean> types) {
        this.inflater = LayoutInflater.from(activity);
        this.types = types;
        this.activity = activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent,  viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((ShopTypeHolder) holder, position);

    }

    public ShopTypeHolder inflateHolder(ViewGroup parent,int ViewType) {

        final View view = inflater.inflate(R.layout.activity_shop_type_item, parent, false);
        return new ShopTypeHolder(view);
    }

    public void bindHolder(ShopTypeHolder holder, final int position) {

        final ShopTypeBean bean = types.get(position);
        holder.nameText.setText(bean.getMainName());
        // Position 0 ignores getIcoURL and always uses the all_type_img resource.
        if (position==0){
            holder.imageView.setImageResource(R.mipmap.all_type_img);
        }else {
            if (AppUtils.isEmpty(bean.getIcoURL())) {
                ImageLoader.loadImageRes(holder.imageView,R.mipmap.qrcode_default);
            } else {
                ImageLoader.loadImage(holder.imageView,bean.getIcoURL());
            }
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound.
                listener.onSelect(position);
            }
        });
        // Both branches set line color, text color, size and bold, so a recycled row drops the
        // previous style; setTextSize(float) uses sp, giving 18sp when selected and 13sp
        // otherwise.
        if (types.get(position).isSelect()){
            holder.line.setBackgroundColor(activity.getResources().getColor(R.color.edt_hint_orange));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.edt_hint_orange));
            holder.nameText.getPaint().setFakeBoldText(true);
            holder.nameText.setTextSize(18);
        }else {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black3));
            holder.line.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.nameText.setTextSize(13);
            holder.nameText.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class ShopTypeHolder extends RecyclerView.ViewHolder {

        private ImageView imageView ;
        private TextView nameText;
        private AutoLinearLayout layout;
        private View line;

        public ShopTypeHolder(View view) {
            super(view);

            imageView  = (ImageView) view.findViewById(R.id.shop_img);
            nameText = (TextView) view.findViewById(R.id.shop_name);
            layout  = (AutoLinearLayout) view.findViewById(R.id.lay);
            line = view.findViewById(R.id.line);
        }
    }
}
