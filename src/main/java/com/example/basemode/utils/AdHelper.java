/*
 * Static glue between Android activities, ad managers and a Cocos JavaScript game. Results reach
 * the game through a reflective call to callNative on org.cocos2dx.javascript.AppActivity, with a
 * JSON string holding an action code, a result code and sometimes music and sound flags.
 * Interstitial and rewarded ads come from registries keyed by the activity's canonical class name,
 * and a call does nothing when no manager is registered for that key. Native ads are placed as a
 * bottom strip on the decor view and kept in a static list until removeNativeAdViews takes them
 * off. Every reflective call catches any failure and only prints it.
 */
package com.example.basemode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.b.a_2;
import com.anythink.core.b.o;
import com.example.analytics.EventReporter;
import com.example.basemode.interstitial.InterstitialManager;
import com.example.basemode.interstitial.InterstitialManagerRegistry;
import com.example.basemode.nativead.NativeAdManager;
import com.example.basemode.nativead.NativeLoadCallback;
import com.example.basemode.reward.RewardAdListener;
import com.example.basemode.reward.RewardLoadListener;
import com.example.basemode.reward.RewardManager;
import com.example.basemode.reward.RewardManagerRegistry;
import com.example.basemode.service.NotificationService;
import com.mirenor.mclibrary.util.Prefs;
import com.mirenor.mclibrary.util.common.DeviceInfo;
import com.xyz.event.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdHelper {
    /**
     * Shared across all activities; it holds each container added by addNativeAdView, keeping
     * those views referenced until removeNativeAdViews clears it.
     */
    private static List<View> addedViews = new ArrayList<>();

    public static void logEvent(String name) {
        EventReporter.reportEvent(name);
    }

    /**
     * Sends the stored music and sound switches to the game under action 106. Both settings
     * default to on when never saved, and each is encoded as 1 for on and 2 for off.
     */
    public static void sendMusicState() {
        boolean musicOn = Prefs.getBoolean("key_mine_music", true);
        boolean soundOn = Prefs.getBoolean("key_mine_music_sound", true);
        try {
            // Looked up by name at run time, so this class compiles without the game code; if the
            // class or method is absent, the exception is caught below and nothing is sent.
            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");

            Method method = cls.getMethod("callNative", String.class);
            JSONObject json = new JSONObject();
            json.put("action", 106);
            json.put("result", 1);
            if (musicOn) {
                json.put("musicOnoff", 1);
            } else {
                json.put("musicOnoff", 2);
            }
            if (soundOn) {
                json.put("soundOnoff", 1);
            } else {
                json.put("soundOnoff", 2);
            }
            // The Class object is passed as the receiver, which reflection ignores only for a
            // static method, so callNative has to be static on AppActivity.
            method.invoke(cls, json.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Any exception from startService, such as the platform refusing a start while the app is in
     * the background, is swallowed, so callers get no sign that the service did not start.
     */
    public static void startNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        try {
            context.startService(intent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the interstitial registered for this activity if one is loaded; otherwise it only
     * starts a load and shows nothing, so a later call is needed to display it.
     */
    public static void showInterstitial(Activity activity) {
        String key = activity.getClass().getCanonicalName();
        InterstitialManager manager = InterstitialManagerRegistry.getInstance().getManager(key);
        if (manager == null) {
            return;
        }
        if (manager.isReady()) {
            manager.show(activity);
        } else {
            manager.load();
        }
    }

    /**
     * Same payload as sendMusicState, except that the action code is 105.
     */
    public static void sendSoundState() {
        try {
            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");

            Method method = cls.getMethod("callNative", String.class);
            JSONObject json = new JSONObject();
            json.put("action", 105);
            json.put("result", 1);

            boolean musicOn = Prefs.getBoolean("key_mine_music", true);
            boolean soundOn = Prefs.getBoolean("key_mine_music_sound", true);
            if (musicOn) {
                json.put("musicOnoff", 1);
            } else {
                json.put("musicOnoff", 2);
            }
            if (soundOn) {
                json.put("soundOnoff", 1);
            } else {
                json.put("soundOnoff", 2);
            }
            method.invoke(cls, json.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * General form of the calls above, for any action and result pair with no extra fields.
     */
    public static void sendNativeAction(int action, int result) {
        try {
            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");

            Method method = cls.getMethod("callNative", String.class);
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("result", result);
            method.invoke(cls, json.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Plays the rewarded video registered for this activity, loading it first when it isn't ready.
     * It sends action 100 with result 1 to the game only when the reward callback fired before the
     * ad closed.
     */
    public static void showRewardVideo(Activity activity) {
        String key = activity.getClass().getCanonicalName();
        RewardManager manager = RewardManagerRegistry.getInstance().getManager(key);
        if (manager == null) {
            return;
        }

        // A one-element array lets the anonymous listeners, which can capture only effectively
        // final locals, set the flag that onAdClosed reads; both the ready path and the
        // load-then-show path use it.
        final boolean[] rewardGranted = {false};

        if (manager.isReady()) {
            manager.show(activity, new RewardAdListener() {
                @Override
                public void onPlayFailed(o error, a_2 adInfo) {

                }

                @Override
                public void onRewardGranted(a_2 adInfo) {

                    rewardGranted[0] = true;
                }

                @Override
                public void onAdShown(a_2 adInfo) {
                    EventReporter.reportRewardVideoExposure("game_fragment", "b611b24583aaad", adInfo.c(), adInfo.a());
                }

                @Override
                public void onAdClosed(a_2 adInfo) {
                    // If the ad is closed before the reward callback, no message at all is sent to
                    // the game, neither success nor failure.
                    if (rewardGranted[0]) {
                        try {
                            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");

                            Method method = cls.getMethod("callNative", String.class);
                            JSONObject json = new JSONObject();
                            json.put("action", 100);
                            json.put("result", 1);
                            method.invoke(cls, json.toString());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // The next video is preloaded after every close, rewarded or not, so it is
                    // ready for the following call.
                    manager.preload();
                }

                @Override
                public void onAdClicked(a_2 adInfo) {
                    EventReporter.reportAdClick("game_fragment", "b611b24583aaad", "rewarded_video_ad", adInfo.c(), adInfo.a());

                }

                @Override
                public void onPlayEnd(a_2 adInfo) {

                }

                @Override
                public void onDeeplink(a_2 adInfo, boolean success) {

                }
            });
        } else {
            // Request events in this branch use the game_fragment_start tag, while exposure and
            // click events use game_fragment.
            EventReporter.reportRewardVideoRequestStart("game_fragment_start", "b611b24583aaad");
            manager.load(activity, new RewardLoadListener() {
                @Override
                public void onLoaded() {
                    EventReporter.reportRewardVideoRequestSuccess("game_fragment", "b611b24583aaad");
                    // Shows the video as soon as the load succeeds, with a listener that mirrors
                    // the one above.
                    manager.show(activity, new RewardAdListener() {
                        @Override
                        public void onPlayFailed(o error, a_2 adInfo) {

                        }

                        @Override
                        public void onRewardGranted(a_2 adInfo) {

                            rewardGranted[0] = true;
                        }

                        @Override
                        public void onAdShown(a_2 adInfo) {

                            EventReporter.reportRewardVideoExposure("game_fragment", "b611b24583aaad", adInfo.c(), adInfo.a());
                        }

                        @Override
                        public void onAdClosed(a_2 adInfo) {
                            if (rewardGranted[0]) {
                                try {
                                    Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");
                                    // The literal holds the same action 100, result 1 payload that
                                    // the other branch builds with JSONObject.
                                    String jsonStr = "{\"action\":100,\"result\":1}";
                                    cls.getMethod("callNative", String.class).invoke(cls, jsonStr);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }


                            manager.preload();
                        }

                        @Override
                        public void onAdClicked(a_2 adInfo) {
                            EventReporter.reportAdClick("game_fragment", "b611b24583aaad", "rewarded_video_ad", adInfo.c(), adInfo.a());
                        }

                        @Override
                        public void onPlayEnd(a_2 adInfo) {

                        }

                        @Override
                        public void onDeeplink(a_2 adInfo, boolean success) {

                        }
                    });
                }

                @Override
                public void onLoadFailed(o error) {
                    // A toast tells the user that fetching the video failed and to try again;
                    // nothing goes to the game, so it gets no result for this attempt.
                    Toast.makeText(activity, "视频获取失败，再试一次", Toast.LENGTH_SHORT).show();
                    EventReporter.reportRewardVideoRequestFail("game_fragment_start", "b611b24583aaad", error.e());
                }
            });
        }
    }

    /**
     * Shows a native strip only on tall screens, where full display height divided by width is at
     * least 2: 1080 by 2340 (2.17) passes, while 1080 by 1920 (1.78) and any landscape size are
     * skipped.
     */
    static public void showNativeAd(Activity activity) {
        Logger.error("showNativeAd");
        Point screenResolution = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screenResolution);
        float scale = screenResolution.y / (float) screenResolution.x;
        if (scale < 2) {
            Logger.error("宽高比不足，不予展示");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        // The container is attached and tracked before the manager receives it, so
        // removeNativeAdViews can take it off even if no ad ever loads.
        addNativeAdView(activity, container);
        NativeAdManager nativeManager = new NativeAdManager(1, activity, container, new NativeLoadCallback() {
            @Override
            public void onLoaded() {
                Logger.error("onNativeAdLoaded");
            }
        });
        nativeManager.renderFullBleed();
        Logger.error("nativeManager done");
    }

    static private void addNativeAdView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        try {
            ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // The strip is 240 dp high and pushed down by the real display height minus that
            // amount, so it sits at the bottom edge; if dpToPx gives 720 for 240 dp, a 2340-pixel
            // display gets a top margin of 1620.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(activity, 240.0F));
            Point screenResolution = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(screenResolution);
            layoutParams.topMargin = screenResolution.y - DeviceInfo.dpToPx(activity, 240.0F);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            decorViewGroup.addView(view, layoutParams);
            // Only views that were actually added get tracked, because an exception in addView
            // skips this line.
            addedViews.add(view);
        } catch (Exception e) {

        }
    }

    /**
     * Call with the same activity that was passed to showNativeAd, so the views are looked up in
     * that activity's decor view.
     */
    public static void removeNativeAdViews(Activity activity) {
        if (addedViews == null && addedViews.size() == 0) {
            return;
        }
        try {
            ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // Removes every tracked view from this activity's decor view, then stops tracking them.
            for (int i = 0; i < addedViews.size(); i++) {
                decorViewGroup.removeView(addedViews.get(i));
            }
            // Clearing only after the loop keeps the indices stable while views are removed; if
            // removeView throws partway, the clear is skipped and the views stay tracked.
            addedViews.clear();

        } catch (Exception e) {

        }
    }

}
