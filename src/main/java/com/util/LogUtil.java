/*
 * Thin wrappers over Log.e and Log.i; prepending "" logs a null message as the text "null" instead
 * of passing null on.
 */
package com.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "dalrilin";

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
