/*
 * Turns an OkHttp response into a typed result for callbacks bound to the SDK's global context.
 * parseResponse reads and closes the body, posts the raw text to onResponseJson through the OkHttp
 * delivery, then reads the server envelope's msg, errorcode and data fields. Codes 1 and -2 yield
 * data converted with GsonUtils, or the raw string when T is String. Every other code, a JSON
 * parse failure, an empty body or a msg containing timeErrorMessage ends in HttpException.
 * resultCode and errorMessage are instance state, reset at the start of each parse.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import android.content.Context;

import com.cyralin.newsapisdk.framework.log.LogUtils;
import com.cyralin.newsapisdk.framework.net.help.CommonCallback;
import com.cyralin.newsapisdk.framework.net.okhttputils.OkHttpUtils;
import com.cyralin.newsapisdk.framework.net.okhttputils.exception.HttpException;
import com.cyralin.newsapisdk.sdk.common.net.TimeSyncManager;
import com.cyralin.newsapisdk.sdk.global.DFTTSdk;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends CommonCallback<T> {
	private static final String TAG = JsonCallback.class.getSimpleName();

	private static final int CODE_FAIL = -1;
	private static final int CODE_INVALID = -3;

	public static final int CODE_NORMAL = 0;
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_NO_DATA = -2;


	protected final String errorCodeKey = "errorcode";
	protected final String dataKey = "data";
	private final String msgKey = "msg";
	private final String msgKeyCopy = "msg";
	private int resultCode = CODE_NORMAL;
	private String errorMessage = "";
	private Context context;
	private String timeErrorMessage;

	public JsonCallback() {
		super(DFTTSdk.getInstance().getContext());
		context = DFTTSdk.getInstance().getContext();
		timeErrorMessage = "\u5ba2\u6237\u7aef\u65f6\u95f4\u6233\u5f02\u5e38\uff01";
	}

	@Override
	public T parseResponse(final Response response) throws Exception {
		errorMessage = "";
		resultCode = CODE_SUCCESS;
		Type genType = getClass().getGenericSuperclass();
		// Requires the runtime class to directly extend JsonCallback with a concrete argument,
		// e.g. an anonymous new JsonCallback<Foo>(){}; otherwise this cast or lookup fails.
		Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
		final String body = new String(response.body().bytes()) ;
		// Posted before any checks, so onResponseJson gets the body even when parsing later
		// throws.
		OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
			@Override
			public void run() {
				onResponseJson(body);
			}
		});
		response.close();
		// Here the code and message still hold their reset values, so an empty body throws
		// HttpException("1", "").
		if (StringUtils.isEmpty(body)) {
			throw new HttpException(resultCode + "", errorMessage);
		}
		String data = null;

		if (!isRawResponse()) {
			try {
				JSONObject root = new JSONObject(body);
				if (root.has(msgKey))
					errorMessage = root.getString(msgKey);
				if (root.has(errorCodeKey))
					resultCode = root.optInt(errorCodeKey, CODE_SUCCESS);
				if (root.has(dataKey)){
					data = root.optString(dataKey, "");
				}

			} catch (JSONException e) {
				resultCode = CODE_INVALID;
			}
		}
		// A missing, empty or JSON-null data field falls back to the whole body, so T is then
		// parsed from the full envelope.
		if (StringUtils.isEmpty(data) || StringUtils.equalsIgnoreCase(data, "null")) {
			data = body;
		}
		LogUtils.d("data>>" + data);
		LogUtils.d("code>>" + resultCode);
		if (StringUtils.contains(errorMessage, timeErrorMessage)) {
			TimeSyncManager.getInstance().syncServerTime();
			throw new HttpException(resultCode + "", errorMessage);
		}
		switch (resultCode) {
		case CODE_FAIL:
			throw new HttpException(resultCode + "", errorMessage);

		case CODE_NO_DATA:
			return String.class != type ? GsonUtils.fromJsonWithType(data, type) : (T) data;

		case CODE_SUCCESS:
			return String.class != type ? GsonUtils.fromJsonWithType(data, type) : (T) data;

		case CODE_INVALID:
			throw new HttpException(resultCode + "", errorMessage);
		default:
			throw new HttpException(resultCode + "", errorMessage);
		}
	}
}
