/*
 * Drives a picture grid whose entry 0 may be a blank "add" placeholder. For each row, bindItem
 * shows either the add icon, a plain image with a delete button, or a rounded image without one.
 * Each image comes from its Bitmap, else its URL, else a default. Delete removes the entry from
 * the shared list, puts a blank placeholder back at 0 when needed, rebinds every row and then
 * tells the listener. Taps on a row report its position. showSingle, fixed at construction,
 * selects both the row layout and which image view is used.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.PicBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.RoundAngleImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class PicAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PicBean> pics;
    private PicListener listener;
    /**
     * True inflates pic_item1 rows with deletable plain images; false inflates pic_item rows that,
     * without a placeholder, show rounded images and no delete button.
     */
    private boolean showSingle;

    public void setListener(PicListener listener){
        this.listener = listener;
    }

    public interface PicListener{
        void onDeleteClick(int position);
        void onPicClick(int position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PicViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    public PicAdapter(Context context, List<PicBean> pics,boolean showSingle){
        this.pics = pics;
        this.context = context;
        this.showSingle = showSingle;
    }

    @Override public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    public PicViewHolder inflateViewHolder(ViewGroup parent, final int position){
        // The int passed here is RecyclerView's view type; the layout depends only on showSingle.
        return showSingle ? new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.pic_item1, parent,false))
                       : new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.pic_item, parent,false));
    }

    public void bindItem(PicViewHolder viewHolder, final int position){
        // an empty first entry is the "add" placeholder
        if(pics.get(0).getBitmap() == null && AppUtils.isEmpty(pics.get(0).getUrl())){
            if(position == 0){
                viewHolder.addIcon.setVisibility(View.VISIBLE);
                viewHolder.picImage.setVisibility(View.GONE);
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }else{
                viewHolder.addIcon.setVisibility(View.GONE);
                viewHolder.picImage.setVisibility(View.VISIBLE);
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                // Load order: an in-memory Bitmap wins, then the URL, then the bundled default
                // image.
                if(pics.get(position).getBitmap() == null){
                    if(AppUtils.isEmpty(pics.get(position).getUrl())){
                        ImageLoader.loadImageRes(viewHolder.picImage,R.mipmap.qrcode_default);
                    }else{
                        ImageLoader.loadImage(viewHolder.picImage,pics.get(position).getUrl());
                    }
                }else{
                    viewHolder.picImage.setImageBitmap(pics.get(position).getBitmap());
                }
            }
        }else{
            // Without a placeholder no row offers add, and showSingle decides between deletable
            // plain images and rounded images with no delete.
            viewHolder.addIcon.setVisibility(View.GONE);
            if(showSingle){
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                viewHolder.picImage.setVisibility(View.VISIBLE);
                if(pics.get(position).getBitmap() == null){
                    if(AppUtils.isEmpty(pics.get(position).getUrl())){
                        ImageLoader.loadImageRes(viewHolder.picImage,R.mipmap.qrcode_default);
                    }else{
                        ImageLoader.loadImage(viewHolder.picImage,pics.get(position).getUrl());
                    }
                }else{
                    viewHolder.picImage.setImageBitmap(pics.get(position).getBitmap());
                }
            }else{
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.roundPicImage.setVisibility(View.VISIBLE);
                if(pics.get(position).getBitmap() == null){
                    if(AppUtils.isEmpty(pics.get(position).getUrl())){
                        ImageLoader.loadImageRes(viewHolder.roundPicImage,R.mipmap.qrcode_default);
                    }else{
                        ImageLoader.loadImage(viewHolder.roundPicImage,pics.get(position).getUrl());
                    }
                }else{
                    viewHolder.roundPicImage.setImageBitmap(pics.get(position).getBitmap());
                }
            }
        }

        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the caller's list using the position captured at bind time; the
                // full refresh below rebinds every row, so later taps capture fresh positions.
                pics.remove(position);
                // If the list is now empty or the new first entry holds a picture, a blank
                // placeholder goes back in at 0.
                // E.g. [A, B] with A deleted becomes [B], then [blank, B]. [blank, A, B] with A
                // deleted stays [blank, B].
                if(pics.isEmpty() || pics.get(0).getBitmap() != null || !AppUtils.isEmpty(pics.get(0).getUrl())){
                    // A null bitmap with an empty URL is exactly what bindItem tests to recognise
                    // the placeholder.
                    PicBean bean = new PicBean();
                    bean.setBitmap(null);
                    bean.setUrl("");
                    bean.setPath("");
                    pics.add(0,bean );
                }
                // A full refresh is used because the removal and a possible insertion at 0 shift
                // every position.
                notifyDataSetChanged();
                // The listener runs after the list has already changed and receives the removed
                // position; it must be set before the first tap.
                listener.onDeleteClick(position);
            }
        });

        // Every row, the placeholder included, reports taps the same way; the caller tells add
        // from picture by inspecting the entry.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPicClick(position);
            }
        });
    }

    /**
     * bindItem touches addIcon, deleteIcon and itemLayout in every mode, so both row layouts need
     * those ids.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        AutoLinearLayout itemLayout;
        RoundAngleImageView roundPicImage;
        ImageView deleteIcon;
        ImageView addIcon;

        public PicViewHolder(View itemView) {
            super(itemView);
            itemLayout = (AutoLinearLayout) itemView.findViewById(R.id.frist_strote_pic1_lay);
            picImage = (ImageView) itemView.findViewById(R.id.frist_strote_pic1_iv);
            roundPicImage = (RoundAngleImageView) itemView.findViewById(R.id.frist_strote_pic1_iv1);
            deleteIcon = (ImageView) itemView.findViewById(R.id.frist_strote_pic1_delect_iv);
            addIcon = (ImageView) itemView.findViewById(R.id.add);
        }
    }
}
