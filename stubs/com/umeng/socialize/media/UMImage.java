// Stand-in for Umeng's share SDK, which no package registry serves: a share's picture, a resource or
// a URL; the system share sheet that ShareAction uses takes no picture.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Both constructors drop their arguments, unlike Umeng's, which keep the image.
     */
    public UMImage(Context context, int resource) {
    }

    public UMImage(Context context, String url) {
    }
}
