package com.android.zxph;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
