/*
 * Maps string keys to RewardManager instances in a static singleton, so callers can reuse a
 * manager by key. Each method logs and rejects an empty key: getManager returns null, putManager
 * stores nothing and hasManager returns false.
 */
package com.example.basemode.reward;

import android.text.TextUtils;

import com.example.basemode.ad.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class RewardManagerRegistry {

    private static final String TAG = "RewardManagerRegistry";
    private static RewardManagerRegistry sInstance;
    private Map<String, RewardManager> rewardManagerMap = new HashMap<>();

    private RewardManagerRegistry() {

    }

    /**
     * Creation is checked again inside the class lock, so concurrent first calls that both see
     * null still construct a single registry.
     */
    public static RewardManagerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (RewardManagerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new RewardManagerRegistry();
                }
            }
        }
        return sInstance;
    }

    public RewardManager getManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "getRewardManager,activityKey is empty");
            return null;
        }
        if (!rewardManagerMap.containsKey(activityKey)) {
            return null;
        }
        return rewardManagerMap.get(activityKey);
    }

    /**
     * Keeps the first manager put for a key and ignores later ones for that key; null managers are
     * refused, so a null from getManager always means no entry.
     */
    public void putManager(String activityKey, RewardManager rewardManager) {
        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "putRewardManager,activityKey is empty");
            return;
        }
        if (rewardManager == null) {
            AppLog.logInfo(TAG, "putRewardManager,RewardManager is null");
            return;
        }
        if (!hasManager(activityKey)) {
            rewardManagerMap.put(activityKey, rewardManager);
        }
    }

    public boolean hasManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            AppLog.logInfo(TAG, "containsKey,activity is null");
            return false;
        }
        return rewardManagerMap.containsKey(activityKey);
    }

}
