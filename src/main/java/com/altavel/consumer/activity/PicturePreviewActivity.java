/*
 * Full-screen preview of one image whose path comes from the PATH extra; tapping the image
 * finishes the activity. It extends BaseActivity and hides that class's loading dialog on every
 * resume, so no spinner shows over the image.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

public class PicturePreviewActivity extends BaseActivity {
    public static final String PATH = "path";

    /**
     * The extra is stored under PATH, the key initViews reads back.
     */
    public static Intent newIntent(Context context, String path) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(PATH, path);
        return intent;
    }

    PhotoView photoView;
    /**
     * Stays null when no PATH extra is given and is then passed to ImageLoader.loadPhoto as null.
     */
    private String imagePath;

    @Override
    protected void onResume() {
        super.onResume();
        loadDialog.hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        initViews();
    }

    protected void initViews() {
        if (getIntent().getStringExtra(PATH) != null) {
            imagePath = getIntent().getStringExtra(PATH);
        }
        setContentView(R.layout.activity_picture_preview);
        photoView= (PhotoView) this.findViewById(R.id.photo_iv);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader.loadPhoto(photoView, imagePath);
    }
}
