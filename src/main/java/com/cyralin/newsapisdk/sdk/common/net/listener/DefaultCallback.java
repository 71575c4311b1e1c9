package com.cyralin.newsapisdk.sdk.common.net.listener;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every hook below has an empty body, so subclasses override only the ones they need. onSuccess
 * stays abstract.
 */
public abstract class DefaultCallback<ServerDataType, DataType> implements ResponseCallback<ServerDataType, DataType> {

    /**
     * 访问出错
     *
     * @param errCode
     * @param errMsg
     */
    public void onError(String errCode, String errMsg, Response response, Exception e) {

    }

    /**
     * 缓存成功回调
     *
     * @param data
     * @param serverData
     * @param call
     */
    public void onCacheSuccess(DataType data, ServerDataType serverData, Call call) {

    }

    /**
     * 缓存失败回调
     *
     * @param call
     * @param e
     */
    public void onCacheError(Call call, Exception e) {

    }

    /**
     * json数据回调
     *
     * @param strJson
     */
    public void onCallBackJsonData(String strJson) {

    }


}
