/*
 * Wraps one SharedPreferences file in a process-wide singleton so callers can save and read string
 * values, including a dedicated configurator entry. The first getInstance call binds the store to
 * the application context and opens the file, and later calls reuse it and ignore their context
 * argument. Writes use apply, so they return before the data reaches disk.
 */
package org.cocos2dx.lib.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ShareUtil {
    // share key of configurator
    private static final String SHARE_KEY_CONFIGURATOR = "configurator";

    /***
     * Shared file name
     */
    private static final String SHARE_NAME = "event_xyz";

    private Context mContext;
    private SharedPreferences mSharedPref;

    private ShareUtil(Context context) {
        // Keeping the application context rather than the caller's means the singleton does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();

        initShare();
    }

    /**
     * Volatile is needed for the double-checked locking below, so other threads see a fully built
     * instance.
     */
    private static volatile ShareUtil mInstance;

    public static ShareUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ShareUtil.class) {
                if (mInstance == null) {
                    mInstance = new ShareUtil(context);
                }
            }
        }
        return mInstance;
    }

    private void initShare() {
        if (mContext == null) {
            return;
        }

        if (mSharedPref == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            mSharedPref = mContext.getSharedPreferences(SHARE_NAME, 0);
        }
    }

    /***
     * Save the configurator
     */
    public void setConfigurator(String configurator) {
        // A null or empty value is dropped, so this method cannot erase a stored configurator.
        if (TextUtils.isEmpty(configurator)) {
            return;
        }

        if (mSharedPref == null) {
            return;
        }

        mSharedPref.edit().putString(SHARE_KEY_CONFIGURATOR, configurator).apply();
    }

    /**
     * Get the configurator
     */
    public String getConfigurator() {
        // Null here means the store is unavailable, while a key that was never saved yields an
        // empty string.
        if (mSharedPref == null) {
            return null;
        }

        return mSharedPref.getString(SHARE_KEY_CONFIGURATOR, "");
    }

    /***
     * Save param
     *
     * @param key
     *            Key name
     * @param value
     *            value content
     */
    public void setParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An empty value is ignored and any earlier value for the key stays in place.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (mSharedPref == null) {
            return;
        }

        mSharedPref.edit().putString(key, value).apply();
    }

    /***
     * 获取
     *
     * @param key
     *            key name
     */
    public String getParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (mSharedPref == null) {
            return "";
        }
        return mSharedPref.getString(key, "");
    }

    /**
     * 清除
     *
     */
    @SuppressLint("CommitPrefEdits")
    public void clear() {
        if (mSharedPref != null) {
            // This removes every key in the file, including the configurator.
            mSharedPref.edit().clear().apply();
        }

    }
}
