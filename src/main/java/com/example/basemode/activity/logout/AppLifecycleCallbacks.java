package com.example.basemode.activity.logout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basemode.ad.AdSdkManager;
import com.example.basemode.ad.log.AppLog;
import com.mirenor.mclibrary.app.ApplicationHolder;
import com.mirenor.mclibrary.util.Logger;
import com.mirenor.mclibrary.util.Throttle;

/**
 * Opens the foreground splash when the app returns to the foreground (an activity starts while
 * none of the app's is started) and the checks below pass.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private Application application;
    /** Activities started and not yet stopped; 0 while the app is in the background. */
    private int startedActivities;

    public AppLifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger.logError("ActivityLifeCycleCallba","onActivityCreated");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.logError("ActivityLifeCycleCallba","onActivityStarted");
        // Only the first start from the background; a screen opened inside the app, SplashActivity
        // included, starts while the one under it is still started.
        if (startedActivities++ == 0) {
            showSplashOnForeground();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.logError("ActivityLifeCycleCallba","onActivityResumed");

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.logError("ActivityLifeCycleCallba","onActivityPaused");

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger.logError("ActivityLifeCycleCallba","onActivityStopped");
        startedActivities--;

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Logger.logError("ActivityLifeCycleCallba","onActivitySaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.logError("ActivityLifeCycleCallba","onActivityDestroyed");

    }

    // 展示热启动广告
    private void showSplashOnForeground() {
        if (application == null) {
            return;
        }
        if (!canShowSplash()) {
            return;
        }
        // 过滤快速切换 3s
        if (Throttle.isWithinInterval(3000)) {
            // Global window with no key, separate from the 2-second per-key window in
            // SplashActivity.start.
            return;
        }
        // The splash opens only when the SDK reports an ad ready.
        if (!AdSdkManager.getInstance(application).isSplashReady()) {
            return;
        }

        try {
            AppLog.logRead("这是热启动");
            // Passing false makes the splash close back to the interrupted screen instead of
            // opening the game activity. The catch stops a failed launch from leaving this
            // callback.
            SplashActivity.start(ApplicationHolder.getApplication(), false);
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    // 判断广告内容是否可以展示
    public boolean canShowSplash() {
        // Returns true in every case, so only the throttle and readiness checks gate the splash.
        return true;
    }


}
