/*
 * Holds the two base URLs that request paths are appended to, and picks one on each getHost call
 * from the public useTestHost flag.
 */
package com.xyz.event.api;

import android.text.TextUtils;

import com.xyz.event.util.Logger;

public class ApiConfig {
    private static String testHost = "http://203.0.113.10:6159";
    private static String productionHost = "https://events.example";
    public static boolean useTestHost = false;

    public static String getHost() {
        return useTestHost ? testHost : productionHost;
    }

    /**
     * 设置测试环境host
     */
    public static void setTestHost(String host) {
        if (!isValidHost(host)) {
            Logger.warn("Api", "host is invalid!");
            return;
        }
        testHost = host;
    }

    /**
     * 设置生产环境host
     */
    public static void setProductionHost(String host) {
        if (!isValidHost(host)) {
            Logger.warn("Api", "host is invalid!");
            return;
        }
        productionHost = host;
    }

    private static boolean isValidHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (!host.startsWith("http")) {
            return false;
        }
        return true;
    }
}
