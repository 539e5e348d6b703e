package com.connection.myvpn.utils;

import android.content.Context;

import com.connection.myvpn.TypefaceCache;

/** Start-up work off the main thread: loads the app's font into the cache. */
public class StartupTask extends Thread {

    private final Context context;

    public StartupTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        TypefaceCache.get(context, "fonts/Fantasise.ttf");
    }
}
