/*
 * Wraps android.util.Log behind a global enabled switch and silently drops calls with an empty tag
 * or message.
 */
package com.example.basemode.ad.log;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {

    /**
     * This is public and mutable, and setting it to false turns every method here into a no-op.
     */
    public static boolean enabled = true;

    public static void logRead(String content) {
        if(!enabled) return;
        if(TextUtils.isEmpty(content)) return;
        // Logged at error level under the fixed tag "READ : ".
        Log.e("READ : ", content);
    }

    public static void logInfo(String TAG, String content) {
        if(!enabled) return;
        if(TextUtils.isEmpty(TAG) || TextUtils.isEmpty(content)) return;
        Log.i(TAG, content);
    }

    public static void logError(String TAG, String content) {
        if(!enabled) return;
        if(TextUtils.isEmpty(TAG) || TextUtils.isEmpty(content)) return;
        Log.e(TAG, content);
    }
}
