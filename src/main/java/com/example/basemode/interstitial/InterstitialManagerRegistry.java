/*
 * Keeps one InterstitialManager per string key in a static singleton, so separate callers can
 * share a manager by key. Every method rejects an empty key and logs it: getManager returns null,
 * putManager does nothing and hasManager returns false.
 */
package com.example.basemode.interstitial;

import android.text.TextUtils;

import com.mirenor.mclibrary.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InterstitialManagerRegistry {

    private static final String TAG = "InterstitialManagerRegistry";
    private static InterstitialManagerRegistry sInstance;
    private Map<String, InterstitialManager> managers = new HashMap<>();

    private InterstitialManagerRegistry() {

    }

    /**
     * The second null check runs under the class lock, so two threads that both saw null on the
     * first check still construct only one registry.
     */
    public static InterstitialManagerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (InterstitialManagerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new InterstitialManagerRegistry();
                }
            }
        }
        return sInstance;
    }

    public InterstitialManager getManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            Logger.logChunked(TAG, "getInterstitialManager,activityKey is empty");
            return null;
        }
        if (!managers.containsKey(activityKey)) {
            return null;
        }
        return managers.get(activityKey);
    }

    /**
     * The first manager stored for a key wins, and a later put with the same key is ignored rather
     * than replacing it. A null manager is never stored, so a null from getManager means the key
     * is absent or empty.
     */
    public void putManager(String activityKey, InterstitialManager interstitialManager) {
        if (TextUtils.isEmpty(activityKey)) {
            Logger.logChunked(TAG, "putInterstitialManager,activityKey is empty");
            return;
        }
        if (interstitialManager == null) {
            Logger.logChunked(TAG, "putInterstitialManager,interstitialManager is null");
            return;
        }
        if (!hasManager(activityKey)) {
            managers.put(activityKey, interstitialManager);
        }
    }

    public boolean hasManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            Logger.logChunked(TAG, "containsKey,activity is null");
            return false;
        }
        return managers.containsKey(activityKey);
    }

}
