package com.cyralin.newsapisdk.sdk.common.net.listener;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseHandler {

    /**
     * The only required method. isCache tells the handler whether the response came from the
     * cache.
     */
    public abstract void onResult(boolean isCache, Request request, Response response);

    /**
     * 请求失败
     *
     * @param isCache  是否缓存
     * @param response
     * @param e        错误信息
     */
    public void onFailure(boolean isCache, Response response, Exception e) {
    }

    /**
     * 请求失败
     *
     * @param error_code 错误码
     * @param error_msg  错误描述信息
     */
    public void onMessage(String error_code, String error_msg) {

    }

}
