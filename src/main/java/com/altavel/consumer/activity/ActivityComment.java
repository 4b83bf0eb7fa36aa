/*
 * Runs the order review screen: onCreate asks the presenter for an upload token, and onResume asks
 * for the order's review data while none is held. Presenter replies reach onSuccess keyed by task
 * id; under 269 the JSON is parsed into commentData and handed to bindOrderInfo, which wires every
 * rating, tag, picture and text view. The mood buttons and the three star bars pick entries of
 * commentData's review list by fixed position and keep their IDs, and isCanCommit enables the
 * submit button once the required picks exist. Photos from the camera or gallery return through
 * onActivityResult, are uploaded with the Qiniu SDK, and their keys land in the shop grid or in
 * one order line, as chosen by picTargetType and orderIndex. submitComment joins all picks, tags,
 * texts and keys into one JSON request, and a two-wheel popup sets an hour:minute delivery time
 * correction.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.adapter.CommentAdapter;
import com.altavel.consumer.adapter.PicAdapter;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.CommentCommitBean;
import com.altavel.consumer.model.CommentCommitBean.CommentReviewsBean;
import com.altavel.consumer.model.DetailsCommentBean;
import com.altavel.consumer.model.PicBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.BitmapUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.PhotoChooserPopup;
import com.altavel.consumer.util.RatingBar;
import com.altavel.consumer.util.ToastUtil;
import com.altavel.consumer.util.flowlayout.FlowLayout;
import com.altavel.consumer.util.flowlayout.TagAdapter;
import com.altavel.consumer.util.wheel.OnWheelChangedListener;
import com.altavel.consumer.util.wheel.WheelView;
import com.altavel.consumer.util.wheel.adapters.NumericWheelAdapter;
import com.google.gson.Gson;
import com.altavel.consumer.response.HttpClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, presenter callback and wheel listener, so button taps,
 * server replies and wheel moves all run on this one instance and share its fields.
 */
public class ActivityComment extends BaseActivity implements View.OnClickListener, ResultCallback, OnWheelChangedListener {

    /**
     * Built in onCreate by init and registered under this class; onDestroy removes that
     * registration.
     */
    private ApiClient presenter;
    /**
     * Rebuilt on every failed request in onFaile, so it only ever describes the latest failure.
     */
    private NetworkErrorHandler failureHandler;
    private TagAdapter riderTagAdapter, shopTagAdapter;
    /**
     * Null until the task 269 reply is parsed. onResume keeps asking for order data while it is
     * null, and the rating handlers, the mood buttons and submitComment all index its review list,
     * so none of them may run before it is set.
     */
    CommentCommitBean commentData;
    /**
     * The lists the two tag adapters display. Choosing a mood or a star count clears them and
     * refills them with that review entry's tags. The select flag is stored on each tag bean, and
     * submitComment reads the flags back through commentData.
     */
    private ArrayList<CommentReviewsBean.LevelReviewsListBean> riderTagItems = new ArrayList<>(), shopTagItems = new ArrayList<>();
    /**
     * Order lines shown in the food list. The adapter callbacks write each line's state, text and
     * picture keys here, and submitComment reads them back.
     */
    private ArrayList<CommentCommitBean.OrderInfoBean.OrderDetailListBean> orderDetailList = new ArrayList<>();
    private PicAdapter picAdapter;
    private CommentAdapter orderDetailAdapter;
    /**
     * Set just before the photo chooser opens and read when the upload finishes, so a picture goes
     * to the area of the last tapped empty cell.
     */
    private int picTargetType = 0;// 0是图片提交区域，1是商品信息
    /**
     * orderIndex is the order line the adapter last touched. The upload handler places the new
     * picture by it, so it must not change between choosing a photo and that upload finishing.
     */
    private int orderIndex = 0, detailPicIndex = 0;
    /**
     * deliveryTime is the shown time and seeds the wheels. timeCorrect is set only by the picker's
     * confirm button, so it is sent as an empty string unless the user confirmed a time.
     */
    private String deliveryTime = "", timeCorrect = "";
    /**
     * True from the start of an upload until it succeeds. onResume leaves the loading dialog up
     * while it is set, because returning from the camera or gallery resumes the screen mid-upload.
     */
    private boolean uploading = false;
    /**
     * Zero means not chosen; otherwise each holds the ID of the picked review entry. submitComment
     * uses emotionReviewId - 1 and starReviewId - 1 as list positions, so it depends on an entry's
     * ID being one more than its position.
     */
    int emotionReviewId = 0, starReviewId = 0, tasteReviewId = 0, pickingReviewId = 0;
    /**
     * Rebuilt from scratch by every submitComment call, so stale values never carry into a second
     * submit.
     */
    String levelIds, reviewIds, deliveryManReviews, commentReviews;
    boolean hasSelectedLevel;
    /**
     * Shop picture grid items. Index 0 starts as a placeholder with a null bitmap and an empty
     * url; the grid treats a null bitmap as the add cell, and submitComment skips it because its
     * url is empty.
     */
    private List<PicBean> pics = new ArrayList<>();
    /**
     * Polled by the upload's cancellation signal. It is volatile so the polling thread sees a
     * change made on another thread.
     */
    private volatile boolean uploadCancelled = false;
    /**
     * Key the storage service returned for the last successful upload.
     */
    private String uploadedPicKey = "";
    /**
     * companyPicStr is rebuilt on each submit as a comma-joined list of the grid's uploaded keys.
     */
    private String companyPicStr = "", commentTag = "";
    /**
     * Cleared and refilled by each submit, then serialized with Gson into the DetailsCommentStr
     * field.
     */
    ArrayList<DetailsCommentBean> detailsComments = new ArrayList<>();
    /**
     * This field and the bound views below are filled by ButterKnife.bind in onCreate, so they are
     * null before that call.
     */
    @BindView(R.id.smile_img)
    ImageView smileImg;
    @BindView(R.id.sad_img)
    ImageView sadImg;
    @BindView(R.id.happy_img)
    ImageView happyImg;
    @BindView(R.id.rider_img)
    CircleImageView riderImg;
    @BindView(R.id.shop_img)
    CircleImageView shopImg;
    @BindView(R.id.star)
    RatingBar star;
    @BindView(R.id.picking)
    RatingBar picking;
    @BindView(R.id.taste)
    RatingBar taste;
    @BindView(R.id.sad_lay)
    AutoLinearLayout sadLay;
    @BindView(R.id.smile_lay)
    AutoLinearLayout smileLay;
    @BindView(R.id.happy_lay)
    AutoLinearLayout happyLay;
    @BindView(R.id.rider_info)
    TextView riderInfo;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.deliverytime)
    TextView deliverytime;
    @BindView(R.id.star_tips)
    TextView starTips;
    @BindView(R.id.taste_tips)
    TextView tasteTips;
    @BindView(R.id.picking_tips)
    TextView pickingTips;
    @BindView(R.id.rider_tips)
    TextView riderTips;
    @BindView(R.id.rider_flowlayout)
    FlowLayout riderFlowlayout;
    @BindView(R.id.shop_flowlayout)
    FlowLayout shopFlowlayout;
    @BindView(R.id.pic_list)
    RecyclerView picList;
    @BindView(R.id.check_time)
    TextView checkTime;
    @BindView(R.id.edt_book_information)
    EditText edtBookInformation;
    @BindView(R.id.edt_shop_comment)
    EditText edtShopComment;
    @BindView(R.id.layout_edt_shop_comment)
    AutoRelativeLayout layoutEdtShopComment;
    @BindView(R.id.layout_edt)
    AutoRelativeLayout layoutEdt;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    @BindView(R.id.lay)
    TextView lay;
    @BindView(R.id.lay1)
    AutoLinearLayout lay1;
    @BindView(R.id.lay2)
    AutoLinearLayout lay2;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    @BindView(R.id.tv_counts_shop_comment)
    TextView tvCountsShopComment;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.autoLinearLayout)
    AutoLinearLayout autoLinearLayout;
    @BindView(R.id.autoLinearLayout_shop_comment)
    AutoLinearLayout autoLinearLayoutShopComment;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.rider_comment_lay)
    AutoRelativeLayout riderCommentLay;
    @BindView(R.id.shop_comment_lay)
    AutoLinearLayout shopCommentLay;
    @BindView(R.id.food_list)
    RecyclerView foodList;
    /**
     * popupView and timePopup are recreated each time showTimePicker runs; the previous ones are
     * simply replaced.
     */
    private View popupView;
    private PopupWindow timePopup;
    WheelView hourWheel;
    WheelView minuteWheel;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    /**
     * Hour and minute currently shown by the wheels. onChanged keeps them in step with the wheels,
     * and the confirm button turns them into the time text.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * If set, re-enabled after a task 248 reply so that view can be pressed again.
     */
    View submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);
        // Must come before any view access; every @BindView field is null until this call.
        ButterKnife.bind(this);
        presenter = init(getContext());
        // Registers with the presenter keyed by this class; onDestroy removes it with the same
        // key.
        presenter.addCallback(ActivityComment.class);
        // The upload reads its token from PrefsHelper, so one must be fetched before the first
        // photo is sent.
        requestCommentTemplate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!uploading)
            loadDialog.hideLoading();
        if (commentData == null)
            loadOrderDetail();
    }

    /**
     * Sends the orderId extra from the launching intent. The loading dialog stays up until
     * onSuccess or onFaile hides it.
     */
    private void loadOrderDetail() {
        loadDialog.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", getIntent().getStringExtra("orderId"));
        presenter.getCompanyCommentReviews(map, this);
    }

    /**
     * Despite its name, this asks the presenter for an upload token with an empty parameter map.
     * It runs at start and again after a failed upload.
     */
    private void requestCommentTemplate() {
        HashMap<String, String> map = new HashMap<>();
        presenter.getUploadToken(map, this);
    }

    /**
     * Enables submit only when the star, taste and picking IDs are all nonzero. For
     * emotionReviewId 1, at least one rider tag must also be selected. Example: emotion 1, ratings
     * 3/4/5 and no tag gives a disabled button; picking one tag enables it. For any other emotion
     * value, including 0 before a mood is tapped, the button is left as it is, and it stays
     * disabled because bindOrderInfo turned it off.
     */
    public void isCanCommit() {
        if (emotionReviewId == 1) {
            hasSelectedLevel = false;
            // Stops at the first selected tag; one is enough.
            for (int i = 0; i < riderTagItems.size(); i++) {
                if (riderTagItems.get(i).isSelect()) {
                    hasSelectedLevel = true;
                    break;
                }
            }
            if (hasSelectedLevel && starReviewId != 0 && tasteReviewId != 0 && pickingReviewId != 0) {
                btnSure.setBackgroundResource(R.drawable.btn_check75);
                btnSure.setEnabled(true);
            } else  {
                btnSure.setBackgroundResource(R.drawable.btn_defult75);
                btnSure.setEnabled(false);
            }
        } else if (emotionReviewId == 2 || emotionReviewId == 3) {
            if (starReviewId != 0 && tasteReviewId != 0 && pickingReviewId != 0) {
                btnSure.setBackgroundResource(R.drawable.btn_check75);
                btnSure.setEnabled(true);
            } else  {
                btnSure.setBackgroundResource(R.drawable.btn_defult75);
                btnSure.setEnabled(false);
            }
        }
    }

    /**
     * Fills the header from the order info, then installs the three rating listeners, the picture
     * grid, the two text counters, the two tag layouts and the order line list. Each run adds
     * another placeholder picture and reinstalls the listeners, so it expects to be called once
     * per parsed reply.
     */
    private void bindOrderInfo() {
        // Starts disabled; only isCanCommit turns it back on.
        btnSure.setEnabled(false);
        //骑手头像
        if (!AppUtils.isEmpty(commentData.getOrderInfo().getDeliveryManPicUrl()))
            ImageLoader.loadImage(riderImg, commentData.getOrderInfo().getDeliveryManPicUrl());
        //骑手信息
        if (!AppUtils.isEmpty(commentData.getOrderInfo().getDeliveryManName())) {
            // Shows the name and phone together; tapping the line dials the same phone number.
            riderInfo.setText(commentData.getOrderInfo().getDeliveryManName() + "    " + commentData.getOrderInfo().getDeliveryManPhone());
            riderInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.dialPhone(ActivityComment.this, commentData.getOrderInfo().getDeliveryManPhone());
                }
            });
        }
        //送达时间
        if (!AppUtils.isEmpty(commentData.getOrderInfo().getDeliveryTime())) {
            deliverytime.setText(commentData.getOrderInfo().getDeliveryTime());
            // showTimePicker later splits this on ':' and parses both parts as integers, so the
            // server's text must have the hour:minute shape.
            deliveryTime = commentData.getOrderInfo().getDeliveryTime();
        }
        //店铺头像
        if (!AppUtils.isEmpty(commentData.getOrderInfo().getCompanyPicUrl()))
            ImageLoader.loadImage(shopImg, commentData.getOrderInfo().getCompanyPicUrl());
        //店铺名称
        if (!AppUtils.isEmpty(commentData.getOrderInfo().getCompanyName()))
            shopName.setText(commentData.getOrderInfo().getCompanyName());
        // Rounded star values 1–5 map to review entries 3–7. The chosen entry's ID goes into
        // starReviewId and its tags replace the shop tag list. Example: 2 stars gives entry 4. A
        // value of 0 hides the shop comment block and clears starReviewId.
        star.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mCurrentActualProgress, int mCurrentRoundProgress) {
                // Shown for any value, then hidden again by the 0 branch below.
                shopCommentLay.setVisibility(View.VISIBLE);
                if (mCurrentRoundProgress == 1) {
                    starReviewId = commentData.getCommentReviews().get(3).getID();
                    starTips.setText("非常差");
                    shopTagItems.clear();
                    shopTagItems.addAll(commentData.getCommentReviews().get(3).getLevelReviewsList());
                    shopTagAdapter.notifyDataChanged();
                } else if (mCurrentRoundProgress == 2) {
                    starReviewId = commentData.getCommentReviews().get(4).getID();
                    starTips.setText("差");
                    shopTagItems.clear();
                    shopTagItems.addAll(commentData.getCommentReviews().get(4).getLevelReviewsList());
                    shopTagAdapter.notifyDataChanged();
                } else if (mCurrentRoundProgress == 3) {
                    starReviewId = commentData.getCommentReviews().get(5).getID();
                    starTips.setText("一般");
                    shopTagItems.clear();
                    shopTagItems.addAll(commentData.getCommentReviews().get(5).getLevelReviewsList());
                    shopTagAdapter.notifyDataChanged();
                } else if (mCurrentRoundProgress == 4) {
                    starReviewId = commentData.getCommentReviews().get(6).getID();
                    starTips.setText("满意");
                    shopTagItems.clear();
                    shopTagItems.addAll(commentData.getCommentReviews().get(6).getLevelReviewsList());
                    shopTagAdapter.notifyDataChanged();
                } else if (mCurrentRoundProgress == 5) {
                    starReviewId = commentData.getCommentReviews().get(7).getID();
                    starTips.setText("超赞");
                    shopTagItems.clear();
                    shopTagItems.addAll(commentData.getCommentReviews().get(7).getLevelReviewsList());
                    shopTagAdapter.notifyDataChanged();
                } else if (mCurrentRoundProgress == 0) {
                    shopCommentLay.setVisibility(View.GONE);
                    starReviewId = 0;
                }
                isCanCommit();
            }
        });
        // Taste values 1–5 map to review entries 8–12; 0 clears both the ID and the hint text.
        taste.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mCurrentActualProgress, int mCurrentRoundProgress) {
                if (mCurrentRoundProgress == 1) {
                    tasteReviewId = commentData.getCommentReviews().get(8).getID();
                    tasteTips.setText("很差");
                } else if (mCurrentRoundProgress == 2) {
                    tasteReviewId = commentData.getCommentReviews().get(9).getID();
                    tasteTips.setText("一般");
                } else if (mCurrentRoundProgress == 3) {
                    tasteReviewId = commentData.getCommentReviews().get(10).getID();
                    tasteTips.setText("满意");
                } else if (mCurrentRoundProgress == 4) {
                    tasteReviewId = commentData.getCommentReviews().get(11).getID();
                    tasteTips.setText("超赞");
                } else if (mCurrentRoundProgress == 5) {
                    tasteReviewId = commentData.getCommentReviews().get(12).getID();
                    tasteTips.setText("无可挑剔");
                } else if (mCurrentRoundProgress == 0) {
                    tasteReviewId = 0;
                    tasteTips.setText("");
                }
                isCanCommit();
            }
        });
        // Picking values 1–5 map to entries 13–17. With the moods at 0–2 and the stars at 3–7, the
        // review list must hold at least 18 entries in this order, or these lookups throw.
        picking.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mCurrentActualProgress, int mCurrentRoundProgress) {
                if (mCurrentRoundProgress == 1) {
                    pickingReviewId = commentData.getCommentReviews().get(13).getID();
                    pickingTips.setText("很差");
                } else if (mCurrentRoundProgress == 2) {
                    pickingReviewId = commentData.getCommentReviews().get(14).getID();
                    pickingTips.setText("一般");
                } else if (mCurrentRoundProgress == 3) {
                    pickingReviewId = commentData.getCommentReviews().get(15).getID();
                    pickingTips.setText("满意");
                } else if (mCurrentRoundProgress == 4) {
                    pickingReviewId = commentData.getCommentReviews().get(16).getID();
                    pickingTips.setText("超赞");
                } else if (mCurrentRoundProgress == 5) {
                    pickingReviewId = commentData.getCommentReviews().get(17).getID();
                    pickingTips.setText("无可挑剔");
                } else if (mCurrentRoundProgress == 0) {
                    pickingReviewId = 0;
                    pickingTips.setText("");
                }
                isCanCommit();
            }
        });
        // Placeholder add cell: its null bitmap is what onPicClick checks, and its empty url keeps
        // it out of the submitted keys.
        PicBean bean = new PicBean();
        bean.setBitmap(null);
        bean.setUrl("");
        bean.setPath("");
        pics.add(bean);
        // Four picture cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        picList.setLayoutManager(manager);
        picList.setAdapter(picAdapter = new PicAdapter(this, pics, true));
        picAdapter.setListener(new PicAdapter.PicListener() {
            @Override
            public void onPicClick(int position) {
                // Set before the chooser opens so the finished upload goes to the shop grid, not
                // to an order line.
                picTargetType = 0;
                if (pics.get(position).getBitmap() == null) {
                    try {
                        // getCurrentFocus returns null when no view has focus, so this can throw.
                        // The empty catch absorbs that, and the chooser still opens.
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    ActivityComment.this.showPicturePopupWindow(ActivityComment.this, "", "", false);
                } else {
                    // A cell that already has a bitmap opens a full preview of its local file
                    // instead of the chooser.
                    ActivityComment.this.openPicturePreview(pics.get(position).getPath());
                }
            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

        // All of these go to this activity's onClick, which switches on the view id.
        layoutEdt.setOnClickListener(this);
        layoutEdtShopComment.setOnClickListener(this);
        sadLay.setOnClickListener(this);
        smileLay.setOnClickListener(this);
        happyLay.setOnClickListener(this);
        checkTime.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        lay.setBackgroundColor(getResources().getColor(R.color.white));
        lay1.setBackgroundColor(getResources().getColor(R.color.white));
        lay2.setBackgroundColor(getResources().getColor(R.color.white));
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Shows the live length of the rider comment and turns it red above 150 characters.
        // Example: 151 characters shows red "151". Only the color changes; the text is neither cut
        // nor blocked.
        edtBookInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvCounts.setText("" + editable.length());
                if (editable.length() > 150) {
                    tvCounts.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvCounts.setTextColor(getResources().getColor(R.color.edt_hint_orange));
                }
            }
        });
        // Same counter rule for the shop comment: red above 150 characters.
        edtShopComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvCountsShopComment.setText("" + editable.length());
                if (editable.length() > 150) {
                    tvCountsShopComment.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvCountsShopComment.setTextColor(getResources().getColor(R.color.edt_hint_orange));
                }
            }
        });

        //骑手评论标签相关逻辑
        riderFlowlayout.setAdapter(riderTagAdapter = new TagAdapter<CommentReviewsBean.LevelReviewsListBean>(riderTagItems) {

            @Override
            public void bindItem(TagItemHolder viewHolder, int position, CommentReviewsBean.LevelReviewsListBean item) {
                if (item.isSelect()) {
                    viewHolder.setBackgroundResource(R.id.tv, R.drawable.tag_select_bg);
                } else {
                    viewHolder.setBackgroundResource(R.id.tv, R.drawable.tag_defult_bg);
                }
                viewHolder.setText(R.id.tv, item.getComment());
            }

            @Override
            public void onItemClick(int position, CommentReviewsBean.LevelReviewsListBean item) {
                if (riderTagItems.get(position).isSelect()) {
                    riderTagItems.get(position).setSelect(false);
                } else {
                    riderTagItems.get(position).setSelect(true);
                }
                riderTagAdapter.notifyDataChanged();
                isCanCommit();
            }

            @Override
            public int getItemLayout(int position, CommentReviewsBean.LevelReviewsListBean item) {
                return R.layout.hotflowlayout_comment;
            }
        });
        //店铺评论相关逻辑
        shopFlowlayout.setAdapter(shopTagAdapter = new TagAdapter<CommentReviewsBean.LevelReviewsListBean>(shopTagItems) {

            @Override
            public void bindItem(TagItemHolder viewHolder, int position, CommentReviewsBean.LevelReviewsListBean item) {
                if (item.isSelect()) {
                    viewHolder.setBackgroundResource(R.id.tv, R.drawable.tag_select_bg);
                } else {
                    viewHolder.setBackgroundResource(R.id.tv, R.drawable.tag_defult_bg);
                }
                viewHolder.setText(R.id.tv, item.getComment());
            }

            @Override
            public void onItemClick(int position, CommentReviewsBean.LevelReviewsListBean item) {
                if (shopTagItems.get(position).isSelect()) {
                    shopTagItems.get(position).setSelect(false);
                } else {
                    shopTagItems.get(position).setSelect(true);
                }
                shopTagAdapter.notifyDataChanged();
            }

            @Override
            public int getItemLayout(int position, CommentReviewsBean.LevelReviewsListBean item) {
                return R.layout.hotflowlayout_comment;
            }
        });
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        foodList.setLayoutManager(manager1);
        // Cleared first so a repeated bind does not double the lines.
        orderDetailList.clear();
        orderDetailList.addAll(commentData.getOrderInfo().getOrderDetailList());
        orderDetailAdapter = new CommentAdapter(this, orderDetailList);
        foodList.setAdapter(orderDetailAdapter);
        // Adapter callbacks pass the line position; most of them store it in orderIndex before
        // acting.
        orderDetailAdapter.setCommentListener(new CommentAdapter.CommentListener() {
            @Override
            public void onPicClick(int position, int picIndex) {
                // An empty cell remembers its line and switches the upload target to order lines
                // before opening the chooser. A filled cell opens the preview.
                if (orderDetailList.get(position).getPicData().get(picIndex).getBitmap() == null) {
                    orderIndex = position;
                    detailPicIndex = picIndex;
                    picTargetType = 1;
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    ActivityComment.this.showPicturePopupWindow(ActivityComment.this, "", "", false);
                } else {
                    ActivityComment.this.openPicturePreview(orderDetailList.get(position).getPicData().get(picIndex).getPath());
                }

            }

            // Rebuilds the line's picStr from the keys still in its picture list: it skips empty
            // urls, joins the rest with commas and drops the trailing comma. Example: keys "a" and
            // "b" give "a,b"; no keys give "".
            @Override
            public void onPicDelete(int position, int PicDelete) {
                orderIndex = position;
                detailPicIndex = PicDelete;
                String picStr = "";
                for (int j = 0; j < orderDetailList.get(orderIndex).getPicData().size(); j++) {
                    if (!AppUtils.isEmpty(orderDetailList.get(orderIndex).getPicData().get(j).getUrl())) {
                        picStr += orderDetailList.get(orderIndex).getPicData().get(j).getUrl() + ",";
                    }
                }
                orderDetailList.get(orderIndex).setPicStr(picStr.isEmpty() ? "" : picStr.substring(0, picStr.length() - 1));
            }

            // The state is stored on the line; submitComment leaves out every line whose state is
            // 104.
            @Override
            public void onStateChange(int position, int state) {
                orderIndex = position;
                orderDetailList.get(position).setState(state);
            }

            // Gives the line's edit box focus and toggles the soft keyboard.
            @Override
            public void onCommentEdit(int position, EditText edt, TextView tvCount, boolean hasFocus) {
                orderIndex = position;
                if (hasFocus) {
                    edt.setFocusable(true); //设置输入框可聚集
                    edt.requestFocus(); //请求焦点
                    InputMethodManager imm = (InputMethodManager) edt.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                }
            }

            // Keeps the line's typed text on the bean; submitComment reads it from there.
            @Override
            public void onCommentTextChanged(int position, String info) {
                orderIndex = position;
                orderDetailList.get(position).setInfo(info);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6) {
            // An empty result array, as after a cancelled request, counts as denied.
            int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                // 检查手机是否有SDCard权限
                int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    takePhoto();
                }

            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.permission_tip));
            }
        }

        if (requestCode == 7) {
            int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.permission_tip));
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Kept in a field so its own click handler can dismiss it.
     */
    private PhotoChooserPopup photoChooser;
    /**
     * The file the camera writes; a camera result carries no Uri, so onActivityResult uploads
     * this path.
     */
    private String mImagePath;
    /**
     * Column list for the gallery query in onActivityResult.
     */
    private String[] proj = {MediaStore.Images.ImageColumns.DATA};

    /**
     * 弹出选择照片的popupwindow. The two texts are not shown by the chooser (this screen passes
     * empty ones); aboveView is handed to PhotoChooserPopup.
     */
    public void showPicturePopupWindow(final Activity activity, String title, String tip, boolean aboveView) {
        photoChooser = new PhotoChooserPopup(activity, aboveView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is dismissed before any permission request or launch.
                photoChooser.dismiss();
                switch (v.getId()) {
                    case R.id.pickPhotoBtn:
                        // 打开本地相册
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                        } else {
                            pickPhoto();
                        }
                        break;
                    case R.id.takePhotoBtn:
                        // 打开相机: code 6 asks the camera first, then storage (see onRequestPermissionsResult)
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.CAMERA}, 6);
                        } else if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                        } else {
                            takePhoto();
                        }
                        break;
                }
            }
        });
        // Anchored to the choose_layout view at the bottom centre, so the current layout must
        // contain that id.
        photoChooser.showAtLocation((View) findViewById(R.id.choose_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拍照: the camera writes a new file under the pictures folder, whose path is kept in
     * mImagePath for the result.
     */
    public void takePhoto() {
        File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is not available; the camera is then not started.
        if (fileDir == null) {
            ToastUtil.showToast(this, "内存卡不存在!");
            return;
        }
        // The file name is the current time to the second, so two shots within the same second use
        // the same name.
        File imageFile = new File(fileDir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        mImagePath = imageFile.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a plain file Uri is passed. From 24 on, file Uris cannot be handed to
        // another app, so a MediaStore entry whose DATA column points at mImagePath is inserted
        // and its content Uri is passed instead.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mImagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
        }
        // Camera and gallery both use request code 200; onActivityResult tells them apart by
        // whether the result carries a Uri.
        startActivityForResult(intent, 200);
    }

    /**
     * 从本地相册选取照片
     */
    public void pickPhoto() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String path;
            if (data == null || data.getData() == null)
                path = mImagePath;
            else {
                Uri uri = data.getData();
                // The cursor is only checked for null and closed. When it is null, the path comes
                // from BitmapUtils.getImageUri on the intent instead of the raw Uri.
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null)
                    cursor.close();
                path = BitmapUtils.getRealPath(this, cursor == null ? BitmapUtils.getImageUri(ActivityComment.this, data) : uri);

            }
            uploadHeader(path);
        }
    }

    //上传评价图片
    public void uploadHeader(final String path) {
        // 设置断点续传文件进度保存记录文件夹
        String recorderDir = ActivityComment.this.getCacheDir().getAbsolutePath();

        // If the recorder cannot be made, it stays null and the upload runs without progress
        // records.
        FileRecorder recorder = null;
        try {
            recorder = new FileRecorder(recorderDir);
        } catch (Exception e) {
        }

        // 断点记录文件的文件名
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };

        // Files above the 512 KiB threshold go up in 256 KiB chunks. The connect timeout is 10
        // seconds and the response timeout 60 seconds.
        final Configuration uploadConfig = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(recorder, keyGen)
                // uploads go to the host of the api_host setting, over http
                .zone(new FixedZone(new String[]{Uri.parse(HttpClient.host(this)).getEncodedAuthority()}))
                .build();

        // No extra parameters or mime type, and no checksum check. Progress is only logged, and
        // the uploadCancelled flag is polled for cancellation.
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                Log.e("qiniu", s + ": " + v);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return uploadCancelled;
            }
        });

        // The dialog cannot be closed by an outside touch, so the screen stays blocked until the
        // completion handler hides it.
        loadDialog.showLoading();
        uploading = true;
        loadDialog.setCancelableOnTouchOutside(false);
        final UploadManager upManager = new UploadManager(uploadConfig);
        // A null key lets the server name the file. The token is the one the task 254 reply saved
        // in preferences.
        upManager.put(new File(path), null, PrefsHelper.getInstance(this).getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");

                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Scales each dimension by densityDpi / 480, multiplying before the integer
                    // divide. Example: 300 px at 320 dpi gives 300 * 320 / 480 = 200.
                    int imgHight = getResources().getDimensionPixelSize(R.dimen.imgHigeht) * metrics.densityDpi / 480;
                    int imgWidth = getResources().getDimensionPixelSize(R.dimen.imgWidth) * metrics.densityDpi / 480;
                    //处理上传图片
                    Bitmap bitmap = BitmapUtils.compressBitmap(path, imgWidth, imgHight);
                    uploadedPicKey = res.optString("key");
                    PicBean bean = new PicBean();
                    bean.setBitmap(bitmap);
                    bean.setUrl(uploadedPicKey);
                    bean.setPath(path);
                    // A new picture is appended after the existing ones. When the grid reaches 7
                    // items, index 0, the placeholder add cell, is removed. Example: placeholder
                    // plus 5 pictures is 6 items; a sixth upload makes 7 and drops the
                    // placeholder, leaving 6 pictures and no add cell.
                    if (picTargetType == 0) {
                        pics.add(bean);
                        if(pics.size() == 7){
                            pics.remove(0);
                        }
                        picAdapter.notifyDataSetChanged();
                    } else {
                        // Same rule for the order line: once its picture list reaches 7 entries,
                        // the first one is dropped, and only that line is redrawn.
                        orderDetailList.get(orderIndex).getPicData().add(bean);
                        if (orderDetailList.get(orderIndex).getPicData().size() == 7) {
                            orderDetailList.get(orderIndex).getPicData().remove(0);
                        }
                        orderDetailAdapter.notifyItemChanged(orderIndex);
                        // The line's picStr is rebuilt from its non-empty keys, comma-joined with
                        // the trailing comma cut.
                        String picStr = "";
                        for (int j = 0; j < orderDetailList.get(orderIndex).getPicData().size(); j++) {
                            if (!AppUtils.isEmpty(orderDetailList.get(orderIndex).getPicData().get(j).getUrl())) {
                                picStr += orderDetailList.get(orderIndex).getPicData().get(j).getUrl() + ",";
                            }
                        }
                        orderDetailList.get(orderIndex).setPicStr(picStr.substring(0, picStr.length() - 1));
                    }
                    uploading = false;
                } else {
                    Log.i("qiniu", "Upload Fail");
                    ToastUtil.showToast(ActivityComment.this, "图片上传失败");
                    requestCommentTemplate();
                }
                // Runs after both branches, so the dialog closes whether or not the upload worked.
                loadDialog.hideLoading();
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, opt);
    }

    private void openPicturePreview(String path) {
        startActivity(PicturePreviewActivity.newIntent(this, path));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivityComment.class);
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int taskId, JSONObject object) {
        loadDialog.hideLoading();
        switch (taskId) {
            // Code 1 opens the success screen with the returned comment id and passes the caller's
            // isGiveGiftslog flag along, then finishes. The server message is shown as a toast in
            // every case.
            case 270:
                btnSure.setEnabled(true);
                if (object.optInt("Code") == 1) {
                    Intent intent = new Intent(this, ActivityCommentSuccess.class);
                    intent.putExtra("commentId", object.optString("DataObj"));
                    intent.putExtra("isGiveGiftslog", getIntent().getBooleanExtra("isGiveGiftslog", false));
                    startActivity(intent);
                    finish();
                }
                ToastUtil.showToast(this, object.optString("Message"));
                break;
            // A success code saves the returned token for uploads; any other code only shows the
            // message.
            case 254:
                try {
                    int code = object.optInt(AppConfig.codeKey);
                    String msg = object.getString(AppConfig.messageKey);
                    if (code == AppConfig.codeSuccess) {
                        String ticket = object.getString(AppConfig.tokenKey);
                        PrefsHelper.getInstance(this).saveToken(ticket);
                    } else {
                        ToastUtil.showToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code "1" saves the returned ticket. Code "-1" opens the login screen and finishes
            // every activity in the stack.
            case 204:
                btnSure.setEnabled(true);
                if (object.optString(AppConfig.codeKey).equals("1")) {
                    String ticket = object.optString(AppConfig.dataObjKey);
                    PrefsHelper.getInstance(this).saveTicket(ticket);
                } else if (object.optString(AppConfig.codeKey).equals("-1")) {
                    Intent mainIntent = new Intent(getContext(), ActivityLogin.class);
                    mainIntent.putExtra("LogionCode", "-1");
                    this.startActivity(mainIntent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
            // Code 1 broadcasts isComment false with the caller's list position and closes this
            // screen.
            case 248:
                ToastUtil.showToast(this, object.optString("Message"));
                if (object.optInt("Code") == 1) {
                    Intent intent = new Intent("json.broadcast.action");
                    intent.putExtra("isComment", false);
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    sendBroadcast(intent);
                    finish();
                }
                if (submitView != null)
                    submitView.setEnabled(true);
                break;
            // Parses the whole reply into the review template, then builds every view from it.
            case 269:
                commentData = new Gson().fromJson(object.toString(), CommentCommitBean.class);
                bindOrderInfo();
                break;
        }
    }

    @Override
    public void onSuccess(int taskId, JSONArray object) {
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        failureHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        failureHandler.handleError();
    }

    public void rules(View view) {
        startActivity(new Intent(this, ActivityCommentRules.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure: {
                submitComment();
                break;
            }
            case R.id.layout_edt: {
                edtBookInformation.setFocusable(true); //设置输入框可聚集
                edtBookInformation.requestFocus(); //请求焦点
                InputMethodManager imm = (InputMethodManager) edtBookInformation.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                break;
            }
            case R.id.layout_edt_shop_comment: {
                edtShopComment.setFocusable(true); //设置输入框可聚集
                edtShopComment.requestFocus(); //请求焦点
                InputMethodManager imm = (InputMethodManager) edtShopComment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                break;
            }
            // The sad mood takes review entry 0. It highlights its own button, resets the other
            // two, and loads entry 0's tags. Tag flags live on the beans, so tags picked earlier
            // under this mood come back already selected.
            case R.id.sad_lay: {
                emotionReviewId = commentData.getCommentReviews().get(0).getID();
                riderCommentLay.setVisibility(View.VISIBLE);
                sadLay.setBackgroundResource(R.drawable.sad_select);
                sadImg.setImageResource(R.mipmap.sad_click);
                smileLay.setBackgroundResource(R.drawable.sad_defult);
                smileImg.setImageResource(R.mipmap.smile_defult);
                happyLay.setBackgroundResource(R.drawable.sad_defult);
                happyImg.setImageResource(R.mipmap.happy_defult);
                riderTips.setText(R.string.sad_tips);
                riderTagItems.clear();
                riderTagItems.addAll(commentData.getCommentReviews().get(0).getLevelReviewsList());
                riderTagAdapter.notifyDataChanged();
                isCanCommit();
                break;
            }
            // The smile mood takes review entry 1, with the same highlight and tag reload.
            case R.id.smile_lay: {
                emotionReviewId = commentData.getCommentReviews().get(1).getID();
                riderCommentLay.setVisibility(View.VISIBLE);
                sadLay.setBackgroundResource(R.drawable.sad_defult);
                sadImg.setImageResource(R.mipmap.sad_defult);
                smileLay.setBackgroundResource(R.drawable.sad_select);
                smileImg.setImageResource(R.mipmap.smile_click);
                happyLay.setBackgroundResource(R.drawable.sad_defult);
                happyImg.setImageResource(R.mipmap.happy_defult);
                riderTips.setText(R.string.happy_tips);
                riderTagItems.clear();
                riderTagItems.addAll(commentData.getCommentReviews().get(1).getLevelReviewsList());
                riderTagAdapter.notifyDataChanged();
                isCanCommit();
                break;
            }
            // The happy mood takes review entry 2, with the same highlight and tag reload.
            case R.id.happy_lay: {
                emotionReviewId = commentData.getCommentReviews().get(2).getID();
                riderCommentLay.setVisibility(View.VISIBLE);
                sadLay.setBackgroundResource(R.drawable.sad_defult);
                sadImg.setImageResource(R.mipmap.sad_defult);
                smileLay.setBackgroundResource(R.drawable.sad_defult);
                smileImg.setImageResource(R.mipmap.smile_defult);
                happyLay.setBackgroundResource(R.drawable.sad_select);
                happyImg.setImageResource(R.mipmap.happy_click);
                riderTips.setText(R.string.happy_tips);
                riderTagItems.clear();
                riderTagItems.addAll(commentData.getCommentReviews().get(2).getLevelReviewsList());
                riderTagAdapter.notifyDataChanged();
                isCanCommit();
                break;
            }
            case R.id.check_time: {
                showTimePicker();
                break;
            }
        }
    }

    //提交评论
    private void submitComment() {
        // Joins the four picked IDs in the order mood, star, taste, picking. Example: "2,5,10,16".
        levelIds = emotionReviewId + "," + starReviewId + "," + tasteReviewId + "," + pickingReviewId;
        reviewIds = "";
        deliveryManReviews = "";
        commentReviews = "";
        // Collects the selected rider tags of entry emotionReviewId - 1. Each one adds its ID to
        // reviewIds and its text to deliveryManReviews, both followed by a comma.
        for (int j = 0; j < commentData.getCommentReviews().get(emotionReviewId - 1).getLevelReviewsList().size(); j++) {
            if (commentData.getCommentReviews().get(emotionReviewId - 1).getLevelReviewsList().get(j).isSelect()) {
                reviewIds += commentData.getCommentReviews().get(emotionReviewId - 1).getLevelReviewsList().get(j).getID() + ",";
                deliveryManReviews += commentData.getCommentReviews().get(emotionReviewId - 1).getLevelReviewsList().get(j).getComment() + ",";
            }
        }
        // Collects the selected shop tags of entry starReviewId - 1 the same way. Example: star ID
        // 6 reads entry 5, which must be the entry chosen for 3 stars.
        for (int j = 0; j < commentData.getCommentReviews().get(starReviewId - 1).getLevelReviewsList().size(); j++) {
            if (commentData.getCommentReviews().get(starReviewId - 1).getLevelReviewsList().get(j).isSelect()) {
                reviewIds += commentData.getCommentReviews().get(starReviewId - 1).getLevelReviewsList().get(j).getID() + ",";
                commentReviews += commentData.getCommentReviews().get(starReviewId - 1).getLevelReviewsList().get(j).getComment() + ",";
            }
        }
        companyPicStr = "";
        // Only grid items with a key are sent, which leaves out the placeholder.
        for (int j = 0; j < pics.size(); j++) {
            if (!AppUtils.isEmpty(pics.get(j).getUrl())) {
                companyPicStr += pics.get(j).getUrl() + ",";
            }
        }
        detailsComments.clear();
        // Lines in state 104 are left out. Every other line sends its goods id, its state, its
        // text and its comma-joined picture keys.
        for (int j = 0; j < orderDetailList.size(); j++) {
            if (orderDetailList.get(j).getState() != 104) {
                DetailsCommentBean detailsCommentBean = new DetailsCommentBean();
                detailsCommentBean.setGoodsId(orderDetailList.get(j).getGoodsID());
                detailsCommentBean.setIsZanIdByD(orderDetailList.get(j).getState());
                detailsCommentBean.setDetailsComment(orderDetailList.get(j).getInfo());
                detailsCommentBean.setPicStr(orderDetailList.get(j).getPicStr());
                detailsComments.add(detailsCommentBean);
            }
        }
        loadDialog.showLoading();
        JSONObject param = new JSONObject();
        try {
            param.put("OrderId", getIntent().getStringExtra("orderId"));
            param.put("TimeCorrect", timeCorrect);
            param.put("CTCLLevelIds", levelIds);
            // Each joined list loses its trailing comma. Example: "3,7," becomes "3,7"; an empty
            // list is sent as "".
            if (!AppUtils.isEmpty(reviewIds)) {
                param.put("CTCLReviewIds", reviewIds.substring(0, reviewIds.length() - 1));
            } else {
                param.put("CTCLReviewIds", "");
            }
            if (!AppUtils.isEmpty(deliveryManReviews)) {
                param.put("ToDeliveryManReviews", deliveryManReviews.substring(0, deliveryManReviews.length() - 1));
            } else {
                param.put("ToDeliveryManReviews", "");
            }
            if (!AppUtils.isEmpty(commentReviews)) {
                param.put("CommentReviews", commentReviews.substring(0, commentReviews.length() - 1));
            } else {
                param.put("CommentReviews", "");
            }
            param.put("ToDeliveryManComment", edtBookInformation.getText().toString());
            param.put("CommentInfo", edtShopComment.getText().toString());
            if (!AppUtils.isEmpty(companyPicStr)) {
                param.put("CompanyPicstr", companyPicStr.substring(0, companyPicStr.length() - 1));
            } else {
                param.put("CompanyPicstr", "");
            }
            // The per-line list is sent as a JSON string inside the JSON body, not as a nested
            // array.
            param.put("DetailsCommentStr", new Gson().toJson(detailsComments));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.postCompanyCommentInfo(param, this);
    }

    //送达PopupWindow
    private void showTimePicker() {
        // A fresh popup is built on each call. The window is dimmed to 0.6, and
        // PopupDismissListener restores it however the popup closes.
        popupView = getLayoutInflater().inflate(R.layout.select_time_popwindow, null);
        timePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#FFFFFF"));
        timePopup.setBackgroundDrawable(dw);
        // Focusable and outside-touchable, so a tap outside closes it without changing the time.
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.update();
        backgroundAlpha(0.6f);//设置屏幕透明度
        timePopup.setOnDismissListener(new PopupDismissListener());
        timePopup.showAtLocation((View) findViewById(R.id.choose_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Button btn_confirm = (Button) popupView.findViewById(R.id.btn_confirm);
        Button btn_cencel = (Button) popupView.findViewById(R.id.btn_cencel);
        hourWheel = (WheelView) popupView.findViewById(R.id.id_hour);
        minuteWheel = (WheelView) popupView.findViewById(R.id.id_minute);
        //确定按钮
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the selected values to two-digit hour:minute text. Example: 9 and 5 make
                // "9:5", which becomes "09:05". Both the shown time and the value to submit get
                // the result.
                deliveryTime = formatTime(selectedHour + ":" + selectedMinute);
                timeCorrect = formatTime(selectedHour + ":" + selectedMinute);
                deliverytime.setText(deliveryTime);
                timePopup.dismiss();
            }
        });

        //取消按钮
        btn_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.dismiss();
            }
        });
        //设置小时和分钟的滑轮
        setupHourWheel();
        setupMinuteWheel();
        hourWheel.setWheelForeground(R.drawable.wheel_gray);
        hourWheel.addChangingListener(this);
        minuteWheel.setWheelForeground(R.drawable.wheel_gray);
        minuteWheel.addChangingListener(this);
        // deliveryTime, when set, is "hour:minute" text, and its two parts set the wheels. Both
        // wheels start at 0, so each value is also its wheel position.
        if (!AppUtils.isEmpty(deliveryTime)) {
            // Both wheels start at 0, so a parsed hour of 14 is also wheel position 14.
            selectedHour = Integer.parseInt(deliveryTime.split(":")[0]);
            selectedMinute = Integer.parseInt(deliveryTime.split(":")[1]);
        } else {
            selectedHour = 0;
            selectedMinute = 0;
        }
        hourWheel.setCurrentItem(selectedHour);
        minuteWheel.setCurrentItem(selectedMinute);
    }

    /**
     * Parses and re-prints the text as HH:mm to normalize it. On a parse failure it returns "",
     * which then becomes the shown and submitted time.
     */
    private String formatTime(String time) {
        String result = "";
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        try {
            result = df.format(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 时钟
     */
    private void setupHourWheel() {
        // Hours 0–23 on a wheel that wraps from 23 back to 0.
        hourAdapter = new NumericWheelAdapter(this, 0, 23);
        hourAdapter.setTextColor(getResources().getColor(R.color.black3));
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
    }

    /**
     * 分钟
     */
    private void setupMinuteWheel() {
        // Minutes 0–59 on a wheel that wraps from 59 back to 0.
        minuteAdapter = new NumericWheelAdapter(this, 0, 59);
        minuteAdapter.setTextColor(getResources().getColor(R.color.black3));
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == minuteWheel) {
            selectedMinute = Integer.parseInt((String) minuteAdapter.getItemText(wheel.getCurrentItem()));
        } else if (wheel == hourWheel) {
            selectedHour = Integer.parseInt((String) hourAdapter.getItemText(wheel.getCurrentItem()));
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 添加popupwindow关闭事件
     *
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


}
