/*
 * Holds each tab fragment's WebView and a weak reference to it as the root view.
 */
package com.android.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class BaseWebviewFragment extends Fragment{
	WebView view;
	protected WeakReference<View> mRootView;

}
