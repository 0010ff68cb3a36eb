/*
 * Keeps one process-wide registry of live activities. Activities are added without duplicates and
 * removed as they go, and AppExit finishes every activity still registered and empties the list.
 */
package com.jalratra.library.app.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's open activities so that they can all be finished at once.
 */
public class AppManager {
    /**
     * Volatile, so the double-checked locking in getAppManager never hands out a partly
     * constructed instance.
     */
    private static volatile AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void AppExit(Context context) {
        List<Activity> copy;
        synchronized (this) {
            // The list is copied and cleared under the lock, and the activities are finished
            // outside it. A removeActivity call made while an activity finishes therefore cannot
            // change the list being iterated.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
