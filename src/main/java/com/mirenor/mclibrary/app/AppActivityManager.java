package com.mirenor.mclibrary.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the created activities so that they can be finished together. */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    List<Activity> getActivities() {
        return activities;
    }

    /** Finishes every registered activity except those of the given class (null keeps none). */
    public static void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(instance.activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }
}
