/*
 * Eager singleton holding the SDK's application context and server URL. Both stay null until init,
 * and a later init replaces them; keeping getApplicationContext() avoids holding on to an
 * Activity.
 */
package com.cyralin.newsapisdk.sdk.global;

import android.content.Context;

public class DFTTSdk {
    private static final DFTTSdk instance = new DFTTSdk();
    private Context context;
    private String serverUrl;

    public static DFTTSdk getInstance() {
        return instance;
    }

    /**
     * Gives the SDK its context and the address of its server.
     */
    public void init(Context context, String serverUrl) {
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
