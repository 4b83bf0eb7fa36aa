/*
 * Shows one row per comment: avatar, nickname, date, text, an optional shop reply, a three-column
 * grid of uploaded pictures and an own-comment marker. A flag fixed at construction chooses the
 * lower part of each row: in zan mode a like or dislike line replaces the stars and goods tags,
 * otherwise the star rating and a flow of tagged goods appear. Tapping a picture opens a preview
 * of its full image path, and tapping a goods tag opens that goods' details screen, passing on the
 * business flag and discount tip given to the constructor. Each part of a row is either filled or
 * hidden on every bind, so recycled rows carry nothing over.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityFoodDetails;
import com.altavel.consumer.activity.PicturePreviewActivity;
import com.altavel.consumer.model.Comment;
import com.altavel.consumer.model.PicBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.ViewStar;
import com.altavel.consumer.util.flowlayout.FlowLayout;
import com.altavel.consumer.util.flowlayout.TagAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter {

    private List<Comment.CommentListBean> comments;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * When true, rows show the like or dislike line and hide stars and goods tags.
     */
    private boolean zanMode;
    /**
     * This flag and discountTip are not used to draw rows; they are only forwarded as extras when
     * a goods tag opens the details screen.
     */
    private boolean isDoBusiness;
    private String discountTip;
    /**
     * Replaced on every bind outside zan mode, so it refers only to the last bound row's tags.
     */
    private TagAdapter<Comment.CommentListBean.GoodsZanListBean> tagAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    /**
     * Keeps the caller's comment list itself, so row count and content follow that list.
     */
    public CommentListAdapter(Activity activity, List<Comment.CommentListBean> comments, boolean zanMode,boolean isDoBusiness, String discountTip) {
        inflater = LayoutInflater.from(activity);
        this.comments = comments;
        this.activity = activity;
        this.zanMode = zanMode;
        this.isDoBusiness = isDoBusiness;
        this.discountTip = discountTip;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView selfView;
        private TextView timeView;
        private TextView contentView;
        private TextView replyView;
        private TextView replyTimeView;
        private TextView zanView;
        private AutoRelativeLayout commentLayout;
        private AutoRelativeLayout replyLayout;
        private AutoLinearLayout starLayout;
        private AutoLinearLayout tagListLayout;
        private RecyclerView picListView;
        private FlowLayout tagFlowLayout;
        private ViewStar starView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.user_img);
            nameView = (TextView) itemView.findViewById(R.id.uesr_name);
            selfView = (TextView) itemView.findViewById(R.id.uesr_self);
            timeView = (TextView) itemView.findViewById(R.id.uesr_comment_time);
            contentView = (TextView) itemView.findViewById(R.id.uesr_comment);
            replyView = (TextView) itemView.findViewById(R.id.uesr_reply);
            replyTimeView = (TextView) itemView.findViewById(R.id.uesr_reply_time);
            zanView = (TextView) itemView.findViewById(R.id.zan_tv);
            commentLayout = (AutoRelativeLayout) itemView.findViewById(R.id.comment_lay);
            replyLayout = (AutoRelativeLayout) itemView.findViewById(R.id.lay);
            starLayout = (AutoLinearLayout) itemView.findViewById(R.id.star_lay);
            tagListLayout = (AutoLinearLayout) itemView.findViewById(R.id.tag_list_lay);
            picListView = (RecyclerView) itemView.findViewById(R.id.pic_list);
            tagFlowLayout = (FlowLayout) itemView.findViewById(R.id.tag_list);
            starView = (ViewStar) itemView.findViewById(R.id.star);
        }
    }

    public CommentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_commtent_list_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    public void bindItem(CommentViewHolder holder, int position) {
        final Comment.CommentListBean bean = comments.get(position);
        //设置头像
        if (AppUtils.isEmpty(bean.getHeadimgurl())) {
            // Falls back to a bundled image when the avatar URL is empty.
            ImageLoader.loadImageRes(holder.avatarView, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(holder.avatarView, bean.getHeadimgurl());
        }

        //设置昵称
        if (!AppUtils.isEmpty(bean.getConsumerNickName())) {
            holder.nameView.setText(bean.getConsumerNickName());
        } else {
            holder.nameView.setText("");
        }

        // The text prefers commentInfo and falls back to remark; with both empty the view is
        // hidden rather than left blank. Example: empty commentInfo with remark "ok" shows "ok".
        if (AppUtils.isEmpty(bean.getCommentInfo()) && AppUtils.isEmpty(bean.getRemark())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            if (!AppUtils.isEmpty(bean.getCommentInfo())) {
                holder.contentView.setText(bean.getCommentInfo());
            } else {
                holder.contentView.setText(bean.getRemark());
            }
            holder.contentView.setVisibility(View.VISIBLE);
        }

        //设置评论时间
        if (!AppUtils.isEmpty(bean.getCommentDate())) {
            holder.timeView.setText(bean.getCommentDate());
        } else {
            holder.timeView.setText("");
        }

        //店铺回复
        if (!AppUtils.isEmpty(bean.getCompanyReplyInfo()) && !AppUtils.isEmpty(bean.getCompanyReplyDate())) {
            // The reply block appears only when both the reply text and its date are present;
            // either one alone hides it.
            holder.replyView.setText(bean.getCompanyReplyInfo());
            holder.replyTimeView.setText(bean.getCompanyReplyDate());
            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        //上传的图片
        if (bean.getPicList().size() > 0) {
            // getPicList() is dereferenced without a null check, so each comment must carry a
            // list, possibly empty. Each picture becomes a PicBean with the medium URL for display
            // and the full URL as the path the preview opens.
            final List<PicBean> picList = new ArrayList<>();
            for (int i = 0; i < bean.getPicList().size(); i++) {

                PicBean picBean = new PicBean();
                picBean.setBitmap(null);
                picBean.setUrl(bean.getPicList().get(i).getPicMUrl());
                picBean.setPath(bean.getPicList().get(i).getPicUrl());
                picList.add(picBean);
            }

            // A new three-column layout manager and PicAdapter are created on every bind,
            // replacing whatever a recycled row held.
            GridLayoutManager manager = new GridLayoutManager(activity, 3);
            holder.picListView.setLayoutManager(manager);
            PicAdapter picAdapter = new PicAdapter(activity, picList, false);
            holder.picListView.setAdapter(picAdapter);
            picAdapter.setListener(new PicAdapter.PicListener() {
                @Override
                public void onPicClick(int mtoNum) {
                    // mtoNum indexes the picList built for this row and captured by the listener,
                    // so a tap previews this comment's picture.
                    openPicturePreview(picList.get(mtoNum).getPath());
                }

                @Override
                public void onDeleteClick(int position) {

                }
            });
            picAdapter.notifyDataSetChanged();
            holder.picListView.setVisibility(View.VISIBLE);
        } else {
            holder.picListView.setVisibility(View.GONE);
        }

        if (bean.isSelf()) {
            holder.selfView.setVisibility(View.VISIBLE);
        } else {
            holder.selfView.setVisibility(View.GONE);
        }

        //是否zan模式
        if (zanMode) {
            //隐藏星级
            holder.starLayout.setVisibility(View.GONE);
            //隐藏标签
            holder.tagListLayout.setVisibility(View.GONE);
            // 105 and 106 select the two icon-and-text variants; any other value hides the line.
            if (bean.getIsZanIdByD() == 105) {
                holder.zanView.setText("赞了该商品");
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.zan_click);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first; the 15 px padding separates icon from text.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.zanView.setCompoundDrawables(drawable, null, null, null);
                holder.zanView.setCompoundDrawablePadding(15);
                holder.zanView.setVisibility(View.VISIBLE);
            } else if (bean.getIsZanIdByD() == 106) {
                holder.zanView.setText("踩了该商品");
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.cai_click);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.zanView.setCompoundDrawables(drawable, null, null, null);
                holder.zanView.setCompoundDrawablePadding(15);
                holder.zanView.setVisibility(View.VISIBLE);
            } else {
                holder.zanView.setVisibility(View.GONE);
            }
        } else {
            //显示星级
            holder.starLayout.setVisibility(View.VISIBLE);

            // The tag area shows only when the comment lists goods, but the tag adapter below is
            // still built, even for an empty list.
            if (comments.get(position).getGoodsZanList().size() > 0) {
                holder.tagListLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tagListLayout.setVisibility(View.GONE);
            }

            //显示星级不显示赞踩
            holder.zanView.setVisibility(View.GONE);
            // getGrade() must hold a decimal number: a non-numeric string throws
            // NumberFormatException and null throws NullPointerException, failing the bind.
            holder.starView.setRating(Float.parseFloat(comments.get(position).getGrade()));

            //标签赋值
            tagAdapter = new TagAdapter<Comment.CommentListBean.GoodsZanListBean>(comments.get(position).getGoodsZanList()) {
                @Override
                public void bindTag(TagAdapter.TagItemHolder holder, int kposition, Comment.CommentListBean.GoodsZanListBean bean) {
                    // Every tag gets the same default background and shows the goods name.
                    holder.setBackgroundRes(R.id.tv, R.drawable.tag_defult_bg);
                    holder.setText(R.id.tv, bean.getGoodsName());
                }

                @Override
                public int getLayoutId(int position, Comment.CommentListBean.GoodsZanListBean bean) {
                    //根据不同的类型设置不同的View
                    return R.layout.hotflowlayout_food_zan;
                }

                @Override
                public void onItemClick(int kposition, Comment.CommentListBean.GoodsZanListBean bean) {
                    // Opens the tapped goods' details by its ID, with the constructor's business
                    // flag and discount tip under the keys goodsId, IsDoBusiness and
                    // discountTipTxt.
                    Intent intent = new Intent(activity, ActivityFoodDetails.class);
                    intent.putExtra("goodsId", bean.getGoodsID());
                    intent.putExtra("IsDoBusiness", isDoBusiness);
                    intent.putExtra("discountTipTxt", discountTip);
                    activity.startActivity(intent);
                }
            };
            holder.tagFlowLayout.setAdapter(tagAdapter);
        }

        //除最后一个item外下面加条线
        if (position == (comments.size() - 1)) {
            // The last row gets a plain white background and all others a bottom-line drawable as
            // a divider.
            holder.commentLayout.setBackgroundResource(R.color.white);
        } else {
            holder.commentLayout.setBackgroundResource(R.drawable.line_bottom);
        }
        // Padding is set after the background because applying a background drawable can replace
        // the view's padding with the drawable's own; this restores 60 px below each row.
        holder.commentLayout.setPadding(0, 0, 0, 60);
    }


    /**
     * Function:打开图片预览Activity
     */
    private void openPicturePreview(String path) {
        // Receives the full-size path, not the medium URL shown in the grid.
        Intent intent = PicturePreviewActivity.newIntent(activity, path);
        activity.startActivity(intent);
    }


    @Override
    public int getItemCount() {

        // One row per comment in the shared list.
        return comments.size();
    }
}
