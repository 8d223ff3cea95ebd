/*
 * Process-wide registry that maps an activity key string to its SplashController, created lazily
 * by getInstance with a double-checked lock. Every method logs and rejects an empty key.
 */
package com.example.basemode.ad.splash;

import android.text.TextUtils;

import com.example.basemode.ad.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class SplashManager {
    private final static String TAG = "SplashManager";

    /**
     * Holds one controller per key, and no method here removes an entry.
     */
    private Map<String, SplashController> controllers = new HashMap<>();

    private static SplashManager instance;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }


     public SplashController getController(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "getSplashManager,activityKey is empty");
            return null;
        }
        // Returns null both for an unknown key and for an empty one, so callers cannot tell the
        // two apart from the result.
        return controllers.containsKey(activityKey) ? controllers.get(activityKey) : null;
    }


     public void putController(String activityKey, SplashController controller) {

        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "putSplashManager,activityKey is empty");
            return;
        }

        // A null controller is logged and ignored, leaving any existing entry for the key
        // untouched.
        if (controller == null) {
            AppLog.logInfo(TAG, "putSplashManager,SplashManager is null");
            return;
        }

        // A later controller for the same key replaces the earlier one, whose ad may be shown.
        controllers.put(activityKey, controller);
    }


     public boolean containsKey(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "containsKey,activity is null");
            return false;
        }
        // As in getController, an empty key is rejected before the map is consulted, here by
        // returning false.
        return controllers.containsKey(activityKey);
    }
}
