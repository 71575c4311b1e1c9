/*
 * Lazily created, synchronized singleton that holds a Handler bound to the main looper. Anything
 * posted through getDelivery() runs on the main thread, whatever thread posts it.
 */
package com.cyralin.newsapisdk.framework.net.okhttputils;

import android.os.Handler;
import android.os.Looper;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * Posts callbacks to the main thread.
     */
    public Handler getDelivery() {
        return delivery;
    }
}
