/*
 * Reads app and device identifiers from the package manager, the Build constants and the secure
 * settings, and caches each one in a static field so later calls skip the lookup. A field still at
 * its initial value (0 or empty) counts as not yet read. So a value that really is 0, empty or
 * null is looked up again on every call.
 */
package com.dorvalor.plugin.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceInfo {

    private static int versionCode;
    private static String versionName = "";
    private static String packageName = "";
    private static String sdkVersion = "";
    private static String osVersion = "";
    private static String androidId = "";
    private static String extraInfo = "";

    /**
     * On failure this returns -1 without caching it, so the next call retries. A real versionCode
     * of 0 is never cached.
     */
    public static int getVersionCode(Context context) {
        if (versionCode == 0) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                return versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            if (TextUtils.isEmpty(versionName)) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                // A null versionName is stored and returned as null. Because isEmpty treats null
                // as empty, the next call looks it up again.
                versionName = info.versionName;

            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Context context) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                packageName = info.packageName;

            }
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            // SDK_INT 30, for example, is cached as the string "30".
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }


    public static String getAndroidId(Context context) {
        try {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null lookup or any exception leaves the cache empty and returns "", so the next
            // call queries the settings again.
            if (androidId == null) {
                androidId = "";
            }
        }
        } catch (Exception e) {
            androidId = "";
        }
        return androidId;
    }
}
