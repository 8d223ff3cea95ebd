// Stand-in for the UMeng wrapper com.agg.next.umeng.UMManager (not served): sets nothing up, sends nothing.
package com.agg.next.umeng;

import android.content.Context;

public class UMManager {
    private static UMManager instance;

    public static synchronized UMManager getInstance(Context context) {
        if (instance == null) {
            instance = new UMManager();
        }
        return instance;
    }

    public void init() {
    }

    public void setLogEnabled(boolean enabled) {
    }
}
