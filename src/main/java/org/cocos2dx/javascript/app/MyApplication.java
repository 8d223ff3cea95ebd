/*
 * Process-wide startup for the app. attachBaseContext installs MultiDex before anything else runs.
 * In the main process only, onCreate then sets up the context holder, activity lifecycle tracking,
 * the ad SDK and the analytics manager. It turns the loggers off, picks the server environment and
 * initializes event reporting, which registers paths and events through a callback and then sends
 * activation reports. The last step, switching off the hidden-API warning flag, runs in every
 * process.
 */
package org.cocos2dx.javascript.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.agg.next.umeng.UMManager;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.activity.logout.AppLifecycleCallbacks;
import com.example.basemode.ad.AdSdkManager;
import com.example.basemode.utils.ProcessUtils;
import com.example.analytics.ActivationReporter;
import com.example.analytics.PageEventTracker;
import com.example.network.HttpPathRegistry;
import com.example.network.ServerConfig;
import com.mirenor.mclibrary.app.App;
import com.mirenor.mclibrary.util.Logger;
import com.mirenor.mclibrary.util.common.DeviceInfo;
import com.xyz.event.EventInit;
import com.xyz.event.InitListener;
import com.xyz.event.exception.EventInitException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.ContextHolder;
import org.cocos2dx.lib.share.ShareUtil;

public class MyApplication extends App {
    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes skip all SDK and reporting setup and only reach the reflection step
        // below.
        if (ProcessUtils.isMainProcess(getApplicationContext())) {
            ContextHolder.initial(this);
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));

            initADSDK();

            // 友盟初始化
            UMManager.getInstance(MyApplication.this).init();

            try {
                LogUtils.getConfig().setLogSwitch(false);
            } catch (Exception e) {
            }

            // 关闭调试日志
            Logger.enabled = false;

            // Set before initEventReportAddHttp, which reads ServerConfig.logUrl for both its
            // debug and release hosts.
            ServerConfig.setEnvironment(ServerConfig.Environment.DEV);

            UMManager.getInstance(MyApplication.this).setLogEnabled(false);

            //初始化事件收集请求
            initEventReportAddHttp();

        }

        // Placed outside the main-process check, so it runs in every process of the app.
        closeAndroidPDialog();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // application startup.
        MultiDex.install(base);
    }

    private void initEventReportAddHttp() {

        Logger.logError("初始化的域名", ServerConfig.logUrl);
        EventInit.Builder builder = new EventInit.Builder();
        builder
                .setAppKey("123123")
                .setChannel(DeviceInfo.getChannel())
                .setUmAppKey("")
                .setHostDebug(ServerConfig.logUrl)
                .setHostRelease(ServerConfig.logUrl)
                .setDebug(false)
                .setInitListener(new InitListener() {
                    // Called by the event library; registers the HTTP paths and then the page,
                    // instant and delayed events.
                    @Override
                    public void register() {
                        HttpPathRegistry.getInstance().registerHttpPaths();
                        PageEventTracker.getInstance().registerPageEvents();
                        PageEventTracker.getInstance().registerInstantEvents();
                        PageEventTracker.getInstance().registerDelayEvents();

                    }
                });
        try {
            // If init throws EventInitException, none of the three activation calls runs; the
            // failure is only logged.
            EventInit.getInstance().init(this, builder);
            com.xyz.event.util.Logger.error("EventReport Init");
            ActivationReporter.recordActivationDates();
            ActivationReporter.reportFirstActivation();
            ActivationReporter.reportSecondStayActivation();
        } catch (EventInitException e) {
            e.printStackTrace();
            Logger.logError("EventReport InitErr:", e.toString());
        }

    }

    private void initADSDK() {
        Logger.logError("channelName==",DeviceInfo.getChannel());

        // All setters run on the same manager before init at the end, so it starts with the debug
        // flag, channel, plan id, device ids and application already set.
        AdSdkManager.getInstance(this).setDebug(false);
        AdSdkManager.getInstance(this).setContext(this.getApplicationContext());
        AdSdkManager.getInstance(this).setChannel(DeviceInfo.getChannel());
        // The plan id comes from the parameters stored under "planId" in ShareUtil.
        AdSdkManager.getInstance(this).setPlanId(ShareUtil.getInstance(this).getParam("planId"));
        AdSdkManager.getInstance(this).setDeviceIds("", "");
        AdSdkManager.getInstance(this).setApplication(this);
        AdSdkManager.getInstance(MyApplication.this).init();
    }


    /*
     *  关闭 ActivityThread 的隐藏 API 警告提示
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marking the warning as already shown stops the platform from showing its hidden-API
            // warning; any reflection failure is swallowed and startup continues.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }
}
