/*
 * Uses the file named after the package plus "_preferences", the name Android gives the default
 * shared preferences. Any code using that default file sees the same values. Each put opens its
 * own editor and applies asynchronously.
 */
package com.connection.myvpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own SharedPreferences. */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
