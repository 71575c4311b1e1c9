// Stand-in for Umeng's share SDK, which no package registry serves: share() hands the link to
// Android's own share sheet (ACTION_SEND) and reports to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null || web == null || web.getUrl() == null) {
            listener.onError(platform, new IllegalStateException("no platform or link to share"));
            return;
        }
        listener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl());
        activity.startActivity(Intent.createChooser(send, web.getTitle()));
        // Called as soon as the chooser opens, whether or not anything is sent, and onCancel never
        // comes; Umeng reports only after the chosen platform answers.
        listener.onResult(platform);
    }
}
