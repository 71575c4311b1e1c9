// Stand-in for Umeng's share SDK, which no package registry serves: it has no result to deliver.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Umeng's version passes the result on to the platform's callback; here the call does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
