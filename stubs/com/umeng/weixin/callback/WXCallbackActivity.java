// Stand-in for Umeng's WeChat callback activity, which no package registry serves: it has nothing
// to deliver and finishes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng's activity first passes WeChat's reply on.
        finish();
    }
}
