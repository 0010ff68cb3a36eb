/*
 * Holds the default SharedPreferences for the whole process. init creates the holder from the
 * application context, and getInstance returns null until init has run.
 */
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
        // Using the application context keeps the holder from retaining an Activity; calling init
        // again replaces the instance.
        instance = new SPManagerDefault(context.getApplicationContext());
    }

    public static SPManagerDefault getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is stored when putString returns.
        preferences.edit().putString(key, value).commit();
    }
}
