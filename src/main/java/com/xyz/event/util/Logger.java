/*
 * Thin wrappers over Android's Log; the "" prefix turns a null message into the text "null".
 */
package com.xyz.event.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "XYZ";

    public static void error(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, "" + msg);
    }
}
