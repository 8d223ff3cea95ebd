/*
 * Wraps android.util.Log behind a global enabled switch. logError writes at error level, with the
 * tag wrapped in a fixed prefix and suffix. logChunked writes long messages at info level in
 * pieces of 3 * 1024 characters.
 */
package com.mirenor.mclibrary.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (enabled) {
            // "" + msg turns a null message into the text "null".
            Log.e("lqf-" + tag + "==", "" + msg);
        }
    }

    public static void logChunked(String tag, String msg) {
        if (enabled) {
            // A null or empty tag or message writes nothing.
            if (tag == null || tag.length() == 0
                    || msg == null || msg.length() == 0)
                return;
            int segmentSize = 3 * 1024;
            long length = msg.length();
            if (length <= segmentSize) {// 长度小于等于限制直接打印
                Log.i(tag, msg);
            } else {
                // For a 7000-character message this writes two 3072-character pieces, and the
                // remaining 856 are written after the loop.
                while (msg.length() > segmentSize) {// 循环分段打印日志
                    String logContent = msg.substring(0, segmentSize);
                    msg = msg.substring(segmentSize);
                    Log.i(tag, logContent);
                }
                Log.i(tag, msg);// 打印剩余日志
            }
        }
    }
}
