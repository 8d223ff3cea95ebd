package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Consumer;

import com.example.basemode.activity.MineActivity;
import com.example.basemode.activity.MineRealAcitvity;
import com.example.basemode.interstitial.InterstitialManager;
import com.example.basemode.interstitial.InterstitialManagerRegistry;
import com.example.basemode.reward.RewardManager;
import com.example.basemode.reward.RewardManagerRegistry;
import com.example.basemode.utils.AdHelper;
import com.mirenor.mclibrary.app.AppActivityManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's screen. The engine runs the game's script, which calls the app through the static
 * entries below, each handing this activity to AdHelper; the app answers the script through
 * callNative.
 */
public class AppActivity extends Cocos2dxActivity {
    /** The running game screen, which the script's static entries act on. */
    private static AppActivity running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
        AppActivityManager.getInstance().register(this);
        // AdHelper looks the managers up under this class's canonical name. A manager registered
        // earlier under the name is kept, and preloaded again here.
        String key = AppActivity.class.getCanonicalName();
        if (!RewardManagerRegistry.getInstance().hasManager(key)) {
            RewardManagerRegistry.getInstance().putManager(key, new RewardManager(this));
        }
        RewardManagerRegistry.getInstance().getManager(key).preload();
        if (!InterstitialManagerRegistry.getInstance().hasManager(key)) {
            InterstitialManagerRegistry.getInstance().putManager(key, new InterstitialManager(this, "YOUR_INTERSTITIAL_PLACEMENT_ID"));
        }
        InterstitialManagerRegistry.getInstance().getManager(key).load();
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().unregister(this);
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    // The script's entries, called by the engine's static-call bridge from its own thread.

    public static void showRewardVideo() {
        onGame(AdHelper::showRewardVideo);
    }

    public static void showInterstitial() {
        onGame(AdHelper::showInterstitial);
    }

    public static void showNativeAd() {
        onGame(AdHelper::showNativeAd);
    }

    public static void removeNativeAdViews() {
        onGame(AdHelper::removeNativeAdViews);
    }

    public static void startNotificationService() {
        onGame(AdHelper::startNotificationService);
    }

    public static void openMineReal() {
        onGame(game -> game.startActivity(new Intent(game, MineRealAcitvity.class)));
    }

    public static void openMine() {
        onGame(game -> game.startActivity(new Intent(game, MineActivity.class)));
    }

    /** Runs the task with the running game screen on its UI thread; without one, nothing runs. */
    private static void onGame(final Consumer<AppActivity> task) {
        final AppActivity game = running;
        if (game != null) {
            game.runOnUiThread(() -> task.accept(game));
        }
    }

    /**
     * Hands the json to the game's script (its window.nativeCallback) on the engine's thread.
     */
    public static void callNative(final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.nativeCallback(" + json + ")");
            }
        });
    }
}
