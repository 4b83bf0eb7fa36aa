/*
 * Shows the signed-in consumer's profile screen and handles edits to it: avatar, nickname and the
 * meal-ticket toggle, plus menu rows that open other activities. onCreateView binds the views,
 * registers with ApiClient and asks for an upload token; onResume asks for the user record until
 * dataLoaded is set. Every server reply comes back through the ResultCallback methods, where
 * onSuccess switches on the request code to update the views and preferences. Changing the avatar
 * runs from the chooser popup through permission checks to the camera or gallery under request
 * code 200, then onActivityResult resolves a file path, uploadImage sends the file with the stored
 * token, and the returned key is posted back to the server.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavel.consumer.R;
import com.altavel.consumer.model.UserBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.BitmapUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.LoadingDialog;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PhotoChooserPopup;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.altavel.consumer.response.HttpClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own clicks, dispatched by view id in onClick, and its own network replies as the
 * ResultCallback passed to each ApiClient call.
 */
public class FragmentMine extends Fragment implements View.OnClickListener, ResultCallback {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.mine_img)
    CircleImageView mineImg;
    @BindView(R.id.mine_tv_name)
    TextView mineTvName;
    @BindView(R.id.mine_info)
    AutoRelativeLayout mineInfo;
    @BindView(R.id.layout_red_fee)
    AutoRelativeLayout layoutRedFee;
    @BindView(R.id.img_red_fee_icon)
    ImageView imgRedFeeIcon;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.mine_tv_no)
    TextView mineTvNo;
    @BindView(R.id.layout_invite)
    AutoRelativeLayout layoutInvite;
    @BindView(R.id.img_invite_icon)
    ImageView imgClearCacheIcon;
    @BindView(R.id.layout_sweep)
    AutoRelativeLayout layoutSweep;
    @BindView(R.id.img_sweep_icon)
    ImageView imgSweepIcon;
    @BindView(R.id.layout_settled)
    AutoRelativeLayout layoutSettled;
    @BindView(R.id.img_settled_icon)
    ImageView imgSettledIcon;
    @BindView(R.id.layout_address)
    AutoRelativeLayout layoutAddress;
    @BindView(R.id.img_address_icon)
    ImageView imgAddressIcon;
    @BindView(R.id.layout_book_information)
    AutoRelativeLayout layoutBookInformation;
    @BindView(R.id.img_book_information_icon)
    ImageView imgBookInformationIcon;
    @BindView(R.id.layout_content)
    AutoLinearLayout layoutContent;
    @BindView(R.id.exit)
    TextView exit;

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.use_list)
    TextView useList;
    @BindView(R.id.must_select_img)
    ImageView mustSelectImg;
    @BindView(R.id.no_use_tv)
    TextView noUseTv;
    @BindView(R.id.textView5)
    TextView textView5;

    /**
     * Cached across view recreation: it is inflated only the first time, and later onCreateView
     * calls rebind ButterKnife to the same tree.
     */
    private View rootView;
    /**
     * Replaced on every onCreateView, so requests always go through the presenter made for the
     * current view.
     */
    private ApiClient presenter;
    /**
     * Stays null until the user-info reply is parsed in onSuccess; refreshUserViews dereferences
     * it, so it must only run after that.
     */
    UserBean userBean;
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt on each failure in onFaile.
     */
    private NetworkErrorHandler failureHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
        }
        // Order matters here: the presenter must exist and be registered before requestSettings
        // uses it, and the views must be bound before bindClickListeners dereferences them.
        presenter = createPresenter(getContext());
        presenter.addCallback(FragmentMine.class);
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog stays up until the first reply reaches onSuccess or onFaile, each of which
        // dismisses it.
        loadingDialog.showWithMessage("Loading...", false);

        bindClickListeners();
        // Fetching the upload token here lets case 254 store it before the user can pick an
        // avatar, since uploadImage reads it from PrefsHelper.
        requestSettings();
        return rootView;
    }


    /**
     * Routes every clickable row, the avatar, the name, the usage list and the checkbox to this
     * fragment's onClick.
     */
    private void bindClickListeners() {
        mustSelectImg.setOnClickListener(this);
        useList.setOnClickListener(this);
        userName.setOnClickListener(this);
        mineImg.setOnClickListener(this);
        layoutRedFee.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        layoutSweep.setOnClickListener(this);
        layoutSettled.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutBookInformation.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    //标识是否请求过数据
    private boolean dataLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentMine");
        if (!dataLoaded)
            requestUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentMine");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Sends an empty parameter map; the reply is handled in onSuccess, where case 233 parses the
     * user record.
     */
    private void requestUserInfo() {
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        presenter.getConsumerInfo(map, this);
    }

    /**
     * Builds a fresh ApiClient bound to the given context on each call.
     */
    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    /**
     * The checkbox mapping is inverted relative to the name: a stored "isUse" of true shows
     * checksign_default and false shows checksign_press. onClick and case 234 use the same
     * mapping, so all three must stay in step.
     */
    public void refreshUserViews() {
        if (mustSelectImg != null) {
            if (PrefsHelper.getInstance(getActivity()).getBoolean("isUse")) {
                mustSelectImg.setImageResource(R.mipmap.checksign_default);
            } else {
                mustSelectImg.setImageResource(R.mipmap.checksign_press);
            }
        }


        // Bound fields are null after onDestroyView unbinds them, so a late reply leaves the
        // screen untouched instead of failing.
        if (mineImg == null) {
            return;
        }
        // Each field only overwrites its view when the server value is non-empty, so an empty
        // value leaves the earlier text or image in place.
        if (!AppUtils.isEmpty(userBean.getHeadimgurl())) {
            ImageLoader.loadImage(mineImg, userBean.getHeadimgurl());
        }
        if (!AppUtils.isEmpty(userBean.getConsumerNickName()))
            userName.setText(userBean.getConsumerNickName());
        if (!AppUtils.isEmpty(userBean.getMealTicket())) {
            mineTvNo.setText(userBean.getMealTicket());
        }
    }

    private boolean hasPendingRequest = false;

    /**
     * The requests are made through the fragment's requestPermissions, so the results come back
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       /*
      * FragmentMine的拍照权限获取
      * */
        if (requestCode == 6) {
            // Code 6 is reused for both the camera and the storage request. A granted camera
            // result asks for storage with the same code, so this branch runs again, and the photo
            // is taken only once both are held.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only grantResults[0] is checked because every request in this class asks for a
                // single permission.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    takePhoto();
                }
            } else {
                //拒绝授权时提示用户授权
                ToastUtil.show(getActivity(), getResources().getString(R.string.permission_tip));
            }
        }

        // Gallery access needs only storage, so a grant leads straight to the picker.
        if (requestCode == pickPhotoRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            } else {
                //拒绝授权时提示用户授权
                ToastUtil.show(getActivity(), getResources().getString(R.string.permission_tip));
            }
        }
        // Passed on so that child fragments still receive their own results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Separates the gallery's storage request from the camera's code 6, so a storage grant opens
     * the picker and not the camera.
     */
    private int pickPhotoRequestCode = 7;
    /**
     * Set by takePhoto before the camera starts, and used in onActivityResult as the path whenever
     * the result intent carries no data URI.
     */
    public String photoPath;
    private boolean hasCameraPermission = false;
    private boolean isFirstLoad = false;

    private PhotoChooserPopup photoChooser;


    /**
     * 弹出选择照片的popupwindow
     *
     * @param activity
     * @param aboveView
     */
    public void showPhotoChooser(final Activity activity, boolean aboveView) {
        photoChooser = new PhotoChooserPopup(getActivity(), aboveView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so that the popup is gone before a permission dialog, the camera
                // or the gallery appears.
                photoChooser.dismiss();
                switch (v.getId()) {
                    case R.id.pickPhotoBtn:
                        // 打开本地相册
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Asked through the fragment rather than the activity, so the result
                            // reaches this fragment's onRequestPermissionsResult.
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pickPhotoRequestCode);
                        } else {
                            pickPhoto();
                        }
                        break;
                    case R.id.takePhotoBtn:
                        // 打开相机
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA}, 6);
                        } else {
                            // The camera path needs both camera and storage permission; each one
                            // that is missing is asked for in turn.
                            if (ContextCompat.checkSelfPermission((Activity) activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                            } else {
                                takePhoto();
                            }
                        }

                        break;
                }

            }
        });
        photoChooser.showAtLocation((View) this.getActivity().findViewById(R.id.choose_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 检查相机是否可用.
     */

    public static void checkCameraAvailable() throws IOException {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            throw new IOException();
        }
    }

    /**
     * 拍照保存获取图片路径
     */

    public void takePhoto() {
        //检查相机是否可用
        try {
            // On failure this shows a non-cancelable notice and the steps below are skipped.
            checkCameraAvailable();
        } catch (IOException e) {
            AlertDialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("照相权限被禁止，无法使用该功能!");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
            return;
        }
        /**
         * 拍照的步骤
         */
        Intent intent = null;
        Uri uri = null;
        // The photo file lives on external storage, so without mounted media no camera intent is
        // sent and a toast is shown.
        String storageState = Environment.getExternalStorageState();
        int SDKVERSION = Build.VERSION.SDK_INT;
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String path = fileDir.getAbsolutePath();
            // 创建拍照存储的图片文件
            String IMAGE_FILE_NAME = "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            File imageFile = new File(path, IMAGE_FILE_NAME);
            photoPath = imageFile.getAbsolutePath();
            uri = Uri.fromFile(imageFile);
            // 打开相机的Intent
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 24 a file URI is handed to the camera directly. From API 24 on, passing a
            // file URI in an intent throws FileUriExposedException, so the file is inserted into
            // MediaStore and the returned content URI is passed instead.
            if (SDKVERSION < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                Uri contentUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
            // 通过startActivityForResult()启动相机
            startActivityForResult(intent, 200);
        } else {
            Toast.makeText(getActivity(),
                    "内存卡不存在!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 从本地相册选取照片作为头像
     */
    public void pickPhoto() {
        Intent openAlbumIntent = new Intent(
                Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        // The result arrives in onActivityResult under code 200, with the chosen image's URI in
        // the intent data.
        startActivityForResult(openAlbumIntent, 200);
    }

    public String[] projection = {MediaStore.Images.ImageColumns.DATA};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改头像情况的回调***************************
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                String finalPath = photoPath;
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                    if (cursor == null) {
                        uri = BitmapUtils.resolveUri(getActivity(), data);
                    } else {
                        // The cursor is opened only to test that the URI can be queried, so it is
                        // closed at once.
                        cursor.close();
                    }
                    finalPath = BitmapUtils.getRealPath(getActivity(), uri);
                }
                /**
                 * 上传图片
                 */
                uploadImage(finalPath);
                // Stops onResume from asking for the user record again once an avatar has been
                // chosen.
                dataLoaded = true;
            }
        }
    }

    /**
     * The reply is stored as the upload token in case 254 of onSuccess.
     */
    private void requestSettings() {
        HashMap<String, String> map = new HashMap<String, String>();
        presenter.getUploadToken(map, this);
    }

    /**
     * 上传图片
     */

    private volatile boolean uploadCancelled = false;
    /**
     * Holds the key the upload service returns, which is then sent to the server as "picStr".
     */
    private String uploadedImageKey = "";

    /**
     * Passes a null key to put, so the stored name comes back in the response as "key".
     */
    public void uploadImage(String finalPath) {
        final String filePath = finalPath;
        String key = null;
        //创建一个临时的文件夹进行需要上传的文件的存储
        String newDir = getActivity().getCacheDir().getAbsolutePath();
        // Stays null when FileRecorder cannot be created, and the configuration is then built with
        // a null recorder.
        com.qiniu.android.storage.persistent.FileRecorder recorder = null;
        try {
            recorder = new com.qiniu.android.storage.persistent.FileRecorder(newDir);
        } catch (Exception e) {
            // ignore
        }

        //创建文件缓存管理和路径管理
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // Builds the recorder's entry name from the key and the reversed absolute path;
                // with a null key and "/a/b.jpg" this gives "null_._gpj.b/a/".
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }
        };
        //配置七牛自动管理文件存储管理的配置
        com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).recorder(recorder, keyGen).zone(new FixedZone(new String[]{Uri.parse(HttpClient.host(getActivity())).getEncodedAuthority()})).build();

        //显示框完成配置
        loadingDialog.show();
        loadingDialog.setCancelableOnTouchOutside(false);
        //创建七牛对象
        com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager(config);
        // Read at call time, so it is whatever token case 254 last saved.
        final String qiniuToken = PrefsHelper.getInstance(getActivity()).getToken();

        //通过七牛的工具类进行图片的上传
        uploadManager.put(new File(filePath), key, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息

                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    //封装显示图片的缩略图
                    DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
                    // Scales the dimension by densityDpi / 480 with integer math; a 240 px
                    // dimension at 320 dpi gives 240 * 320 / 480 = 160.
                    int imgWidth = getResources().getDimensionPixelSize(R.dimen.imgWidth) * mDisplayMetrics.densityDpi / 480;
                    int imgHeight = getResources().getDimensionPixelSize(R.dimen.imgHigeht) * mDisplayMetrics.densityDpi / 480;
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, imgWidth, imgHeight);
                    uploadedImageKey = res.optString("key");
                    mineImg.setImageBitmap(bitmap);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("picStr", uploadedImageKey);
                        // The server reply is handled by case 268 of onSuccess, which shows its
                        // "Message".
                        presenter.updateConsumerHeadPic(jsonObject, FragmentMine.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("qiniu", "Upload Fail");
                    loadingDialog.dismiss();
                    ToastUtil.show(getActivity(), "图片上传失败");
                }
                // Runs on both outcomes; a null res prints as "null".
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("qiniu", key + ": " + percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return uploadCancelled;
            }
        }));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layout_red_fee://红包
                intent = new Intent(getActivity(), ActivitySelectRedFee.class);
                // Opens the red-fee list with "isSelect" set to false.
                intent.putExtra("isSelect", false);
                startActivity(intent);
                break;
            case R.id.layout_invite://邀请
                startActivity(new Intent(getActivity(), ActivityInvite.class));
                break;
            case R.id.layout_sweep://扫码红包
                startActivity(new Intent(getActivity(), ActivityPromotion.class));
                break;
            case R.id.layout_settled://入驻申请
                startActivity(new Intent(getActivity(), ActivitySettled.class));
                break;
            case R.id.layout_address://收获地址
                startActivity(new Intent(getActivity(), ActivitySelectAddress.class));
                break;
            case R.id.exit:
                // Stores the login state "-1", then restarts MainActivity and finishes the current
                // host.
                PrefsHelper.getInstance(getActivity()).setLoginState("-1");
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
            case R.id.layout_book_information://预定信息
                startActivity(new Intent(getActivity(), ActivityBookInformation.class));
                break;
            case R.id.mine_img:
                //修改头像
                showPhotoChooser(getActivity(), false);
                break;
            case R.id.user_name:
                //修改昵称
                showChangeNameDialog();
                break;
            case R.id.must_select_img:
                // Flips the stored "isUse" value and the image first, then sends the new value.
                // For example, a stored true becomes false, the image becomes checksign_press, and
                // the body sent is {"isUseMealTicket":false}. Case 234 undoes the flip when the
                // server does not return Code 1.
                if (PrefsHelper.getInstance(getActivity()).getBoolean("isUse")) {
                    mustSelectImg.setImageResource(R.mipmap.checksign_press);
                    PrefsHelper.getInstance(getActivity()).putBoolean("isUse", false);
                } else {
                    mustSelectImg.setImageResource(R.mipmap.checksign_default);
                    PrefsHelper.getInstance(getActivity()).putBoolean("isUse", true);
                }
                loadingDialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isUseMealTicket", PrefsHelper.getInstance(getActivity()).getBoolean("isUse"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.updateIsUseMealTicket(jsonObject, this);
                break;
            case R.id.use_list:
                intent = new Intent(getActivity(), ActivityUseList.class);
                // Opens the usage list with "isCanSelect" set to false.
                intent.putExtra("isCanSelect", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Changes the host window's alpha; the nickname popup sets 0.6 while it is open, and
     * DismissListener sets 1 again.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    private PopupWindow nameDialog;
    private View nameDialogView;
    /**
     * 输入昵称的编辑框
     */
    private ClearEditText nameEditText;

    /**
     * Restores full window alpha however the nickname popup is closed, including by a tap outside
     * it.
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * Each call inflates a new popup and overwrites nameDialog and nameEditText; the commit
     * handler and case 267 read those fields, so they always act on the newest popup.
     */
    private void showChangeNameDialog() {
        nameDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_change_name, null);
        nameDialog = new PopupWindow(nameDialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameDialog.setAnimationStyle(R.style.popup_window_anim);
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        nameDialog.setBackgroundDrawable(new ColorDrawable(0));
        nameDialog.setFocusable(true);
        nameDialog.setOutsideTouchable(true);
        nameDialog.update();
        setWindowAlpha(0.6f);
        nameDialog.setOnDismissListener(new DismissListener());
        nameDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        nameEditText = (ClearEditText) nameDialogView.findViewById(R.id.name);
        TextView cencel = (TextView) nameDialogView.findViewById(R.id.cencel);
        TextView commit = (TextView) nameDialogView.findViewById(R.id.commit);
        // Prefills the field with the name currently shown on screen.
        nameEditText.setText(userName.getText().toString());
        addNoSpaceFilter(nameEditText);

        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts from 1 to 10 characters; "abc" is sent, while an empty field or 11
                // characters only shows the toast.
                if (!AppUtils.isEmpty(nameEditText.getText().toString()) && nameEditText.getText().length() <= 10) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("nickname", nameEditText.getText().toString());
                        // On reply, case 267 closes the popup and shows the new name only when
                        // Code is 1.
                        presenter.updateConsumerNickname(jsonObject, FragmentMine.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getActivity(), "请输入10字符内的昵称");
                }
            }
        });
    }

    /**
     * setFilters replaces any filters the field already had. The filter rejects an inserted chunk
     * only when it is exactly one space or one newline, so a pasted "a b" passes unchanged.
     * Returning null keeps the input as typed.
     */
    public static void addNoSpaceFilter(EditText editText) {
        InputFilter[] filters = new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            //碰到空格或者回车则返回空字符串，不显示
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }};
        editText.setFilters(filters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(FragmentMine.class);
    }

    /**
     * 请求结果的回调接口
     */
    @Override
    public void onSuccess(int requestCode, JSONObject data) {
        loadingDialog.dismiss();
        switch (requestCode) {
            //请求用户信息的回调
            case 233:
                // Gson maps the reply's fields onto UserBean.
                userBean = new Gson().fromJson(data.toString(), UserBean.class);
                //用户是否使用红包状态
                if (userBean.isUseMealTicket()) {
                    PrefsHelper.getInstance(getActivity()).putBoolean("isUse", true);
                } else {
                    PrefsHelper.getInstance(getActivity()).putBoolean("isUse", false);
                }
                refreshUserViews();
                break;
            case 254: //获取上传的秘钥
                try {
                    // getString throws when the message field is missing; the catch then skips
                    // saving the token even when the code shows success.
                    int code = data.optInt(AppConfig.codeKey);
                    String message = data.getString(AppConfig.messageKey);
                    if (code == AppConfig.codeSuccess) {
                        String token = data.getString(AppConfig.tokenKey);
                        PrefsHelper.getInstance(getActivity()).saveToken(token);
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //修改头像的回调
            case 268:
                ToastUtil.show(getActivity(), data.optString("Message"));
                break;
            //修改昵称的回调
            case 267:
                // Only Code 1 closes the popup and shows the new name; the server's message is
                // shown in every case.
                if (data.optInt("Code") == 1) {
                    nameDialog.dismiss();
                    userName.setText(nameEditText.getText().toString());
                }
                ToastUtil.show(getActivity(), data.optString("Message"));
                break;
            case 234:
                //是否使用优惠券
                if (data.optInt("Code") != 1) {
                    // Runs only when the server reports Code other than 1. It reverts the stored
                    // preference and the checkbox, and shows the server message.
                    if (PrefsHelper.getInstance(getActivity()).getBoolean("isUse")) {
                        mustSelectImg.setImageResource(R.mipmap.checksign_press);
                        PrefsHelper.getInstance(getActivity()).putBoolean("isUse", false);
                    } else {
                        mustSelectImg.setImageResource(R.mipmap.checksign_default);
                        PrefsHelper.getInstance(getActivity()).putBoolean("isUse", true);
                    }
                    ToastUtil.show(getActivity(), data.optString("Message"));
                }
                break;
            //跳转到登录页面
            case 204:
                // The code is read as a string. "1" saves the ticket from the data field; "-1"
                // opens ActivityLogin with "LogionCode" set to "-1" and finishes every activity in
                // ActivityStack; any other value does nothing.
                String code = data.optString(AppConfig.codeKey);
                if (code.equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(data.optString(AppConfig.dataObjKey));
                } else if (code.equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONArray data) {
        loadingDialog.dismiss();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadingDialog.dismiss();
        failureHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
        failureHandler.handleError();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
