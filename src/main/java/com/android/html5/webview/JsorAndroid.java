/*
 * Bridges page script to the activity. choosePic and takePhoto store the upload parameters in Hawk
 * and start the picker or camera for a result. downFile fetches a file into the app's downloads
 * folder and reports progress to DownProgress, and share hands a link to ShareYouMeng.
 * returnImgURL and turnToReport work the other way, running a JavaScript call in the WebView
 * through callJs. downFile, share and callJs post their work with runOnUiThread.
 */
package com.android.html5.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.andahuipu.wxapi.ShareYouMeng;
import com.android.fragment.DetailsActivity;
import com.android.fragment.DownProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.http.Header;

import java.io.File;

/**
 * 网页通过 window.android 调用的接口；网页在后台线程调用，界面相关的操作都转到 UI 线程
 */
public class JsorAndroid {
	private Activity activity;
	private WebView webView;
	private DownProgress downProgress;

	public JsorAndroid(Activity activity, WebView webView, DownProgress downProgress) {
		this.activity = activity;
		this.webView = webView;
		this.downProgress = downProgress;
	}

	/** 从相册选图上传，imgjson 为上传参数 (uptype, uid, fname) */
	@JavascriptInterface
	public void choosePic(String imgjson) {
		// Stored under the key imgjson so the value outlives this call; each pick overwrites the
		// one before.
		Hawk.put("imgjson", imgjson);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(i, null), DetailsActivity.FILECHOOSER_RESULTCODE);
	}

	/** 拍照上传，照片写到 DetailsActivity.mFilePath */
	@JavascriptInterface
	public void takePhoto(String imgjson) {
		Hawk.put("imgjson", imgjson);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DetailsActivity.mFilePath)));
		// Uses the request code FROM_ALBUM for the camera. With EXTRA_OUTPUT set, the photo is
		// written to the file at mFilePath.
		activity.startActivityForResult(i, DetailsActivity.FROM_ALBUM);
	}

	/** 下载文件，进度以小数文本 ("0.5") 交给 DownProgress */
	@JavascriptInterface
	public void downFile(final String url) {
		// Named after the URL's last path segment: for example, .../app.apk is saved as app.apk in
		// the app-specific Downloads directory.
		final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				Uri.parse(url).getLastPathSegment());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The client call and its handler are set up on the UI thread, whose Looper then
				// delivers onProgress and onSuccess.
				new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						if (downProgress != null && totalSize > 0) {
							// Sends the fraction as text: for example, 50000 of 100000 bytes gives
							// "0.5". A totalSize of zero or below (unknown length) is skipped so
							// it is never divided by.
							downProgress.onDownProgress(String.valueOf((double) bytesWritten / totalSize));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, File file) {
						if (downProgress != null) {
							// Completion is always reported as "1", even if the last fraction sent
							// was lower.
							downProgress.onDownProgress("1");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					}
				});
			}
		});
	}

	/** 分享链接到 platform (SHARE_MEDIA 的名字，如 WEIXIN) */
	@JavascriptInterface
	public void share(final String shareLogo, final String webShareUrl, final String title,
			final String shareString, final String platform) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareYouMeng shareYouMeng = ShareYouMeng.getShareYouMeng(activity);
				shareYouMeng.shareAll(shareLogo, webShareUrl, title, shareString);
				// platform must be an exact SHARE_MEDIA constant name such as WEIXIN; any other
				// name throws IllegalArgumentException from valueOf.
				shareYouMeng.oneShare(SHARE_MEDIA.valueOf(platform), null, null);
			}
		});
	}

	/** 上传完成，把图片地址交给网页 */
	public void returnImgURL(String url) {
		callJs("returnImgURL('" + url + "')");
	}

	/** 通知网页转到举报 */
	public void turnToReport() {
		callJs("turnToReport()");
	}

	private void callJs(final String js) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + js);
			}
		});
	}
}
