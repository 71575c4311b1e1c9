/*
 * Hosts the Me tab as one WebView showing App.url + "me", with JavaScript and the window.android
 * bridge. The view is built once and cached through a weak reference for later onCreateView calls,
 * and the page reloads on every resume.
 */
package com.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.html5.webview.JsorAndroid;
import com.android.zxph.App;

import java.lang.ref.WeakReference;

/**
 * Fragment Me
 */
public class MeFragment extends BaseWebviewFragment{
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null || mRootView.get() == null) {
			view = new WebView(getActivity());
			view.getSettings().setDefaultTextEncodingName("UTF-8");
			view.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
			view.loadUrl(App.url+"me");
			view.setWebChromeClient(new WebChromeClient());
			// No DownProgress is passed, so downFile calls from this page report no progress.
			view.addJavascriptInterface(new JsorAndroid(getActivity(), view,null), "android");
			mRootView = new WeakReference<View>(view);
		}else{
			// A reused view may still sit in its old container, and a View can have only one
			// parent, so it is detached before it is returned.
			ViewGroup parent = (ViewGroup) mRootView.get().getParent();
			if (parent != null) {
				parent.removeView(mRootView.get());
			}
		}
		return mRootView.get();
	}

	@Override
	public void onResume() {
		//自动刷新
		super.onResume();
		view.reload();
	}
}
