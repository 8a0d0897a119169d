/*
 * Holds one process-wide list of activities, reached through getInstance; add and remove lock that
 * instance, so calls from several threads do not interleave.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open plug-in activities.
 */
public class ActivityUtil {
    private static final ActivityUtil INSTANCE = new ActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes only the first equal entry.
        activities.remove(activity);
    }
}
