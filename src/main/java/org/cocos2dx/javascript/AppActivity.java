package org.cocos2dx.javascript;

import android.os.Bundle;

import com.example.basemode.interstitial.InterstitialManager;
import com.example.basemode.interstitial.InterstitialManagerRegistry;
import com.example.basemode.reward.RewardManager;
import com.example.basemode.reward.RewardManagerRegistry;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's screen. The engine runs the game's script, which calls the app through AdHelper with
 * this activity; the app answers the script through callNative.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
