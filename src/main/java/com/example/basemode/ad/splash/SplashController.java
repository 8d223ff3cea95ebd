/*
 * Wraps one splash ad object from the ad SDK for a weakly held context, choosing a hot or cold
 * placement id when it is created. createSplashAd builds the ad with a d callback that forwards
 * each event to the SplashListener set through setListener. For the exposure and click callbacks,
 * it also reports an event tagged hot or cold start. load and show recreate the ad if it is
 * missing, then call into it guarded by the same b() check, with opposite outcomes.
 */
package com.example.basemode.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.c.b.d;
import com.anythink.c.b.f;
import com.anythink.core.b.j;
import com.anythink.core.b.k;
import com.anythink.core.b.o;
import com.example.basemode.ad.log.AppLog;
import com.example.analytics.EventReporter;

import java.lang.ref.WeakReference;

public class SplashController {

    private static final String TAG = "SplashController";

    /**
     * The context is held weakly so the controller does not keep it alive, which means getContext
     * can return null once it has been collected.
     */
    private WeakReference<Context> activityRef;
    private com.anythink.c.b.a_2 mSplashAd;
    private SplashListener mSplashListener;
    private j mConfig;

     /**
      * This constructor always uses the cold placement.
      */
     public SplashController(Context activity) {
        this.activityRef = new WeakReference<>(activity);
        createSplashAd(false);
    }

     public SplashController(Context activity, boolean isHot) {
        this.activityRef = new WeakReference<>(activity);
        createSplashAd(isHot);
    }

     public void setListener(SplashListener listener) {
        this.mSplashListener = listener;
    }


     public boolean isReady() {
        if (mSplashAd == null) {
            return false;
        }

        // The status object is logged first; the result is whatever its a() returns, and false
        // when no ad exists.
        com.anythink.core.b.b adStatusInfo = mSplashAd.c();

        AppLog.logError(TAG, "atAdStatusInfo:" + adStatusInfo.toString());

        if (adStatusInfo.a()) {
            return true;
        }
        return false;
    }


     public void load(boolean isReady, boolean isHot) {
        if(mSplashAd == null) {
            // isHot matters only when the ad must be recreated, and isReady is not read.
            createSplashAd(isHot);
        }

        // a() is called only when b() is false; when b() is true, load does nothing more.
        if(!mSplashAd.b()) {
            mSplashAd.a();
        }
    }


     public void show(Activity activity, ViewGroup adContainer, boolean isHot) {

        if(mSplashAd == null) {
            createSplashAd(isHot);
        }


        if (mSplashAd.b()) {
            // The ad is shown only when b() is true. A null activity falls back to the
            // constructor's context, which must then be an Activity and still alive.
            mSplashAd.a(activity == null ? (Activity) activityRef.get() : activity, adContainer);
        }
    }


     private void createSplashAd(final boolean isHot){
        // isHot picks one of the two placement id strings, and the callbacks below capture it to
        // tag their reports as hot or cold start.
        String id = isHot ? "HOT_SPLASH_PLACEMENT_ID" : "COLD_SPLASH_PLACEMENT_ID";
        mSplashAd = new com.anythink.c.b.a_2(getContext(), id, mConfig, new d() {
            @Override
            public void a(Context context, com.anythink.core.b.a_2 adInfo, k confirmInfo) {
                // Each callback checks mSplashListener when it fires, so a listener set after
                // creation still receives later events, and nothing is delivered while it is null.
                if (mSplashListener != null) {
                    mSplashListener.onDownloadConfirm(context, adInfo, confirmInfo);
                }
            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo, boolean isSuccess) {
                if (mSplashListener != null) {
                    mSplashListener.onDeeplinkCallback(adInfo, isSuccess);
                }
            }

            @Override
            public void a() {
                if (mSplashListener != null) {
                    mSplashListener.onAdLoaded();
                }
            }

            @Override
            public void a(o atError) {
                if (mSplashListener != null) {
                    mSplashListener.onAdLoadFail(atError);
                }
            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo) {
                if (mSplashListener != null) {
                    mSplashListener.onAdShow(adInfo);
                }

                // event report
                if (isHot) {
                    // Exposure reports pass adInfo.c() and adInfo.a() along with the hot placement
                    // tags.
                    EventReporter.reportSplashAdExposure("hot_start_splash", "HOT_SPLASH_PLACEMENT_ID", adInfo.c(), adInfo.a());
                } else {
                    EventReporter.reportSplashAdExposure("cold_start_splash", "COLD_SPLASH_PLACEMENT_ID", adInfo.c(), adInfo.a());
                }
            }

            @Override
            public void b(com.anythink.core.b.a_2 adInfo) {
                if (mSplashListener != null) {
                    mSplashListener.onAdClick(adInfo);
                }

                if (isHot) {
                    EventReporter.reportAdClick("hot_start_splash", "HOT_SPLASH_PLACEMENT_ID", "splash_ad", adInfo.c(), adInfo.a());
                } else {
                    EventReporter.reportAdClick("cold_start_splash", "COLD_SPLASH_PLACEMENT_ID", "splash_ad", adInfo.c(), adInfo.a());
                }
            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo, f dismissInfo) {
                if (mSplashListener != null) {
                    mSplashListener.onAdDismiss(adInfo, dismissInfo);
                }
            }
        });
    }


    private Context getContext(){
        return activityRef.get();
    }
}
