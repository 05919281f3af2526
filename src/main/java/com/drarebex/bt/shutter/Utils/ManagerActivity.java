/*
 * Holds one process-wide list of activities that screens add themselves to, so that later every
 * screen of one class, or all of them, can be finished and dropped in one call. Entries leave the
 * list only through finishActivity or finishAllActivity.
 */
package com.drarebex.bt.shutter.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that login, sign-out and sharing can close them together.
 */
public class ManagerActivity {
    /**
     * Created eagerly with the class, so getManager never returns null and every caller shares one
     * list.
     */
    private static final ManagerActivity manager = new ManagerActivity();
    private final List<Activity> activities = new ArrayList<>();

    public static ManagerActivity getManager() {
        return manager;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so that removing from the real list inside the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match: subclasses of cls stay open.
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
