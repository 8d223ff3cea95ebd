package com.example.basemode.ad;

import android.app.Application;
import android.content.Context;

import com.example.basemode.ad.log.AppLog;
import com.example.basemode.ad.splash.SplashController;

/**
 * Takes the ad SDK's settings at the application's start and, from init on, keeps a hot-start
 * splash ad loaded, so that a return from the background can tell whether a splash can be shown.
 */
public class AdSdkManager {

    private static AdSdkManager instance;

    private Context context;
    private SplashController hotSplash;

    private AdSdkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdSdkManager(context);
        }
        return instance;
    }

    /**
     * Turns the ad logs (AppLog) on or off.
     */
    public void setDebug(boolean debug) {
        AppLog.enabled = debug;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // The channel, plan id, device ids and application are accepted and not kept.
    public void setChannel(String channel) {
    }

    public void setPlanId(String planId) {
    }

    public void setDeviceIds(String imei, String oaid) {
    }

    public void setApplication(Application application) {
    }

    /**
     * Starts loading the hot-start splash ad.
     */
    public void init() {
        hotSplash = new SplashController(context, true);
        hotSplash.load(true, true);
    }

    /**
     * True when the hot-start splash ad is loaded. When it is not, a new load starts, so a later
     * return from the background can find one.
     */
    public boolean isSplashReady() {
        if (hotSplash == null) {
            return false;
        }
        if (hotSplash.isReady()) {
            return true;
        }
        hotSplash.load(true, true);
        return false;
    }
}
