/*
 * Success listener receiving converted data, the server-level data and the raw OkHttp response.
 */
package com.cyralin.newsapisdk.sdk.common.net.listener;

import okhttp3.Response;

public interface ResponseCallback<ServerDataType, DataType> {



    void onSuccess(DataType data, ServerDataType serverData, Response response);


}
