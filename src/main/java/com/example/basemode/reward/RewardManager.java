/*
 * Drives one rewarded video ad for a fixed placement id on behalf of an activity held weakly. The
 * constructor calls initAd, which creates the SDK ad and one listener. That listener hides the
 * loading overlay on load success or failure and passes the result to loadListener, and it passes
 * display, reward, click and deeplink events to adListener. load puts a spinner over the
 * activity's decor view before it requests; preload requests with no listener; show plays the ad
 * through rewardedAd.a(activity). A click may also send a sentimentClick request, deduplicated by
 * ad id.
 */
package com.example.basemode.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.b.o;
import com.example.basemode.ad.log.AppLog;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.model.BaseModel;
import com.example.basemode.session.UserManager;
import org.cocos2dx.lib.security.DecryptManager;
import com.mirenor.mclibrary.util.Logger;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import io.reactivex.Observable;

public class RewardManager {

    private static final String TAG = "RewardManager";
    private WeakReference<Activity> activityRef;
    private com.anythink.b.b.a_2 rewardedAd;
    /**
     * Inflated on the first showLoading and then reused, moving into the decor view of whichever
     * activity load was called with.
     */
    private LinearLayout loadingView;
    /**
     * Ad id of the last click that passed shouldReport; it is compared ignoring case so repeat
     * clicks on the same ad are not reported again.
     */
    private String lastAdId;

    //加载监听器
    private RewardLoadListener loadListener;
    //广告监听器
    private RewardAdListener adListener;


    public RewardManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        initAd();
    }

    public boolean isReady() {
        if (rewardedAd == null) {
            return false;
        }
        com.anythink.core.b.b atAdStatusInfo = rewardedAd.c();
        AppLog.logError(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.a()) {
            return true;
        }
        return false;
    }

    public void preload() {
        if (rewardedAd == null) {
            initAd();
        }
        // Clearing the listener means this request's result reaches no listener left by an earlier
        // load; the callbacks still hide any overlay that is showing.
        loadListener = null;
        if (!rewardedAd.b()) {
            rewardedAd.a();
        }
    }

    /**
     * The loading view goes up first and is removed by the load success or failure callback, or
     * at once when an ad is already loaded, which the listener then hears as loaded. A null
     * listener keeps the previous one.
     */
    public void load(Activity activity, RewardLoadListener listener) {
        showLoading(activity);
        if (rewardedAd == null) {
            initAd();
        }
        if (listener != null) {
            loadListener = listener;
        }
        // When b() returns true no request is made and onLoaded runs synchronously, before load
        // returns.
        if (!rewardedAd.b()) {
            rewardedAd.a();
        } else {
            hideLoading();
            if (loadListener != null) {
                loadListener.onLoaded();
            }
        }
    }


    /**
     * A null listener keeps the previous adListener and a null activity falls back to the
     * constructor's one; when b() returns false nothing plays and no callback fires.
     */
    public void show(Activity activity, RewardAdListener listener) {
        if (rewardedAd == null) {
            initAd();
        }
        if (listener != null) {
            adListener = listener;
        }
        if (rewardedAd.b()) {
            rewardedAd.a(activity == null ? activityRef.get() : activity);
        }
    }

    /**
     * The listener reads loadListener, adListener and loadingView only when each event arrives, so
     * listeners set after initAd still get events.
     */
    private void initAd() {
        rewardedAd = new com.anythink.b.b.a_2(getContext(), "YOUR_REWARD_PLACEMENT_ID");
        rewardedAd.a(new com.anythink.b.b.b() {
            @Override
            public void a(com.anythink.core.b.a_2 adInfo, boolean isSuccess) {
                Logger.logError(TAG, "onDeeplinkCallback");
                if (adListener != null) {
                    adListener.onDeeplink(adInfo, isSuccess);
                }
            }

            @Override
            public void a() {
                Logger.logError(TAG, "onRewardedVideoAdLoaded");
                hideLoading();
                if (loadListener != null) {
                    loadListener.onLoaded();
                }
            }

            @Override
            public void a(o adError) {
                Logger.logError(TAG, "onRewardedVideoAdFailed");
                hideLoading();
                if (loadListener != null) {
                    loadListener.onLoadFailed(adError);
                }
            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdShown(adInfo);
                }
            }

            @Override
            public void b(com.anythink.core.b.a_2 adInfo) {
                Logger.logError(TAG, "onRewardedVideoAdPlayEnd");
                if (adListener != null) {
                    adListener.onPlayEnd(adInfo);
                }
            }

            @Override
            public void a(o adError, com.anythink.core.b.a_2 adInfo) {
                Logger.logError(TAG, "onRewardedVideoAdPlayFailed");
                if (adListener != null) {
                    adListener.onPlayFailed(adError, adInfo);
                }
            }

            @Override
            public void c(com.anythink.core.b.a_2 adInfo) {
                Logger.logError(TAG, "onRewardedVideoAdClosed");
                if (adListener != null) {
                    adListener.onAdClosed(adInfo);
                }
            }

            @Override
            public void d(com.anythink.core.b.a_2 adInfo) {
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
                reportSentimentClick(adInfo);
            }

            @Override
            public void e(com.anythink.core.b.a_2 adInfo) {
                Logger.logError(TAG, "onReward");
                if (adListener != null) {
                    adListener.onRewardGranted(adInfo);
                }
            }
        });
    }

    /**
     * Inflated with a null root so the view starts with no parent; its layout params are set when
     * showLoading adds it.
     */
    private void initLoadingView(Activity activity) {
        if (this.loadingView != null) {
            return;
        }
        this.loadingView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_reward_loading, null);
    }

    private void showLoading(Activity activity) {
        Logger.logError(TAG, "showLoading");
        if (activity == null) {
            return;
        }
        if (loadingView == null) {
            Logger.logError(TAG, "initLoadingView");
            initLoadingView(activity);
        }
        // Detaching first is required because Android throws IllegalStateException on adding a
        // view that already has a parent. This happens when load is called twice before a callback
        // hides the overlay.
        if (loadingView.getParent() != null) {
            Logger.logError(TAG, "removeView");
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (viewGroup == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        Logger.logError(TAG, "addView");
        viewGroup.addView(loadingView, params);
    }

    /**
     * Does nothing when the overlay was never created or is already detached, so both load
     * callbacks and load can call it without checks.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    /**
     * 上报广告点击情况
     * sentimentClick
     */
    private void reportSentimentClick(com.anythink.core.b.a_2 adInfo) {
        //是否应该上报
        if (!shouldReport(adInfo)) {
            return;
        }
        // shouldReport has already stored the id, so a click stopped here or by an empty sdkUid
        // still counts as reported, and a later click on the same ad does not retry.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/sentimentClick")) {
            return;
        }
        String sdkUid = EventInit.getInstance().getSdkUid();
        if (TextUtils.isEmpty(sdkUid)){
            return;
        }
        // The user code is added only when a user is logged in, and adclickId comes from
        // adInfo.b(); the merged map for the path then feeds both toRequest and toBody.
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("code", userInfo.getCode());
        }
        if (adInfo != null) {
            params.put("adclickId", adInfo.b());
        }
        Map<String, Object> api = RequestParams.mergeParams("/play/hb/sentimentClick", params);
        DecryptManager request = RequestParams.toRequest(api);
        RequestBody body = RequestParams.toBody(api);
        Observable<BaseModel<String>> observable = ApiClient.getApi(request).sentimentClick(body);
        // Subscribed with a null observer, so the response is not read here.
        ApiClient.getInstance().subscribe(observable, null, 1);
    }

    /**
     * 是否应该上报
     */
    private boolean shouldReport(com.anythink.core.b.a_2 adInfo) {
        if (adInfo == null) {
            return false;
        }
        // Example: ids "A1", "a1", "B2" give true, false, true; the first fills the empty cache,
        // the second matches it ignoring case, and the third differs and replaces it. Only
        // back-to-back repeats are held back, so "A1", "B2", "A1" all report.
        String adId = adInfo.b();
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        //如果缓存的广告id为空，就上报
        if (TextUtils.isEmpty(lastAdId)) {
            lastAdId = adInfo.b();
            return true;
        }
        //如果缓存的广告id和传递进来的不一样，就上报
        if (!lastAdId.equalsIgnoreCase(adId)) {
            lastAdId = adId;
            return true;
        }
        return false;
    }

    private Context getContext() {
        return activityRef.get();
    }
}
