/*
 * Base class for screens that shares a set of helpers. It creates a loading dialog in onCreate and
 * dismisses it in onDestroy, and keeps one replaceable toast and one replaceable tip dialog. It
 * also offers a typed findViewById and a double-tap guard. Subclasses must call super.onCreate
 * before using loadingDialog.
 */
package com.mirenor.mclibrary.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirenor.mclibrary.dialog.LoadingDialog;
import com.mirenor.mclibrary.views.ToastHelper;
import com.mirenor.mclibrary.views.TipDialog;

public abstract class BaseActivity extends AppCompatActivity {
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the dialog can't be built, the activity finishes instead of running without it.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }




    /**
     * Static, so the guard is shared by all activities: a tap on one screen within 500 ms of a tap
     * on another also counts as fast.
     */
    private static long lastClickTime;

    /**
     * 防止用户快速点击
     */
    public boolean isFastClick() {
        // Taps at 1000 and 1300 ms give 300 < 500, so the second tap is fast and shows tip type 3.
        // The timestamp updates on every call, so a run of rapid taps keeps being rejected, while
        // the very first call compares against 0 and passes.
        long time = System.currentTimeMillis();
        boolean result = (time - lastClickTime) < 500L;
        lastClickTime = time;
        if (result) {
            showTip(3);
        }
        return result;
    }


    private ToastHelper toast;

    /**
     * 提示toast, 用于显示错误信息或提示信息
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Cancels the previous toast so a new message replaces it instead of queueing; a null
            // or empty message shows nothing.
            if (toast!=null){
                toast.cancel();
            }
            toast = ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private TipDialog tipDialog;


    public void showTip( int tipType) {
        // Only one tip dialog is kept: the old one is cancelled before a new one of the given type
        // is shown.
        if ( tipDialog!=null){
            tipDialog.cancel();
        }
        tipDialog = new TipDialog(this, tipType);
        tipDialog.show();
    }


    /**
     * 显示和隐藏加载动画方法
     */
    public void showLoading() {
        try {
            // Shows only when the activity isn't finishing and the dialog isn't already visible,
            // but the message is reset to "请稍候" on every call.
            if (loadingDialog!=null && !this.isFinishing()&& !loadingDialog.isShowing()){
                loadingDialog.show();
            }
            loadingDialog.setMessage("请稍候");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected final void hideLoading() {
        try {
            if (loadingDialog!=null&& !this.isFinishing() && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 子类可用
     * 获取控件
     */
    protected <T extends View> T findView(int resId) {
        // The generic return type lets callers assign to any View subclass without a cast.
        return findViewById(resId);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


}
