/*
 * Parses a server JSON envelope into T for callbacks that take an explicit Context and show no
 * loading indicator. parseResponse consumes and closes the OkHttp response, hands the raw body to
 * onResponseJson through the delivery, then resolves msg, errorcode and data. Codes 1 and -2 share
 * one return path; anything else throws HttpException with the code as its string. resultCode and
 * errorMessage are per-instance fields overwritten at the start of each parse.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import android.content.Context;

import com.cyralin.newsapisdk.framework.log.LogUtils;
import com.cyralin.newsapisdk.framework.net.help.CommonCallback;
import com.cyralin.newsapisdk.framework.net.okhttputils.OkHttpUtils;
import com.cyralin.newsapisdk.framework.net.okhttputils.exception.HttpException;
import com.cyralin.newsapisdk.sdk.common.net.TimeSyncManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallbackWithoutLoading<T> extends CommonCallback<T> {
    private static final String TAG = JsonCallbackWithoutLoading.class.getSimpleName();

    public static final int CODE_NORMAL = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_NO_DATA = -2;

    private static final int CODE_FAIL = -1;
    private static final int CODE_INVALID = -3;
    protected final String errorCodeKey = "errorcode";
    protected final String dataKey = "data";

    private final String msgKey = "msg";
    private final String msgKeyCopy = "msg";
    private int resultCode = CODE_NORMAL;
    private String errorMessage = "";
    private Context context;

    private String timeErrorMessage;

    public JsonCallbackWithoutLoading(Context context) {
        super(context);
        this.context = context;
        timeErrorMessage = "\u5ba2\u6237\u7aef\u65f6\u95f4\u6233\u5f02\u5e38\uff01";
    }



    @Override
    public T parseResponse(final Response response) throws Exception {
        errorMessage = "";
        resultCode = CODE_SUCCESS;
        Type genType = getClass().getGenericSuperclass();
        // T comes from the direct superclass's type argument, so subclasses must be declared as
        // JsonCallbackWithoutLoading<Foo>; a raw subclass makes this cast fail.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        final String body = new String(response.body().bytes()) ;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                onResponseJson(body);
            }
        });
        // The body was fully read into memory above, so the response can be closed before parsing.
        response.close();
        if (StringUtils.isEmpty(body)) {
            throw new HttpException(resultCode + "", errorMessage);
        }
        String data = null;

        // When isRawResponse is true the envelope is skipped: data stays null, the code stays 1,
        // and the whole body becomes the result.
        if (!isRawResponse()) {
            try {
                JSONObject root = new JSONObject(body);
                if (root.has(msgKey))
                    errorMessage = root.getString(msgKey);
                if (root.has(errorCodeKey))
                    resultCode = root.optInt(errorCodeKey, CODE_SUCCESS);
                if (root.has(dataKey)) {
                    // optString returns nested objects and arrays as their JSON text, ready for
                    // Gson.
                    data = root.optString(dataKey, "");
                }
            } catch (JSONException e) {
                resultCode = CODE_INVALID;
            }
        }
        if (StringUtils.isEmpty(data) || StringUtils.equalsIgnoreCase(data, "null")) {
            data = body;
        }
        LogUtils.d("data>>" + data);
        LogUtils.d("code>>" + resultCode);
        // Checked before the code switch, so a matching msg forces a server time sync and an
        // exception even when errorcode is 1.
        if (StringUtils.contains(errorMessage, timeErrorMessage)) {
            TimeSyncManager.getInstance().syncServerTime();
            throw new HttpException(resultCode + "", errorMessage);
        }
        switch (resultCode) {
            case CODE_FAIL:
                throw new HttpException(resultCode + "", errorMessage);
            case CODE_NO_DATA:
            case CODE_SUCCESS:
                return String.class != type ? GsonUtils.fromJsonWithType(data, type) : (T) data;
            case CODE_INVALID:
                throw new HttpException(resultCode + "", errorMessage);
            default:
                throw new HttpException(resultCode + "", errorMessage);
        }
    }


}
