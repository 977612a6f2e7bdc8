/*
 * Writes info-level log messages under one fixed tag.
 */
package com.my.myapplication.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "myapplication";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
