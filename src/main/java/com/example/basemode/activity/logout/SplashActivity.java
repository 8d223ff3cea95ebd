/*
 * Shows a full-screen splash ad when the app returns to the foreground; it is opened through
 * start. initData either loads the ad or shows an already ready one, and it starts a countdown. A
 * failed load, the ad being dismissed or the countdown completing each call tryFinish. tryFinish
 * closes the screen if it is resumed, or marks it so that the next onResume closes it. If the
 * starter asked for it, the game activity is opened before the screen closes.
 */
package com.example.basemode.activity.logout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.anythink.c.b.f;
import com.anythink.core.b.a_2;
import com.anythink.core.b.k;
import com.anythink.core.b.o;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.ad.splash.SplashController;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.base.BaseActivity;
import com.mirenor.mclibrary.app.ActivityStack;
import com.mirenor.mclibrary.util.Throttle;
import com.gyf.immersionbar.ImmersionBar;
import com.smail.androidlibrary.R;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    private FrameLayout splashContainer;

    /**
     * Read from the "finishGotoMain" extra; it stays false when the extra is missing.
     */
    private boolean gotoMainOnFinish;
    private SplashController splashAd;
    private Disposable countdownDisposable;
    /**
     * True while the screen is resumed. tryFinish also sets it while the screen is paused, so that
     * the next onResume finishes the splash.
     */
    private boolean resumed = false;

    @Override
    public void initView() {
        LogUtils.e("热启动加载==","Activity");
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();

        if (getIntent() != null && getIntent().hasExtra("finishGotoMain")) {
            gotoMainOnFinish = getIntent().getBooleanExtra("finishGotoMain", false);
        }
        splashContainer = findViewById(R.id.splash_fl_ad_container);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResponse(Object object, boolean success, int requestCode) {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initData() {
        // The countdown starts together with the load, so the screen closes after about 6 seconds
        // even if the ad never loads.
        loadSplashAd();
        startCountdown();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void loadSplashAd() {
        if (splashAd != null) {
            splashAd = null;
        }
        splashAd = new SplashController(this, true);
        splashAd.setListener(new SplashListener() {

            @Override
            public void onDownloadConfirm(Context context, a_2 adInfo, k downloadInfo) {
                LogUtils.e("热启动加载==","onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(a_2 adInfo, boolean isSuccess) {
                LogUtils.e("热启动加载==","onDeeplinkCallback");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.e("热启动加载==","onAdLoaded");
                // Restarts the countdown at load time, so the loaded ad gets a fresh limit of
                // about 6 seconds.
                startCountdown();
                showAdIfReady();
            }

            @Override
            public void onAdLoadFail(o error) {
                LogUtils.e("热启动加载==",error.e());
                tryFinish();
            }

            @Override
            public void onAdShow(a_2 adInfo) {
                LogUtils.e("热启动加载==","onAdShow");
            }

            @Override
            public void onAdClick(a_2 adInfo) {
                LogUtils.e("热启动加载==","onAdClick");
                splashContainer.removeAllViews();
            }

            @Override
            public void onAdDismiss(a_2 adInfo, f dismissCause) {
                LogUtils.e("热启动加载==","onAdDismiss");
                tryFinish();
            }
        });
        // A controller that already holds a ready ad shows it at once. Otherwise load runs, and
        // onAdLoaded shows the ad.
        if (splashAd.isReady()) {
            splashAd.show(this, splashContainer, true);
        } else {
            splashAd.load(true, true);
        }
    }
    private void showAdIfReady() {
        if (splashAd != null && splashAd.isReady()){
            splashAd.show(this, splashContainer, true);
        }
    }


    private void goMainActivity() {
        try {
            // If the class is missing, only the stack trace is printed and this method skips
            // finish, but finishSplash still calls finish after it.
            Class gameActivityClass = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (gameActivityClass != null) {
                startActivity(new Intent(this, gameActivityClass));
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

    }

    public static void start(Context context, boolean gotoMainOnFinish) {
        // The activity list is refreshed first. If a SplashActivity is already alive, the method
        // returns, so a second splash is not opened on top of it.
        ActivityStack.refresh();
        if (ActivityStack.isAlive(
                context,
                "com.example.basemode.activity.logout.SplashActivity"
        )) {
            return;
        }

        // Returns without starting anything when Throttle reports a call within 2 seconds for this
        // class's key.
        if (Throttle.isWithinIntervalForKey(
                2 * 1000,
                SplashActivity.class.getCanonicalName()
        )) {
            return;
        }
        Intent starter = new Intent(context, SplashActivity.class);
        // NEW_TASK is required when the context is not an activity, as with the application
        // context that the foreground callback passes.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("finishGotoMain", gotoMainOnFinish);
        context.startActivity(starter);
    }


    private void finishSplash() {
        if (gotoMainOnFinish) {
            // On success, goMainActivity has already called finish. The calls below still stop the
            // countdown and close the screen when the class lookup fails.
            goMainActivity();
        }
        stopCountdown();
        finish();
    }
    /**
     * Ends by calling tryFinish, so the splash closes even if the ad never loads or is never
     * dismissed. A countdown already running is stopped first, so only the newest one ends it.
     */
    private void startCountdown() {
        stopCountdown();
        // Emits 7 values, one per second starting at time 0, and completes after the last one,
        // about 6 seconds in.
        countdownDisposable = Flowable.intervalRange(0L, 7L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.e("倒计时结束！");
                        tryFinish();
                    }
                })
                .subscribe();
    }

    private void stopCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }


    private void tryFinish() {
        // Example: the ad is dismissed after a click has opened another screen, so this one is
        // paused. resumed becomes true, and when the user returns, onResume sees it and finishes
        // the splash.
        if (resumed) {
            finishSplash();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            tryFinish();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // The countdown is disposed before destruction, so it cannot call tryFinish on a destroyed
        // screen.
        stopCountdown();
        super.onDestroy();
    }


}
