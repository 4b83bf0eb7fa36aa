/*
 * Lists hot search keywords as tappable rows. Each row shows the keyword text with one of two
 * leading icons, chosen by whether the entry is a company. RecyclerView's create and bind calls
 * are passed on to createHolder and bindItem. A tap on the row hands the keyword object itself,
 * not its position, to the listener set through setListener.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.HotSeacher;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter {

    /**
     * The list is read on each call and not copied. getItemCount calls size() on it directly, so
     * it must not be null.
     */
    private List<HotSeacher> keywords;
    /**
     * Built once from the activity and reused for every row, so a new inflater is not made for
     * each holder.
     */
    private LayoutInflater inflater;
    private Activity activity;

    public void setListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    private OnKeywordClickListener listener;

    public HotSearchAdapter(Activity activity, List<HotSeacher> keywords) {
        inflater = LayoutInflater.from(activity);
        this.keywords = keywords;
        this.activity = activity;
    }

    public KeywordHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.activity_goods_name_list_item, parent, false);
        return new KeywordHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public void bindItem(KeywordHolder holder, int position) {
        final HotSeacher keyword = keywords.get(position);
        holder.nameText.setText(keyword.getKeyword());
        // Both branches set an icon, so a recycled row never keeps the other kind's icon.
        if (keyword.isCompany()) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.home35);
            // setCompoundDrawables draws a drawable only within the bounds it already has. Without
            // setBounds a freshly loaded drawable has zero size and no icon appears. The bounds
            // use the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameText.setCompoundDrawables(drawable, null, null, null);
            // This value is in pixels, so the gap between icon and text varies with screen
            // density.
            holder.nameText.setCompoundDrawablePadding(15);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.searcher35);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameText.setCompoundDrawables(drawable, null, null, null);
            holder.nameText.setCompoundDrawablePadding(15);
        }
        // The listener is read when the tap happens, not at bind time, so a listener set later
        // still gets the taps.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKeywordClick(keyword);
            }
        });
    }

    class KeywordHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private AutoLinearLayout layout;

        public KeywordHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            layout = (AutoLinearLayout) itemView.findViewById(R.id.lay);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((KeywordHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnKeywordClickListener {
        public void onKeywordClick(HotSeacher keyword);
    }
}
