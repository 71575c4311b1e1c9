/*
 * Holds the web root address and initialises Hawk at startup, before any Hawk.put from the bridge.
 */
package com.android.zxph;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class App extends Application {
	/** 网页的根地址，以 "/" 结尾；默认指向本机的服务器，可由 -Dapp.url=... 改写 */
	public static String url = System.getProperty("app.url", "http://127.0.0.1:8080/");

	@Override
	public void onCreate() {
		super.onCreate();
		Hawk.init(this).build();
	}
}
