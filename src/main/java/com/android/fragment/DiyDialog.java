/*
 * Builds, shows and returns a modal loading dialog. It inflates the loading_dialog layout, puts
 * msg into its tipTextView, and makes the dialog non-cancelable, so only the caller's dismiss()
 * closes it.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.zxph.R;

public class DiyDialog {
	/**
	 * 显示一个带提示文字的加载框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		loadingDialog.show();
		return loadingDialog;
	}
}
