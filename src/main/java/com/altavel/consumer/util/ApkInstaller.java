package com.altavel.consumer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装商家端App: downloads the package to Food/ in the external storage and hands it to the
 * system installer.
 */
public class ApkInstaller {

    /**
     * Downloads url to Food/&lt;last part of the url&gt; on the calling (background) thread, showing
     * the progress in progressBar and progressText; when done, actionButton turns into the install
     * button and the installer is opened. The three views after progressBar are not used here
     * (the caller passes null).
     */
    public static void downloadApk(String url, final Activity activity, final ProgressBar progressBar,
                                   View unused1, View unused2, View unused3,
                                   final TextView progressText, final Button actionButton) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Food");
        final File apkFile = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        // Written under another name first, so that a broken download is never taken for the package.
        File partFile = new File(dir, apkFile.getName() + ".part");
        HttpURLConnection connection = null;
        OutputStream out = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int shown = -1;
            InputStream in = connection.getInputStream();
            out = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != shown) {
                    shown = percent;
                    showProgress(activity, progressBar, progressText, percent);
                }
            }
            out.close();
            in.close();
            if (!partFile.renameTo(apkFile)) {
                throw new IOException("cannot write " + apkFile);
            }
            showProgress(activity, progressBar, progressText, 100);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionButton.setEnabled(true);
                    actionButton.setText("点击安装");
                    installApk(activity, apkFile.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            partFile.delete();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionButton.setEnabled(true);
                    ToastUtil.show(activity, "下载失败，请重试");
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void showProgress(Activity activity, final ProgressBar progressBar, final TextView progressText,
                                     final int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText("已下载" + percent + "%");
            }
        });
    }

    /** Opens the system installer on the package at path. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
