/*
 * Wraps the app's private SharedPreferences file for string and boolean values. with builds a new
 * wrapper on every call, but Android keeps one preferences instance per file name, so all wrappers
 * see the same data. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package cn.brilabex.driving.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 文件 "driving_prefs"
 */
public class Prefs {
    private static final String PREFS_NAME = "driving_prefs";
    private SharedPreferences mPreferences;

    private Prefs(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
