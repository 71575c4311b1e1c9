/*
 * Community tab: shows the site's community page in a WebView that is built once and reused when
 * the fragment's view is recreated. onCreateView either builds and configures that WebView or
 * detaches the cached one from its old parent. onResume reloads it, so the page refreshes each
 * time the tab resumes or is reselected. WebViewClientDemo keeps on-site links in the view, sends
 * a few page types to DetailsActivity and hands other links to an external app.
 */
package com.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.html5.webview.JsorAndroid;
import com.android.zxph.App;

import java.lang.ref.WeakReference;

/**
 * Fragment Back
 */
public class BackFragment extends BaseWebviewFragment{
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The WeakReference can be cleared by garbage collection, so a fresh WebView is built both
		// on first use and after collection.
		if (mRootView == null || mRootView.get() == null) {
			view = new WebView(getActivity());
			ViewGroup.LayoutParams view_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(view_params);
			view.getSettings().setDefaultTextEncodingName("UTF-8");
			view.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
			view.loadUrl(App.url+"community");
			view.setWebViewClient(new WebViewClientDemo());
			view.setWebChromeClient(new WebChromeClient());
			// Exposes JsorAndroid to page scripts as window.android. null is passed where
			// DetailsActivity passes itself as the DownProgress.
			view.addJavascriptInterface(new JsorAndroid(getActivity(), view,null), "android");
			mRootView = new WeakReference<View>(view);
			view.setOnKeyListener(new View.OnKeyListener() {
		        @Override
		        public boolean onKey(View v, int keyCode, KeyEvent event) {
		            // Back is consumed only while the WebView has history. Otherwise the listener
		            // returns false, so other handlers get the key.
		            if (event.getAction() == KeyEvent.ACTION_DOWN) {
		                if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
		                	view.goBack();
		                    return true;
		                }
		            }
		            return false;
		        }
		    });
		}else{
			Toast.makeText(getActivity(), "fhsdyuszdgfya", 1000).show();
			// A view can have only one parent, so the cached WebView is detached before it is
			// returned for reattachment.
			ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
            view.onResume();
		}
		return mRootView.get();
	}

	 @Override
		public void onResume() {
	        //自动刷新
			super.onResume();
			view.reload();
	 }
	
	/*
	 * 继续加载html文件
	 */
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 这几类页面交给 DetailsActivity 打开
			if (url.indexOf("yanzhenghk") >= 0||url.indexOf("upmyjob") >= 0||url.indexOf("upmycard") >= 0 ) {
				Intent i = new Intent(getActivity(),DetailsActivity.class);
				i.putExtra("url", url);
				BackFragment.this.startActivityForResult(i,0);
			} else if (url.startsWith(App.url)) {
				view.loadUrl(url);
			} else {
				// 站外页面交给浏览器打开，不带 android 接口
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// This always returns true, so the WebView never navigates on its own; every URL goes
			// through one of the three branches.
			return true;
		}
	}
}
