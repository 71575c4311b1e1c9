/*
 * Opens one URL in a WebView with the JsorAndroid bridge and serves that page's native needs:
 * download progress through DownProgress, and image upload after a picker returns.
 * onActivityResult turns the picked item into a file path and checks its extension. sendImage then
 * posts the file with parameters read from Hawk and hands the path the server returns back to the
 * page through JsorAndroid. A loading dialog covers the upload from start to finish.
 */
package com.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.html5.webview.HttpVisit;
import com.android.html5.webview.JsonMerge;
import com.android.html5.webview.JsorAndroid;
import com.android.zxph.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orhanobut.hawk.Hawk;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity implements DownProgress{
	WebView detail_webview;
	JsorAndroid js;
	String url;
	ProgressBar progress_updata;
	TextView text_down_progress;
	LinearLayout lin_down;
	private Dialog mydialog;
	private TextView text_title;
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FROM_ALBUM = 2;
	public static final int REWARD_TIPS = 10001;
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		initView();
	}

	private void initView() {
		text_title = findViewById(R.id.title);
		text_title.setText(getResources().getString(R.string.app_name));
		text_down_progress = findViewById(R.id.text_down_progress);
		// The URL comes from the launching intent's url extra, which HomeFragment and BackFragment
		// set.
		url = getIntent().getStringExtra("url");
		detail_webview = findViewById(R.id.detail_webview);
		progress_updata = findViewById(R.id.pb);
		lin_down = findViewById(R.id.lin_down);
		detail_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		detail_webview.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		detail_webview.loadUrl(url);
		// Passes this activity, which implements DownProgress, as the bridge's third argument.
		js = new JsorAndroid(this, detail_webview,this);
		detail_webview.addJavascriptInterface(js, "android");
	}
	
	public void leftClick(View v) {
		finish();
	}
	
	@Override
	public void onDownProgress(String dp) {
		// dp is a fraction of 1. For example, "0.375" gives a bar value of 37 after truncation and
		// the label "37.5%". A non-numeric string throws NumberFormatException.
		final int down = (int) (Double.valueOf(dp)*100);
		
		// The download row hides once progress reaches 100 and reappears for any lower value.
		if (down >= 100) {
			lin_down.setVisibility(View.GONE);
		}else{
			lin_down.setVisibility(View.VISIBLE);
		}
		
		text_down_progress.setText((Double.valueOf(dp)*100)+"%");
		progress_updata.post(new Runnable() {
				@Override
				public void run() {					
					progress_updata.setProgress(down);	
				}
		});
	}
	
	public static String mFilePath = Environment
			.getExternalStorageDirectory().getPath() + "/" + "temp.png";// 图片地址
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	private Uri cameraUri;
	private String imagePaths;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessage5;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Uri result = null;
			String paths = null;
			Log.e("xingyun", "request" + requestCode + " result" + resultCode);
			// For a picker result, a missing intent ends here silently. A cancelled pick leaves
			// result null, so the path is null and afterChosePic rejects it with a toast.
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null == data) {
					return;
				}
				if (data != null && resultCode == RESULT_OK) {
					result = data.getData();
				}
				paths = getRealFilePath(result);
				if (!afterChosePic(paths)) {
					return;
				}
				sendImage(paths);
			} else if (requestCode == FROM_ALBUM && resultCode == RESULT_OK) {
				paths = mFilePath;
				sendImage(paths);
			}
			// This checks resultCode for any request, so a returning screen can trigger
			// turnToReport by finishing with REWARD_TIPS, unless an earlier branch has already
			// returned.
			if (resultCode == REWARD_TIPS) {
				js.turnToReport();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DetailsActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void sendImage(String path) throws Exception {

		Log.d("pathName=================", path);
		// Needs a JSON string under "imgjson" with integer uptype and uid and a string fname. A
		// missing or wrong field throws to onActivityResult.
		String imgjson = Hawk.get("imgjson");
		JSONObject json = new JSONObject(imgjson);
		String[] _param = new String[] { "uptype", "uid", "fname" };
		String[] _values = new String[] { json.getInt("uptype") + "",
				json.getInt("uid") + "", json.getString("fname") + "" };
		// The three keys are paired with their values by position. The result is then nested as
		// PARAM beside the FUNC code.
		JSONObject param = JsonMerge.createJsonObj(_param, _values);
		String[] _PARAM = new String[] { "FUNC", "PARAM" };
		Object[] _VALUES = new Object[] { "100111", param };

		String PARAM = JsonMerge.createJsonObjString(_PARAM, _VALUES);
		HttpVisit.postSysncFile(PARAM, path, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// 无响应时（如网络错误）responseBody 为 null
				String message = responseBody != null ? new String(responseBody) : String.valueOf(error);
				Log.d("path==========", message);
				Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				if (mydialog != null && mydialog.isShowing()) {
					mydialog.dismiss();
					mydialog = null;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.d("path==========", new String(responseBody));
				try {
					String returnjson = new String(responseBody);
					// An empty body skips handing a path to the page but still shows the success
					// toast. A body without Path reports failure instead.
					if (!returnjson.equals("")) {
						JSONObject json = new JSONObject(returnjson);

						js.returnImgURL(json.getString("Path"));
					}
					Toast.makeText(DetailsActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(DetailsActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onStart() {
				super.onStart();
				
				mydialog = DiyDialog
						.createLoadingDialog(DetailsActivity.this, "上传中");
			}
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Percent of bytes sent: for example, 512 of 2048 logs 25.
				int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
				Log.e("上传 Progress>>>>>", String.valueOf(count));
			}

		});

	}
	
	public String getRealFilePath(final Uri uri) {
		// Returns null for a null URI or an unrecognised scheme, and afterChosePic then rejects
		// that null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Content URIs are resolved through the media DATA column. If no row or no such column
			// comes back, data stays null.
			Cursor cursor = getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
	
	private String compressPath="";

	/**
	 * Only these exact suffixes match. Case variants such as .Jpg, other formats such as .jpeg,
	 * and a null path are all rejected.
	 */
	private boolean afterChosePic(String pathName) throws Exception {
		// 检验格式
		if (pathName == null
				|| (!pathName.endsWith(".PNGDE")
						&& (!pathName.endsWith(".pngde"))
						&& !pathName.endsWith(".png")
						&& !pathName.endsWith(".PNG")
						&& !pathName.endsWith(".jpg") && !pathName
							.endsWith(".JPG"))) {

			Toast.makeText(DetailsActivity.this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
}
