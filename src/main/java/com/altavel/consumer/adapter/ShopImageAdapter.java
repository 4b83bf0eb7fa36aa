/*
 * Shows a list of picture URLs as image rows in a RecyclerView and opens a preview screen when a
 * row is tapped. Each row is inflated from the shop image item layout. Its ImageView is loaded
 * through ImageLoader, either from the URL or with a placeholder resource, and given a click
 * listener that passes that row's URL to PicturePreviewActivity. The URL list is the caller's own
 * reference, so its size and contents are read live on every bind and count.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.PicturePreviewActivity;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;

import java.util.List;

/**
 * 商家照片
 */

public class ShopImageAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private List<String> picUrls ;
    private final Activity activity;

    public ShopImageAdapter(Activity activity, List<String> picUrls) {
        this.inflater = LayoutInflater.from(activity);
        this.picUrls = picUrls;
        this.activity = activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent,  viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((ShopImageHolder) holder, position);

    }

    public ShopImageHolder inflateHolder(ViewGroup parent,int ViewType) {

        final View view = inflater.inflate(R.layout.activity_shop_info_img_item, parent, false);
        return new ShopImageHolder(view);
    }

    /**
     * When AppUtils.isEmpty counts the URL as empty, the default placeholder resource is shown
     * instead, but a tap still opens the preview with that same URL.
     */
    public void bindHolder(ShopImageHolder holder, final int position) {


        if (AppUtils.isEmpty(picUrls.get(position))) {
            ImageLoader.loadImageRes(holder.imageView,R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(holder.imageView,picUrls.get(position));
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is captured at bind time, so the URL is looked up again on
                // click, from the list as it is at that moment.
                openPreview(picUrls.get(position));
            }
        });

    }

    private void openPreview(String url) {
        activity.startActivity(PicturePreviewActivity.newIntent(activity, url));
    }

    @Override
    public int getItemCount() {
        return picUrls.size();
    }

    class ShopImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView ;

        public ShopImageHolder(View view) {
            super(view);

            imageView  = (ImageView) view.findViewById(R.id.shop_img);

        }
    }
}
