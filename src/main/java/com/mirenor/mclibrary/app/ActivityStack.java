/*
 * Both methods scan the list that AppActivityManager hands out directly, so refresh edits the
 * registry itself. isAlive matches by class name alone.
 */
package com.mirenor.mclibrary.app;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;

/** Looks up the live activities registered with AppActivityManager. */
public class ActivityStack {

    /** Drops the activities that are finishing or destroyed. */
    public static void refresh() {
        // Removing through the iterator avoids ConcurrentModificationException on the live list.
        Iterator<Activity> it = AppActivityManager.getInstance().getActivities().iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }

    public static boolean isAlive(Context context, String className) {
        for (Activity activity : AppActivityManager.getInstance().getActivities()) {
            // Compares fully qualified names and ignores finishing state, so unless refresh ran
            // first, a finishing activity still counts.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
