/*
 * Ends the app: finishAllExcept(null) finishes every registered activity, since no class equals
 * null, then killProcess ends the process.
 */
package com.mirenor.mclibrary.app;

import android.content.Context;
import android.os.Process;

public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /** Finishes every activity and ends the app's process. */
    public void exitApp(Context context) {
        AppActivityManager.finishAllExcept(null);
        Process.killProcess(Process.myPid());
    }
}
