package org.cocos2dx.lib;

import android.content.Context;

/**
 * Keeps the application context, set once at the app's start.
 */
public class ContextHolder {
    private static Context context;

    public static void initial(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
