/*
 * Base screen for the app's activities. onCreate runs a fixed order: the preInit hook, platform
 * creation, the postInit hook, orientation and fullscreen setup, EventBus registration, the layout
 * from getLayoutId, the status and navigation bars, registration with AppActivityManager, then
 * initView, initListener and initData. onDestroy removes both registrations before the platform
 * teardown.
 */
package com.example.basemode.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.basemode.values.Marker;
import com.example.network.ResponseCallback;
import com.mirenor.mclibrary.app.AppActivityManager;
import com.mirenor.mclibrary.contract.LifecycleHost;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.mirenor.mclibrary.basic.BaseActivity implements
        ResponseCallback, LifecycleHost {

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preInit runs before super.onCreate and postInit right after it, giving subclasses one
        // hook on each side of platform creation.
        preInit();
        super.onCreate(savedInstanceState);
        postInit();

        // Any exception here is printed, every later step is skipped and the screen is finished,
        // so a failing layout leaves no blank screen.
        try {
            // Android 8.0 以外锁定竖屏
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (isFullScreen()) {
                // requestWindowFeature has to run before setContentView, because Android refuses
                // window features once content has been added. A failure here would reach the
                // catch and finish the screen.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // EventBus throws when the same subscriber is registered twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            setContentView(getLayoutId());

            setupImmersiveBar();
            registerActivity();
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * 设置沉浸式状态栏
     */
    private void setupImmersiveBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 注册activity
     */
    protected void registerActivity() {

        AppActivityManager.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Unregistering from EventBus before super.onDestroy means no event is delivered to this
        // activity after it is destroyed.
        AppActivityManager.getInstance().unregister(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 点击返回
     */
    public void clickBack(View view) {
        // The method is public and takes a single View, so a layout can bind it through
        // android:onClick.
        finish();
    }

    protected void preInit() {

    }

    protected void postInit() {

    }

    /**
     * Defaults to false. A subclass returns true to get a title-less fullscreen window, which is
     * set up before its layout.
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void none(Marker marker) {

    }
}
