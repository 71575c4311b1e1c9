/*
 * Builds a web-link share with the Umeng share SDK, sends it to one chosen platform and reports
 * the outcome in toasts. shareAll must run before oneShare, because only shareAll creates the
 * ShareAction that oneShare gives a platform and fires. Every field is static, so the Activity
 * from the latest constructor call is the one all instances use for toasts and the success
 * broadcast.
 */
package com.android.andahuipu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.zxph.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareYouMeng {

	/**
	 * Shared by all instances and null until the first shareAll call.
	 */
	private static ShareAction mShareAction = null;
	private static Activity context;
	private static String type;
	private static String shareType;
	public  static String SHARE_ACTION = "SHARE_ACTION";
	
	public ShareYouMeng(Activity context_) {
		context = context_;
	}
	
	public static ShareAction getShareAction(){
		return mShareAction;
	}

	public static ShareYouMeng getShareYouMeng(Activity context) {
		return new ShareYouMeng(context);
	}

	public void shareAll(String shareLogo, String webShareUrl, String title,
			String shareString) {

		mShareAction = new ShareAction(context);

		UMImage image;
		// An empty shareLogo falls back to the bundled app logo. shareLogo must not be null, since
		// equals is called on it.
		if (shareLogo.equals("")) {
			image = new UMImage(context, R.drawable.applogo);// 资源文件
		} else {
			image = new UMImage(context, shareLogo);
		}

		UMWeb web = new UMWeb(webShareUrl);
		web.setTitle(title);// 标题
		web.setThumb(image); // 缩略图
		web.setDescription(shareString);// 描述

		mShareAction.withMedia(web).setCallback(shareListener);

	}

	
	// 分享到单独某个app
	public void oneShare(SHARE_MEDIA share_media, String type_, String shareType_) {
		type = type_;
		shareType = shareType_;
		mShareAction.setPlatform(share_media).setCallback(shareListener)
				.share();
	}

	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(context, "成功", Toast.LENGTH_LONG).show();
			// A successful share also broadcasts SHARE_ACTION, so receivers elsewhere in the app
			// can react to it.
			context.sendBroadcast(new Intent(SHARE_ACTION));
			
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
			
		}
	};
}
