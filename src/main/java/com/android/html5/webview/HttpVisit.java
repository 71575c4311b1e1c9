/*
 * Uploads a local file plus one text field as a multipart POST to App.url + "upload" through one
 * shared asynchronous client. Results go to the caller's handler.
 */
package com.android.html5.webview;

import com.android.zxph.App;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class HttpVisit {
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 以 multipart 表单上传 PARAM 与文件
	 */
	public static void postSysncFile(String PARAM, String path,
			AsyncHttpResponseHandler handler) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("PARAM", PARAM);
		// Throws FileNotFoundException here, before any request is sent, when path names no
		// existing file.
		params.put("file", new File(path));
		client.post(App.url + "upload", params, handler);
	}
}
