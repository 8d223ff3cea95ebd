/*
 * Stores longs, strings and booleans in one multi-process MMKV instance with the ID "Sp_cocos",
 * opened lazily. Every accessor first runs ensureInitialized, which has MmkvHelper initialize MMKV
 * with the application from ApplicationHolder and then opens the instance once. Exceptions from
 * that setup are printed, and the accessor then goes on to use mmkv.
 */
package com.mirenor.mclibrary.util;

import com.google.gson.Gson;
import com.mirenor.mclibrary.app.ApplicationHolder;
import com.tencent.mmkv.MMKV;

public class Prefs {
    private static MMKV mmkv;
    private static Gson gson;

    private static void ensureInitialized() {
        MmkvHelper.initIfNeeded(ApplicationHolder.getApplication());
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from opening it twice.
        if (mmkv == null) {
            synchronized (Prefs.class) {
                if (mmkv == null) {
                    mmkv = MMKV.mmkvWithID("Sp_cocos", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        gson = new Gson();
    }

    public static void putLong(String key, long value) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static void putString(String key, String value) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mmkv.decodeLong(key, defaultValue);
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getString(String key) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mmkv.decodeString(key, "");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void clear() {
        try {
            ensureInitialized();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every key in the "Sp_cocos" instance.
        mmkv.clearAll();
    }
}
