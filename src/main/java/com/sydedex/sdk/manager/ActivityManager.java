/*
 * Static list of live SDK screens, which lets a bridge call finish every open screen of a given
 * class.
 */
package com.sydedex.sdk.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, so that an answer from a page can close the screen that shows it.
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes the first equal entry only, so a screen added twice stays in the list once.
        activities.remove(activity);
    }

    public static void finishActivity(Class<? extends Activity> activityClass) {
        // Loops over a copy so that a removal during the loop cannot throw
        // ConcurrentModificationException; every instance of the class, subclasses included, is
        // finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activityClass.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
