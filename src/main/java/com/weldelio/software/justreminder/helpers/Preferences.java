/*
 * Reads and writes single typed values in one private shared preferences file, opened again
 * through the stored context on each call, and loadAll hands out the whole key-value map.
 */
package com.weldelio.software.justreminder.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Application settings, kept in the shared preferences file "ui_settings". Missing keys read as
 * false, 0 or "". Writes are committed at once.
 */
public class Preferences {
    public static final String PREFS_NAME = "ui_settings";

    private Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean loadBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        // commit writes synchronously and blocks until the file is written, so a read right after,
        // even through another Preferences on the same file, sees the new value.
        prefs().edit().putBoolean(key, value).commit();
    }

    public int loadInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public String loadString(String key) {
        return prefs().getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /**
     * Tells an unset key apart from one stored with the default value, e.g. an int saved as 0.
     */
    public boolean hasKey(String key) {
        return prefs().contains(key);
    }

    /**
     * Every stored key with its value.
     */
    public Map<String, ?> loadAll() {
        // The returned map must not be modified; values keep their stored types, such as Boolean,
        // Integer or String.
        return prefs().getAll();
    }
}
