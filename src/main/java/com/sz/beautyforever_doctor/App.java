/*
 * Holds process-wide state: onCreate passes the application to x.Ext.init once, and three static
 * fields carry values that screens read or write. These are the screen size, the chosen city, and
 * a key-to-activity map through which one screen can finish another with addDestoryActivity and
 * destoryActivity.
 */
package com.sz.beautyforever_doctor;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: starts xUtils (requests and images) and keeps a few values every screen reads.
 */
public class App extends Application {
    // Filled with the screen size by MainActivity; never null, so screens started without it still work.
    public static DisplayMetrics metrics = new DisplayMetrics();
    // The city the user last picked.
    public static String city = "";
    // Screens registered under a key, so a later screen can close them.
    private static Map<String, Activity> destoryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so this init is done before
        // the first screen.
        x.Ext.init(this);
    }

    /**
     * Registers an activity under a key; a later call with the same key replaces it.
     */
    public static void addDestoryActivity(Activity activity, String key) {
        // When a key is reused, the replaced activity is not finished; it just leaves the map.
        destoryMap.put(key, activity);
    }

    /**
     * Finishes the activity registered under the key, if it is still there.
     */
    public static void destoryActivity(String key) {
        // The key is removed first, so it is freed even when its activity is already closing. The
        // isFinishing check avoids calling finish twice.
        Activity activity = destoryMap.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
