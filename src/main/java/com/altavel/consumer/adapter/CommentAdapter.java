/*
 * Shows one row per order detail on a review screen: a goods name, a zan and a cai toggle, a text
 * box with a live character count, and a grid of picture slots. Each row's state lives on its
 * detail bean. bindCommentHolder reads the state code and text back from the bean on every bind,
 * and each click or edit either writes the bean or reports to the CommentListener, which must be
 * set before any row is tapped or typed in. Every row's picture grid gets its own PicAdapter over
 * the bean's picture list. The single picsInitialized flag, shared by all rows, decides whether a
 * bind replaces that list with one blank entry.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.CommentCommitBean;
import com.altavel.consumer.model.PicBean;
import com.altavel.consumer.util.AppUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {


    /**
     * getItemCount treats a null list as empty, but bindCommentHolder indexes it directly, so
     * binding assumes a non-null list.
     */
    private ArrayList<CommentCommitBean.OrderInfoBean.OrderDetailListBean> orderDetails;
    /**
     * Adapter position of the row most recently tapped or edited; each listener sets it from the
     * position captured at bind time before calling the CommentListener.
     */
    int selectedPosition;
    private Context context;
    /**
     * Never null-checked, so it must be set before the user touches a row.
     */
    private CommentListener commentListener;
    /**
     * Holds only the PicAdapter of the row bound last; each bind replaces it.
     */
    private PicAdapter picAdapter;
    /**
     * List built by the latest picture reset in bindCommentHolder, also handed to that row's bean.
     */
    private List<PicBean> picList;

    public CommentAdapter(Context context, ArrayList<CommentCommitBean.OrderInfoBean.OrderDetailListBean> orderDetails) {
        this.orderDetails = orderDetails;
        this.context = context;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public int getItemCount() {
        return orderDetails == null ? 0 : orderDetails.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCommentHolder, so the cast always matches.
        bindCommentHolder((CommentViewHolder) holder, position);
    }


    /**
     * 评价
     */
    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without attaching it; the holder constructor relies on those params.
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.food_comment, parent, false));
    }

    /**
     * One flag for the whole adapter, not per row. While it is false, each bind resets the bound
     * bean's pictures to one blank slot. The first picture tap sets it true, and from then on
     * binds keep whatever each bean holds.
     */
    private boolean picsInitialized = false;

    /**
     * Holders are recycled, so every visible part and listener is set again here from the bean at
     * this position.
     */
    public void bindCommentHolder(final CommentViewHolder holder, final int position) {

        holder.goodsNameText.setText(orderDetails.get(position).getGoodsName());
        // Removes the watcher left by this holder's previous bind before restoring text; otherwise
        // the setText below would fire it and report this row's text under the old row's position.
        if (holder.commentEdit.getTag() instanceof TextWatcher) {
            holder.commentEdit.removeTextChangedListener((TextWatcher) holder.commentEdit.getTag());
        }

        // Empty or missing text clears the field, so a recycled holder never shows another row's
        // comment.
        if (!AppUtils.isEmpty(orderDetails.get(position).getInfo())) {
            holder.commentEdit.setText(orderDetails.get(position).getInfo());
        } else {
            holder.commentEdit.setText("");
        }


        // State 105 highlights zan, 106 highlights cai, and any other value, 104 included,
        // highlights neither and hides commentLayout. For example, tapping zan on a row at 104
        // sets 105, and the rebind shows the comment area.
        if (orderDetails.get(position).getState() == 105) {
            holder.zanLayout.setBackgroundResource(R.drawable.sad_select);
            holder.zanIcon.setImageResource(R.mipmap.zan_selcet);
            holder.caiLayout.setBackgroundResource(R.drawable.sad_defult);
            holder.caiIcon.setImageResource(R.mipmap.cai_defult);
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else if (orderDetails.get(position).getState() == 106) {
            holder.zanLayout.setBackgroundResource(R.drawable.sad_defult);
            holder.zanIcon.setImageResource(R.mipmap.zan_defult);
            holder.caiLayout.setBackgroundResource(R.drawable.sad_select);
            holder.caiIcon.setImageResource(R.mipmap.cai_select);
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.zanLayout.setBackgroundResource(R.drawable.sad_defult);
            holder.zanIcon.setImageResource(R.mipmap.zan_defult);
            holder.caiLayout.setBackgroundResource(R.drawable.sad_defult);
            holder.caiIcon.setImageResource(R.mipmap.cai_defult);
            holder.commentLayout.setVisibility(View.GONE);
        }

        // The reset entry has a null bitmap and empty url and path.
        if (!picsInitialized) {
            picList = new ArrayList<>();
            PicBean picBean = new PicBean();
            picBean.setBitmap(null);
            picBean.setUrl("");
            picBean.setPath("");
            picList.add(picBean);
            orderDetails.get(position).setPicData(picList);
        }

        // A four-column grid; a new layout manager and PicAdapter are created on every bind.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        holder.picRecycler.setLayoutManager(layoutManager);
        picAdapter = new PicAdapter(context, orderDetails.get(position).getPicData(), true);
        holder.picRecycler.setAdapter(picAdapter);
        picAdapter.setListener(new PicAdapter.PicListener() {
            @Override
            public void onPicClick(int picPosition) {
                selectedPosition = position;
                // Set before notifying the host, so later binds stop resetting picture lists to
                // the single blank entry.
                picsInitialized = true;
                commentListener.onPicClick(selectedPosition, picPosition);
            }

            @Override
            public void onDeleteClick(int picPosition) {
                commentListener.onPicDelete(position, picPosition);
            }
        });

        // Toggles between 105 and 104, and a row at 106 goes straight to 105. notifyItemChanged
        // rebinds the row so the visuals follow the bean, then the host gets the new state.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                if (orderDetails.get(selectedPosition).getState() != 105) {
                    orderDetails.get(selectedPosition).setState(105);
                    notifyItemChanged(selectedPosition);
                } else {
                    orderDetails.get(selectedPosition).setState(104);
                    notifyItemChanged(selectedPosition);
                }
                commentListener.onStateChange(selectedPosition, orderDetails.get(selectedPosition).getState());
            }
        });
        // Same toggle as zan, between 106 and 104; a row at 105 goes straight to 106.
        holder.caiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                if (orderDetails.get(selectedPosition).getState() != 106) {
                    orderDetails.get(selectedPosition).setState(106);
                    notifyItemChanged(selectedPosition);
                } else {
                    orderDetails.get(selectedPosition).setState(104);
                    notifyItemChanged(selectedPosition);
                }
                commentListener.onStateChange(selectedPosition, orderDetails.get(selectedPosition).getState());
            }
        });

        // 店铺评价 更多评价
        holder.shopCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // isShop is true here because the tap came from shopCommentLayout; a tap on the
                // edit box itself passes false.
                commentListener.onCommentEdit(selectedPosition, holder.commentEdit, holder.countText, true);
            }
        });
        // 更多评价
        holder.commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                commentListener.onCommentEdit(selectedPosition, holder.commentEdit, holder.countText, false);
            }
        });
        // Created on each bind and captures this bind's position and holder; it is stored in the
        // tag so the next bind of this holder can remove it.
        TextWatcher waWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectedPosition = position;
                // The count is the current length; past 150 it turns red, so 151 characters shows
                // red and 150 stays edt_hint_orange.
                holder.countText.setText("" + editable.length());
                if (editable.length() > 150) {
                    holder.countText.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.countText.setTextColor(context.getResources().getColor(R.color.edt_hint_orange));
                }
                commentListener.onCommentTextChanged(selectedPosition, editable.toString());
            }
        };
        // Added after the text was restored, so the bind's own setText reports no change.
        holder.commentEdit.addTextChangedListener(waWatcher);
        holder.commentEdit.setTag(waWatcher);
    }


    /**
     * Looks up the row's views once per inflated item; being static, it keeps no reference to the
     * adapter.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView goodsNameText, countText;
        RecyclerView picRecycler;
        ImageView zanIcon, caiIcon;
        EditText commentEdit;
        AutoLinearLayout zanLayout, caiLayout, shopCommentLayout, commentLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.pic_list);
            goodsNameText = (TextView) itemView.findViewById(R.id.tv);
            countText = (TextView) itemView.findViewById(R.id.tv_counts_shop_comment);
            commentEdit = (EditText) itemView.findViewById(R.id.edt_shop_comment);
            zanLayout = (AutoLinearLayout) itemView.findViewById(R.id.zan_lay);
            caiLayout = (AutoLinearLayout) itemView.findViewById(R.id.cai_lay);
            shopCommentLayout = (AutoLinearLayout) itemView.findViewById(R.id.shop_comment_lay);
            commentLayout = (AutoLinearLayout) itemView.findViewById(R.id.comment_lay);
            zanIcon = (ImageView) itemView.findViewById(R.id.zan_img);
            caiIcon = (ImageView) itemView.findViewById(R.id.cai_img);

            // The params are non-null because the view was inflated with a parent; the row is
            // forced to full width and content height.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every position passed is the adapter position captured when the row was bound. picPosition
     * and the last argument of onPicDelete are indexes into that row's picture list.
     */
    public interface CommentListener {
        void onPicClick(int position, int picPosition);

        void onCommentEdit(int position, EditText edit, TextView textView, boolean isShop);

        void onStateChange(int position, int state);

        void onCommentTextChanged(int position, String str);

        void onPicDelete(int position, int file);
    }
}
