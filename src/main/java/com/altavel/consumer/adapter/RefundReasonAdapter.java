/*
 * Shows refund reasons as a single-choice list, with a radio icon taken from each reason's
 * selected flag. RecyclerView's create and bind calls go to createHolder and bindItem. A tap
 * writes the new choice into the shared reason objects, redraws the whole list, and then passes
 * the chosen index to the listener. Because the choice is stored on the models, a caller can read
 * it back from its own list.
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
import com.altavel.consumer.model.RefundReason;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class RefundReasonAdapter extends RecyclerView.Adapter {

    /**
     * The adapter writes selection flags straight into these objects, so they are shared with the
     * caller and not copied.
     */
    private List<RefundReason> reasons;
    private LayoutInflater inflater;
    private Activity activity;

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    private OnReasonSelectedListener listener;

    public RefundReasonAdapter(Activity activity, List<RefundReason> reasons) {
        inflater = LayoutInflater.from(activity);
        this.reasons = reasons;
        this.activity = activity;
    }

    public ReasonHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.fragment_refund_reason_item, parent, false);
        return new ReasonHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public void bindItem(ReasonHolder holder, final int position) {
        final RefundReason reason = reasons.get(position);
        // Both branches set the icon, so a recycled row always shows its own reason's state.
        if (reason.isSelect()) {
            holder.selectImage.setImageResource(R.mipmap.radiobutton_select);
        } else {
            holder.selectImage.setImageResource(R.mipmap.radiobutton);
        }
        holder.reasonText.setText(reason.getReason());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one reason selected. With reasons A, B
                // and C where A is selected, tapping C leaves only C set.
                for (int i = 0; i < reasons.size(); i++) {
                    reasons.get(i).setSelect(false);
                }
                reason.setSelect(true);
                // Every row is redrawn because the row that was selected before may be anywhere in
                // the list. This comes after the flags change, so the rebind shows the new choice
                // before the listener runs.
                notifyDataSetChanged();
                listener.onReasonSelected(position);
            }
        });
    }

    class ReasonHolder extends RecyclerView.ViewHolder {
        private ImageView selectImage;
        private TextView reasonText;
        private AutoLinearLayout layout;

        public ReasonHolder(View itemView) {
            super(itemView);
            selectImage = (ImageView) itemView.findViewById(R.id.select_img);
            reasonText = (TextView) itemView.findViewById(R.id.reason_tv);
            layout = (AutoLinearLayout) itemView.findViewById(R.id.title_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ReasonHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnReasonSelectedListener {
        public void onReasonSelected(int position);
    }
}
