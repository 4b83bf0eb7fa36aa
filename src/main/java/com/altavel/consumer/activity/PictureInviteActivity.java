/*
 * Full-screen activity that shows one image from the PATH extra, with caption text from the TITLE
 * extra. Tapping the image or the title view closes it. Callers build the intent with newIntent,
 * so the extra keys match what initViews reads.
 */
package com.altavel.consumer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

public class PictureInviteActivity extends Activity {
    public static final String PATH = "path";
    public static final String TITLE = "title";

    /**
     * Either argument may be null; initViews then keeps its empty-string default for that value.
     */
    public static Intent newIntent(Context context, String path, String title) {
        Intent intent = new Intent(context, PictureInviteActivity.class);
        intent.putExtra(PATH, path);
        intent.putExtra(TITLE, title);
        return intent;
    }

    PhotoView photoView;
    /**
     * The empty defaults keep setText and ImageLoader.loadPhoto from receiving null when an extra
     * is absent.
     */
    private String imagePath = "";
    TextView titleView;
    private String titleText = "";
    TextView inviteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_invite);
        initViews();
    }

    protected void initViews() {
        if (getIntent().getStringExtra(PATH) != null) {
            imagePath = getIntent().getStringExtra(PATH);
        }
        if (getIntent().getStringExtra(TITLE) != null) {
            titleText = getIntent().getStringExtra(TITLE);
        }
        photoView= (PhotoView) this.findViewById(R.id.photo_iv);
        titleView =  (TextView) findViewById(R.id.title);
        inviteView = (TextView)findViewById(R.id.tv_invite) ;
        // The title extra goes into tv_invite, not into the view with id title; that view serves
        // only as a close target.
        inviteView.setText(titleText);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader.loadPhoto(photoView, imagePath);
    }
}
