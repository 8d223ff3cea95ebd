/*
 * Loads one native ad for a fixed placement id and places its rendered view inside a FrameLayout
 * the caller supplies. The constructors store the weakly held activity, the container and the
 * callback, then loadAd creates the SDK native ad object with a listener that calls
 * callback.onLoaded and, in mode 1, showAd. renderPadded and renderFullBleed pass a pixel size map
 * to nativeAd.a(map) and then call nativeAd.a(). showAd takes the result of nativeAd.b(), clears
 * the container, attaches event, close and render listeners, and binds the ad to the shared
 * adView; for express ads the render listener adds the view to the container.
 */
package com.example.basemode.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.b.o;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.c;
import com.anythink.nativead.api.e;
import com.anythink.nativead.api.f;
import com.anythink.nativead.api.h;
import com.example.analytics.EventReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeAdManager {

    private static final String TAG = "NativeAdManager";
    /**
     * dpToPx and both render methods call getResources on this activity, so they need it to still
     * be alive.
     */
    private WeakReference<Activity> activityRef;
    private FrameLayout container;
    private NativeLoadCallback callback;

    private com.anythink.nativead.api.a_2 nativeAd;
    private ATNativeAdView adView;
    private h adData;
    private int widthPx;
    private int heightPx;

    public NativeAdManager(Activity activity, FrameLayout container, NativeLoadCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback = callback;
        loadAd(0);
    }
    /**
     * Mode 1 makes the load callback call showAd itself; any other value, including the 0 passed
     * by the first constructor, leaves showing to a later showAd call.
     */
    public NativeAdManager(int mode, Activity activity, FrameLayout container, NativeLoadCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback = callback;
        loadAd(mode);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; for example, 260 dp at
     * density 2.625 is 682.5, plus 0.5 gives 683.
     */
    private int dpToPx( final float dp ) {
        return ( int ) ( dp * getContext().getResources().getDisplayMetrics().density + 0.5f );  //将dp转换成px
    }
    private void loadAd(int mode) {
        nativeAd = new com.anythink.nativead.api.a_2(getContext(), "YOUR_NATIVE_PLACEMENT_ID", new f() {
            @Override
            public void a(o atAdError) {

            }

            @Override
            public void a() {
                Log.e(TAG, "onNativeAdLoaded");
                callback.onLoaded();
                if (mode == 1) {
                    showAd();
                }
            }
        });
        if (adView == null) {
            adView = new ATNativeAdView(getContext());
        }
    }

    /**
     * Width is the screen width minus a 20 dp margin on each side, and height is 260 dp minus the
     * same two margins. At density 2 on a 1080 px screen: marginPx = 40, widthPx = 1080 - 80 =
     * 1000, fullHeightPx = 520 and heightPx = 440. The sizes go in under key_width and key_height
     * before nativeAd.a() is called.
     */
    public void renderPadded() {
        if (nativeAd != null) {
            int dp = 20;
            int marginPx = dpToPx(dp);
            widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
            widthPx = widthPx - 2 * marginPx;
            int fullHeightPx = dpToPx(260);
            heightPx = fullHeightPx - 2 * marginPx;
            Map<String, Object> widthAndHeight = new HashMap<>();
            widthAndHeight.put("key_width", widthPx);
            widthAndHeight.put("key_height", heightPx);
            nativeAd.a(widthAndHeight);
            nativeAd.a();
        }
    }

    /**
     * The same computation with a zero margin: dpToPx(0) gives 0, so at density 2 on a 1080 px
     * screen the size is 1080 by 520.
     */
    public void renderFullBleed() {
        if (nativeAd != null) {
            int dp = 0;
            int marginPx = dpToPx(dp);
            widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
            widthPx = widthPx - 2 * marginPx;
            int fullHeightPx = dpToPx(260);
            heightPx = fullHeightPx - 2 * marginPx;
            Map<String, Object> widthAndHeight = new HashMap<>();
            widthAndHeight.put("key_width", widthPx);
            widthAndHeight.put("key_height", heightPx);
            nativeAd.a(widthAndHeight);
            nativeAd.a();
        }
    }

    //把已加载的原生广告渲染到容器中
    public void showAd() {
        if (nativeAd == null) {
            return;
        }
        // A null result means nothing is rendered.
        h loadedAd = this.nativeAd.b();
        if (loadedAd != null) {
            // adView is created once in loadAd and reused by every showAd, so its old children
            // must go before new ad data is bound to it.
            if (adView != null) {
                adView.removeAllViews();
            }
            // Takes out the ad view that an earlier showAd placed in the container.
            container.removeAllViews();
            adData = loadedAd;
            // Impression and click are reported to EventReporter with two values read from adInfo;
            // the video callbacks only log.
            adData.a(new e() {
                @Override
                public void a(ATNativeAdView atNativeAdView, com.anythink.core.b.a_2 adInfo) {
                    EventReporter.reportFeedAdExposure("game_exposed_feed", "YOUR_NATIVE_PLACEMENT_ID", adInfo.c(), adInfo.a());
                    Log.i(TAG, "native ad onAdImpressed:\n" + adInfo.toString());
                }
                @Override
                public void b(ATNativeAdView atNativeAdView, com.anythink.core.b.a_2 adInfo) {
                    EventReporter.reportAdClick("game_exposed_feed", "YOUR_NATIVE_PLACEMENT_ID", "template_ad", adInfo.c(), adInfo.a());
                    Log.i(TAG, "native ad onAdClicked:\n" + adInfo.toString());
                }
                @Override
                public void a(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }
                @Override
                public void b(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }
                @Override
                public void a(ATNativeAdView atNativeAdView, int progress) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });
            // 关闭按钮事件
            adData.a(new c() {
                @Override
                public void a(final ATNativeAdView view, com.anythink.core.b.a_2 adInfo) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // Detaches the view from whatever parent holds it, then empties and hides the
                    // container; only the render callback in a later showAd makes the container
                    // visible again.
                    if (view.getParent() != null) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);
                    }
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            });
            adData.a(adView, new com.anythink.nativead.api.b() {
                @Override
                public View a(Context context, int networkFirmId) {
                    Log.e(TAG, "createView");
                    return new FrameLayout(getContext());
                }

                @Override
                public void a(View view, com.anythink.nativead.b.a_2 nativeAd) {
                    View mediaView = nativeAd.getAdMediaView();
                    // Only express ads are placed; for other ads nothing is added and the
                    // container keeps its visibility. Both parent removals are needed because
                    // Android throws IllegalStateException when a view that already has a parent
                    // is added.
                    if (nativeAd.isNativeExpress()) {
                        if (mediaView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) mediaView.getParent();
                            parent.removeView(mediaView);
                        }
                        FrameLayout frameLayout = (FrameLayout)view;
                        frameLayout.addView(mediaView);
                        if (frameLayout.getParent() != null) {
                            ViewGroup parent = (ViewGroup) frameLayout.getParent();
                            parent.removeView(frameLayout);
                        }

                        // Full width with content height; setting the container visible here
                        // undoes the GONE set by the close handler.
                        container.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        adView.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 绑定View
            adData.a(adView);
        }
    }

    private Context getContext() {
        return activityRef.get();
    }
}
