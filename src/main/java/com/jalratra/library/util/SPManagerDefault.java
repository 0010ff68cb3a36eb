package com.jalratra.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes strings in the app's default SharedPreferences. init must be called first.
 */
public class SPManagerDefault {
    private static volatile SPManagerDefault instance;
    private final SharedPreferences preferences;

    @SuppressWarnings("deprecation")
    private SPManagerDefault(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new SPManagerDefault(app != null ? app : context);
    }

    public static SPManagerDefault getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SPManagerDefault.init(Context) has not been called");
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
