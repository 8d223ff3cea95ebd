/*
 * Reports whether a call repeats within a given interval of the previous one, keeping the last
 * time per call site or per caller-chosen key in one shared map. Each check records the current
 * time even when it returns true, so calls that keep coming faster than the interval keep
 * returning true. Once the map holds more than 1000 entries it is emptied, and every call site
 * counts as new again.
 */
package com.mirenor.mclibrary.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Throttle {
    private static final Map<String, Long> lastCallTimes = new HashMap<>();

    public static boolean isWithinInterval(long intervalMillis){
        if (lastCallTimes.size() > 1000) {
            lastCallTimes.clear();
        }
        // Element 1 is the caller of this method, and its file name plus line number forms the
        // key, such as "MainActivity.java42". When the call comes from isWithinIntervalForKey with
        // an empty key, element 1 is that method, so all such calls share one key.
        StackTraceElement element = new Throwable().getStackTrace()[1];
        String caller = element.getFileName() + element.getLineNumber();
        Long lastCallTime = lastCallTimes.get(caller);
        // A first call compares against 0, which gives a very large difference, so it returns
        // false.
        if (lastCallTime == null) {
            lastCallTime = 0L;
        }
        long currentTime = System.currentTimeMillis();
        lastCallTimes.put(caller, currentTime);
        long diffMillis = currentTime - lastCallTime;
        // Both bounds are exclusive, so two calls in the same millisecond also return false.
        return 0 < diffMillis && diffMillis < intervalMillis;
    }
    public static boolean isWithinIntervalForKey(long intervalMillis, String key) {
        if (lastCallTimes.size() > 1000) {
            lastCallTimes.clear();
        }
        if (TextUtils.isEmpty(key)) {
            return isWithinInterval(intervalMillis);
        }
        Long lastCallTime = lastCallTimes.get(key);
        if (lastCallTime == null) {
            lastCallTime = 0L;
        }
        long currentTime = System.currentTimeMillis();
        lastCallTimes.put(key, currentTime);
        long diffMillis = currentTime - lastCallTime;
        return 0 < diffMillis && diffMillis < intervalMillis;
    }
}
