package com.connection.myvpn.utils;

/** Records whether the screen went to the background. */
public class ActivityTracker {

    private static boolean paused = false;

    public static void onActivityPaused() {
        paused = true;
    }
}
