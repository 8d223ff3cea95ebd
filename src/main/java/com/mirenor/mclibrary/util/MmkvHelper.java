/*
 * Initializes MMKV once per process in an "mmkv_2" folder under the app files directory. A failed
 * attempt leaves the flag false, so the next initIfNeeded call tries again.
 */
package com.mirenor.mclibrary.util;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {
    private static boolean initialized = false;

    public static void initIfNeeded(Application application) {
        if (!initialized) {
            initialize(application);
        }
    }

    public static void initialize(Application application) {
        try {
            MMKV.initialize(application.getFilesDir().getAbsolutePath() + "/mmkv_2");
            initialized = true;
        } catch (Throwable t) {
            initialized = false;
            t.printStackTrace();
        }
    }
}
