package com.jalratra.library.util;

import android.util.Log;

/**
 * Error-level logging under one fixed tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
