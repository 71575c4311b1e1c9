/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.cyralin.newsapisdk.framework.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "newsapisdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
