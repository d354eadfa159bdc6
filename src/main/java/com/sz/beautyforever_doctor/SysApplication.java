/*
 * Keeps a lazily created single list of activities. Screens add themselves, and exit finishes them
 * in the order they were added.
 */
package com.sz.beautyforever_doctor;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the login screens, so a finished login (or back on a login screen) closes them all.
 * exit() only finishes them; it does not end the process.
 */
public class SysApplication {
    private static SysApplication instance;
    private List<Activity> activities = new LinkedList<>();

    private SysApplication() {
    }

    /**
     * The instance is created on the first call; every later call returns the same one.
     */
    public static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * An activity added twice is finished once, because isFinishing is true the second time.
     * Clearing means activities added later start a new list.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
