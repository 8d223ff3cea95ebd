/*
 * Wraps one interstitial ad object from the ad SDK for a given ad id, built against an activity
 * that is held weakly. The constructor calls initAd, which creates the ad and registers one SDK
 * listener. That listener passes load results to loadListener and display events to adListener,
 * reports exposure and click events to EventReporter, and calls interstitialAd.a() again after a
 * close. load and show each rebuild the ad through initAd if the field is null, then branch on
 * interstitialAd.b(): load calls a() when it returns false, and show calls a(activity) only when
 * it returns true.
 */
package com.example.basemode.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.b.o;
import com.example.basemode.ad.log.AppLog;
import com.example.analytics.EventReporter;
import com.mirenor.mclibrary.util.Logger;

import java.lang.ref.WeakReference;

public class InterstitialManager {

    private static final String TAG = "InterstitialManager";
    /**
     * Held weakly so the manager does not keep the activity alive; getContext returns null once
     * the activity is collected, and initAd hands that context straight to the SDK constructor.
     */
    private WeakReference<Activity> activityRef;
    private com.anythink.a.b.a_2 interstitialAd;
    private String adId;//广告id

    //加载监听器
    private InterstitialLoadListener loadListener;
    //广告监听器
    private InterstitialAdListener adListener;

    public InterstitialManager(Activity activity, String adId) {
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
        initAd();
    }

    /**
     * Gives true only when the status object from interstitialAd.c() answers true to a(); a null
     * ad gives false without building one.
     */
    public boolean isReady() {
        if (interstitialAd == null) {
            return false;
        }
        com.anythink.core.b.b atAdStatusInfo = interstitialAd.c();
        Logger.logError(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.a()) {
            return true;
        }
        return false;
    }

    public void load() {
        if (interstitialAd == null) {
            initAd();
        }
        if (!interstitialAd.b()) {
            interstitialAd.a();
        }
    }

    public void show(Activity activity) {
        if (interstitialAd == null) {
            initAd();
        }
        if (interstitialAd.b()) {
            // A null argument falls back to the activity the manager was created with, which is
            // itself null if that activity has been collected.
            interstitialAd.a(activity == null ? activityRef.get() : activity);
        }
    }

    /**
     * Assigns a fresh ad object each time, so the manager stops referring to any earlier ad and to
     * the listener registered on it.
     */
    private void initAd() {
        AppLog.logError("\u63d2\u5c4f\u5e7f\u544a", "AdId" + adId);
        interstitialAd = new com.anythink.a.b.a_2(getContext(), adId);
        interstitialAd.a(new com.anythink.a.b.c() {
            @Override
            public void a() {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public void a(o adError) {
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(adError);
                }
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.e());
            }

            @Override
            public void d(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdShown(adInfo);
                }
                EventReporter.reportPlugScreenAdExposure("game_interstitial", "YOUR_INTERSTITIAL_PLACEMENT_ID", adInfo.c(), adInfo.a());
            }

            @Override
            public void e(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
                EventReporter.reportAdClick("game_interstitial", "YOUR_INTERSTITIAL_PLACEMENT_ID", "exposed_plug_screen_ad", adInfo.c(), adInfo.a());
            }

            // Passes the close on first, then makes the same no-argument a() call that load()
            // makes when b() is false.
            @Override
            public void c(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdClosed(adInfo);
                }
                interstitialAd.a();//预加载广告
            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdVideoStart(adInfo);
                }
            }

            @Override
            public void b(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdVideoEnd(adInfo);
                }
            }

            @Override
            public void b(o adError) {
                if (adListener != null) {
                    adListener.onAdVideoError(adError);
                }
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.e());
            }
        });
    }

    private Context getContext() {
        return activityRef.get();
    }
}
