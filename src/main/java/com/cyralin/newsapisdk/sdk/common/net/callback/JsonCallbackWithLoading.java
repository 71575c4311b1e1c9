/*
 * Same envelope parsing as the plain JSON callback, but built on LoadingCallback so an
 * Activity-bound loading indicator brackets the request. parseResponse reads and closes the body,
 * forwards the raw text to onResponseJson via the OkHttp delivery, and extracts msg, errorcode and
 * data. It returns data as T, Gson-converted unless T is String, only for codes 1 and -2; all
 * other outcomes throw HttpException carrying the code and msg.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import android.app.Activity;

import com.cyralin.newsapisdk.framework.log.LogUtils;
import com.cyralin.newsapisdk.framework.net.okhttputils.OkHttpUtils;
import com.cyralin.newsapisdk.framework.net.okhttputils.exception.HttpException;
import com.cyralin.newsapisdk.sdk.bean.enumparams.LoadingProgressTypeEnum;
import com.cyralin.newsapisdk.sdk.common.net.TimeSyncManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallbackWithLoading<T> extends LoadingCallback<T> {
	private static final String TAG = JsonCallbackWithLoading.class.getSimpleName();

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
	private Activity activity;

	private String timeErrorMessage;

	public JsonCallbackWithLoading(Activity context, LoadingProgressTypeEnum type) {
		super(context, type);
		this.activity = context;
		timeErrorMessage = "\u5ba2\u6237\u7aef\u65f6\u95f4\u6233\u5f02\u5e38\uff01";
	}
	public JsonCallbackWithLoading(Activity context) {
		// Passing null makes LoadingCallback keep its LOADING default, whereas LoadingCallback's
		// own one-argument constructor chooses LOADING_NONE.
		this(context,null);
	}

	@Override
	public T parseResponse(final Response response) throws Exception {
		errorMessage = "";
		// Starts from success, so a body without errorcode, or a raw response, is treated as code
		// 1.
		resultCode = CODE_SUCCESS;
		Type genType = getClass().getGenericSuperclass();
		Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
		final String body = new String(response.body().bytes()) ;
		OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
			@Override
			public void run() {
				onResponseJson(body);
			}
		});
		response.close();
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
				// A body that is not a JSON object leaves errorMessage empty and leads to
				// HttpException("-3", "") below.
				resultCode = CODE_INVALID;
			}
		}
		if (StringUtils.isEmpty(data) || StringUtils.equalsIgnoreCase(data, "null")) {
			data = body;
		}
		LogUtils.d("data>>" + data);
		LogUtils.d("code>>" + resultCode);
		if (StringUtils.contains(errorMessage, timeErrorMessage)) {
			TimeSyncManager.getInstance().syncServerTime();
			throw new HttpException(resultCode + "", errorMessage);
		}
		// Only 1 and -2 return a value; 0 falls to default and throws like -1 and -3, e.g.
		// errorcode 0 with msg "x" gives HttpException("0", "x").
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
