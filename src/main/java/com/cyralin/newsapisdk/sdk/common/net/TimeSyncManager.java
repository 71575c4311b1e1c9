/*
 * Eager singleton. syncServerTime blocks on a HEAD request, so it must run off the main thread;
 * getServerTime adds the stored offset to the device clock.
 */
package com.cyralin.newsapisdk.sdk.common.net;

import com.cyralin.newsapisdk.framework.log.LogUtils;
import com.cyralin.newsapisdk.sdk.global.DFTTSdk;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the offset of the server's clock from the device's, read from the Date header of a
 * request to the SDK's server.
 */
public class TimeSyncManager {
    private static final TimeSyncManager instance = new TimeSyncManager();
    private final OkHttpClient client = new OkHttpClient();
    private volatile long offset;

    public static TimeSyncManager getInstance() {
        return instance;
    }

    public void syncServerTime() {
        // Needs DFTTSdk.init to have run first so a server URL exists. Building the request sits
        // outside the try, so an error here is not caught.
        Request request = new Request.Builder().url(DFTTSdk.getInstance().getServerUrl()).head().build();
        try (Response response = client.newCall(request).execute()) {
            Date date = response.headers().getDate("Date");
            if (date != null) {
                // For example, a server time of 1005000 ms against a device time of 1000000 ms
                // gives an offset of 5000. A failed sync leaves the previous offset in place,
                // which is 0 at first.
                offset = date.getTime() - System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtils.d("time sync failed: " + e);
        }
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
