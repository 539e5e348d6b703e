/*
 * Wraps one private SharedPreferences file. putInt needs an instance made with mode "edit",
 * because otherwise no editor is created. getInt works in either mode and gives 0 for a missing
 * key.
 */
package com.connection.myvpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Named SharedPreferences, opened to "read" or to "edit". */
public class AppData {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppData(Context context, String name, String mode) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if ("edit".equals(mode)) editor = preferences.edit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }
}
