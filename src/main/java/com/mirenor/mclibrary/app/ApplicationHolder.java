/*
 * Static holder for the Application instance: App.onCreate sets it, and code anywhere reads it
 * when it needs a context without being passed one.
 */
package com.mirenor.mclibrary.app;

import android.app.Application;
import android.content.Context;

public class ApplicationHolder {
    private static Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before setApplication.
        return application.getApplicationContext();
    }
}
