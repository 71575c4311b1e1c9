/*
 * Inherits all WeChat share-callback handling from WXCallbackActivity unchanged.
 */
package com.android.andahuipu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
