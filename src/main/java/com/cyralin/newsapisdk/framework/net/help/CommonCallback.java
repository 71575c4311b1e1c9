/*
 * Keeps the caller's Context for subclasses. Only parseResponse must be implemented, and
 * isRawResponse returns false unless a subclass overrides it, so the {errorcode, msg, data}
 * envelope is expected by default.
 */
package com.cyralin.newsapisdk.framework.net.help;

import android.content.Context;

import com.cyralin.newsapisdk.framework.net.okhttputils.request.BaseRequest;

import okhttp3.Response;

/**
 * Base of the SDK's response callbacks: parseResponse turns a response into T, the other hooks
 * are empty for subclasses to override.
 */
public abstract class CommonCallback<T> {
    protected Context context;

    public CommonCallback(Context context) {
        this.context = context;
    }

    public abstract T parseResponse(Response response) throws Exception;

    public void onStart(BaseRequest request) {
    }

    public void onFinish(T t, Exception e) {
    }

    public void onResponseJson(String json) {
    }

    /**
     * True when the body is the data itself, with no {errorcode, msg, data} envelope.
     */
    public boolean isRawResponse() {
        return false;
    }
}
