/*
 * Reads device and package facts: dp-to-pixel conversion, the app's version name, and a
 * distribution channel taken from the "UMENG_CHANNEL" manifest meta-data. getChannel prefers the
 * value stored as a string and falls back to reading the same key as an int. The fallback is
 * needed because a numeric meta-data value is stored as an integer, and Bundle.getString returns
 * null for it. Channel lookups use the context from ApplicationHolder.
 */
package com.mirenor.mclibrary.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;

import com.mirenor.mclibrary.app.ApplicationHolder;

public class DeviceInfo {

    private static final Point screenSize = new Point();
    private static int channelCache = 0;

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns dp times the density as a float, and the cast truncates it: 10 dp
        // at density 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails.
        return null;
    }

    public static String getChannel() {
        try {
            String channelName = getChannelName();
            // The order is: a non-empty name; otherwise a positive id as decimal text; otherwise
            // the name itself, which may be null or empty. Any exception gives "".
            return !TextUtils.isEmpty(channelName) ?
                    channelName : getChannelId() > 0 ? String.valueOf(getChannelId()) : channelName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getChannelName() {
        Context context = ApplicationHolder.getContext();
        // Returns null with no context, "" when the package or its meta-data is missing, and
        // otherwise whatever getString returns for the key.
        if (context == null) {
            return null;
        }
        String channelName = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                final ApplicationInfo ai = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    channelName = ai.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getPackageName() {
        return ApplicationHolder.getContext().getPackageName();
    }

    /**
     * Returns 0 when there is no context, the package is not found, there is no meta-data, or the
     * key is absent or not an int.
     */
    private static int getChannelId() {
        Context context = ApplicationHolder.getContext();
        if (context != null && !TextUtils.isEmpty("UMENG_CHANNEL")) {
            int channelId = 0;
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    final String packageName = getPackageName();
                    final ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        channelId = ai.metaData.getInt("UMENG_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return channelId;
        }
        return 0;
    }

}
