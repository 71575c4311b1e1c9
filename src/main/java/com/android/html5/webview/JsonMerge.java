/*
 * Pairs keys[i] with values[i] into one JSONObject, which the caller gets either as the object or
 * as its JSON text.
 */
package com.android.html5.webview;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerge {
	/**
	 * 由键、值两个数组组成 JSONObject
	 */
	public static JSONObject createJsonObj(String[] keys, String[] values) throws JSONException {
		return merge(keys, values);
	}

	/**
	 * 由键、值两个数组组成 JSON 文本，JSONObject 的值作为对象嵌入
	 */
	public static String createJsonObjString(String[] keys, Object[] values) throws JSONException {
		return merge(keys, values).toString();
	}

	/**
	 * Loops over keys.length, so values must be at least that long. Extra values are ignored, and
	 * a repeated key keeps its last value.
	 */
	private static JSONObject merge(String[] keys, Object[] values) throws JSONException {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			json.put(keys[i], values[i]);
		}
		return json;
	}
}
