/*
 * Lets the user fetch a download link for another app and install that package. Tapping downloadTv
 * requests the link. Action 260 stores it in downloadUrl and opens a confirm dialog whose custom
 * layout supplies the progress bar, title, message and button. Confirming starts a chain of steps:
 * first the storage write permission, then, on Android O and later, the install-unknown-apps
 * permission, and finally installApk. installApk installs a cached APK under Food/ on external
 * storage or starts a download on a new thread. The permission prompt and the settings screen
 * re-enter the chain through onRequestPermissionsResult and onActivityResult, which tell the two
 * apart by request codes 7 and 6.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ApkInstaller;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySettled extends Activity implements ResultCallback {

    /**
     * These four dialog views stay null until showDownloadDialog inflates its layout, so
     * installApk may only run after the dialog has been shown.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView messageText;
    private Button actionButton;
    /**
     * Request codes for the two round trips; they must stay distinct so each callback resumes the
     * right step.
     */
    private int permissionRequestCode = 7;
    private int installRequestCode = 6;
    /**
     * Set by the action 260 reply; installApk takes the file name from its last path segment.
     */
    String downloadUrl;

    @BindView(R.id.download_tv)
    TextView downloadTv;
    @BindView(R.id.lay)
    AutoRelativeLayout lay;
    private ApiClient presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settled);
        ButterKnife.bind(this);
        presenter = init(this);
        presenter.addCallback(ActivitySettled.class);
        lay.setBackgroundColor(getResources().getColor(R.color.white));
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> parameter = new HashMap<>();
                // No parameters are sent; the reply arrives in onSuccess as action 260.
                presenter.getShopDownloadUrl(parameter, ActivitySettled.this);
            }
        });
    }

    /**
     * Closes the screen; it takes a View so it has the shape of a click handler.
     */
    public void back(View v) {
        finish();
    }

    /**
     * The O-only calls inside are guarded by a runtime SDK_INT check, so older devices go straight
     * to installApk.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showDownloadDialog() {

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_tips_layout_two,
                null);
        progressText = (TextView) layout.findViewById(R.id.dialog_title);
        messageText = (TextView) layout.findViewById(R.id.dialog_message);
        actionButton = (Button) layout.findViewById(R.id.dialog_positive);
        progressBar = (ProgressBar) layout.findViewById(R.id.tv_download_progressBar);

        new DialogBuilder.Builder(this)
                .setTitle("提示：")
                .setMessage("是否下载app？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        // Without write permission the dialog only asks for it; the chain
                        // continues in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(ActivitySettled.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivitySettled.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }else {
                            // The install-unknown-apps permission exists only from Android O;
                            // below that, installApk is called directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean haveInstallPermission = canInstallPackages(ActivitySettled.this);
                                if (!haveInstallPermission) {
                                    openInstallSettings(ActivitySettled.this);
                                } else {
                                    installApk();
                                }
                            } else {
                                installApk();
                            }
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setContentView(layout).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean canInstallPackages(Context context) {
        // A null context reports no permission, which sends callers to openInstallSettings.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings(Context context) {
        if (context != null) {
            // The context is cast to Activity for startActivityForResult, so callers must pass an
            // Activity; the answer comes back to onActivityResult with installRequestCode.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            ((Activity) context).startActivityForResult(intent, installRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so installApk runs on return from the settings screen whether
        // or not access was granted.
        if (requestCode == installRequestCode) {//安装App权限
            installApk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, as when the request is interrupted, takes the denied
            // branch and shows the permission tip.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = canInstallPackages(this);
                    if (!haveInstallPermission) {
                        openInstallSettings(this);
                    } else {
                        installApk();
                    }
                } else {
                    installApk();
                }
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.permission_tip));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void installApk() {
        // The file path comes from the URL's last segment. For example, a URL ending in
        // /files/shop.apk gives <external storage>/Food/shop.apk. A URL without "/" gives
        // lastIndexOf -1, plus 1 is 0, so the whole URL becomes the name.
        String Path = Environment.getExternalStorageDirectory() + File.separator;
        String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        File apkFile = new File(Path+"Food/"+apkName);
        // The dialog switches from the question text to the progress display before either branch
        // runs.
        messageText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A cached package is shown as 100% complete and installed at once, without a download.
        if (apkFile.exists()) {//检查本地已缓存好的APK包
            if (actionButton != null) {
                if (progressText != null) {
                    progressText.setText("已下载" + (int) (100) + "%");
                }
                progressBar.setProgress(100);
                actionButton.setEnabled(true);
                actionButton.setText("点击安装");
            }
            ApkInstaller.installApk(this, Path+"Food/"+apkName);
        } else {
            // The button stays disabled while the download runs; the views are passed on to
            // ApkInstaller.downloadApk, which works off the main thread.
            actionButton.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApkInstaller.downloadApk(downloadUrl, ActivitySettled.this, progressBar, null, null, null, progressText, actionButton);
                }
            }).start();
        }
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }


    @Override
    public void onSuccess(int actionID, JSONObject object) {
            // Only action 260 is handled; any other action ID is ignored.
            switch (actionID) {
                case 260:
                    downloadUrl = object.optString("ShopDownloadURL");
                    showDownloadDialog();
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onSuccess(int actionID, JSONArray array) {

    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addCallback in onCreate, so the presenter no longer keeps this class
        // registered after destruction.
        presenter.removeCallback(ActivitySettled.class);
    }
}
