/*
 * Shows a progress screen while downloading a file named by the launching intent, then optionally
 * installs it as an APK and closes. onCreate reads the intent extras in initViews, then
 * startDownload checks the URL and calls downloadApk. Below Android 11, downloadApk first asks for
 * storage write permission and is re-entered from onRequestPermissionsResult once that is granted.
 * The DownloadManager listener moves the progress bar, and both success and failure finish the
 * activity. onDestroy calls cancel on the shared DownloadManager.
 */
package com.mirenor.mclibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirenor.mclibrary.basic.BaseActivity;
import com.mirenor.mclibrary.util.common.FileUtils;
import com.mirenor.mclibrary.util.download.DownloadManager;
import com.mirenor.mclibrary.views.CustomProgressBar;
import com.smail.androidlibrary.R;

import java.io.File;
import java.io.IOException;

public class VersionUpdateActivity extends BaseActivity {


    /** 存储申请权限集合 */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Source address from the "url" extra; when it is empty, startDownload shows a toast and no
     * request is made.
     */
    private String url;
    private String message;
    private String type;//记录下载的文件类型
    private CustomProgressBar progressBar;
    private TextView percentText;
    private TextView messageText;
    File apkFile;//文件

    /**
     * Target directory from the "path" extra; initViews replaces an empty value with the app's
     * internal files directory.
     */
    String path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews calls setContentView, because window features can't be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Runs after initViews because it needs url, message and the views that initViews fills
        // in.
        startDownload();
    }



    public void initViews() {
        setContentView(R.layout.dialog_download_progress);

        progressBar = findView(R.id.jindu);
        percentText = findView(R.id.baifenbi);
        messageText = findView(R.id.tv_msg);

        url = getIntent().getStringExtra("url");
        message = getIntent().getStringExtra("msg");
        path = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");
        // A null or empty path falls back here, so the download always gets a directory.
        if (TextUtils.isEmpty(path)){
            path = getFilesDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(message)) {
            message = "正在下载中，请稍候";
        }
    }

    public void startDownload() {
        if (TextUtils.isEmpty(url)) {
            showToast("文件下载地址不可为空");
            return;
        }
        // Resets the label so a restarted screen starts from 0% before the first progress
        // callback.
        percentText.setText("0%");
        messageText.setText(message);
        downloadApk();
    }

    private void downloadApk() {
        //没有赋予存储权限（Android 11 起该权限不起作用，不再申请）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(VersionUpdateActivity.this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // The download is deferred: onRequestPermissionsResult with code 321 calls downloadApk
            // again only if the permission is granted, and a denial leaves the screen at 0%.
            ActivityCompat.requestPermissions(VersionUpdateActivity.this, storagePermissions, 321);
        } else {
            try {
                DownloadManager.getInstance().download(url, path, "-1", new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(String fileName, String filePath) {
                        // The caller gets result code 1002 for every successful download, whether
                        // or not it is installed afterwards.
                        setResult(1002);
                        Log.e("qyh","下载成功:"+type);
                        apkFile = new File(filePath);
                        // Comparing from the literal lets a null type simply skip installation.
                        if ("apk".equals(type)){
                            try {
                                installApk();
                            } catch (Exception e) {
                                // When installation throws, the downloaded file is deleted, and
                                // finish still runs below.
                                try {
                                    FileUtils.deleteFile(apkFile);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onProgress(String fileName, int progress) {
                        // The cast avoids integer division: a progress of 45 becomes 0.45 for the
                        // bar, while the label shows "45%".
                        progressBar.setPercent((double) progress / 100);
                        percentText.setText(progress + "%");
                    }

                    @Override
                    public void onFail(String fileName) {
                        showToast("文件下载失败,请重试");
                        try {
                            // Builds a file under external storage from path and "-1" and deletes
                            // it; any exception is only logged, so finish still runs.
                            apkFile = new File(new File(Environment.getExternalStorageDirectory(), path), "-1");
                            FileUtils.deleteFile(apkFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    }
                });
            } catch (IOException e) {
                // An IOException from starting the download ends the screen the same way onFail
                // does.
                e.printStackTrace();
                showToast("文件下载失败,请重试");
                finish();
            }

        }
    }

    /**
     * Hands apkFile, which onSuccess sets, to FileUtils. It is also reached from onActivityResult
     * with request code 1000.
     */
    private void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileUtils.installApk(VersionUpdateActivity.this, apkFile);
        } else {
            FileUtils.installApk(VersionUpdateActivity.this, apkFile);
        }
    }

    @Override
    protected void onDestroy() {
        // Calls cancel on the shared DownloadManager before the base class dismisses its loading
        // dialog.
        if (DownloadManager.getInstance() != null) {
            DownloadManager.getInstance().cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check covers an empty result array; any other request code, or a denial, is
        // ignored.
        if (requestCode == 321 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadApk();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 retries installation with the apkFile kept from the earlier download.
        if (requestCode==1000){
            installApk();
        }
    }
}
