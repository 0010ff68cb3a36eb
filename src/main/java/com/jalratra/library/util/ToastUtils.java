package com.jalratra.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short Toast at a time; a new message replaces the previous one.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
