/*
 * Command-line runner plus two demo runs. main runs the single test method named by args[0]
 * through JUnitCore, prints each failure's trace, and exits with 0 on success or 1 otherwise. app
 * prints the checked tab and the shown page; sdk parses a normal response and an error response
 * through the SDK.
 */
package com.android.zxph;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.fragment.FragmentMainActivity;
import com.cyralin.newsapisdk.framework.net.okhttputils.exception.HttpException;
import com.cyralin.newsapisdk.sdk.common.net.callback.JsonCallbackWithoutLoading;
import com.cyralin.newsapisdk.sdk.global.DFTTSdk;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in on 127.0.0.1:8080 (App.url's default), then, with
 * Robolectric as the Android host, the app ("app") or the SDK example ("sdk").
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) throws Exception {
		StubServer.start(8080, new File("stubs/www"));
		// args[0] must name app or sdk; Request.method runs that one method under the class's
		// Robolectric runner.
		Result result = new JUnitCore().run(Request.method(Start.class, args[0]));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void app() {
		FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		RadioGroup tabs = activity.findViewById(R.id.tab_menu);
		System.out.println("checked tab: " + ((RadioButton) activity.findViewById(tabs.getCheckedRadioButtonId())).getText());
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				// At start only Fhome is shown, so one URL is printed.
				System.out.println("shown page: " + shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
			}
		}
	}

	/**
	 * Its fields match the keys of the data object that parseResponse fills in.
	 */
	static class News {
		int id;
		String title;
	}

	@Test
	public void sdk() throws Exception {
		// App.url is the 8080 default here unless app.url was set, so the SDK talks to the server
		// that main started.
		DFTTSdk.getInstance().init(RuntimeEnvironment.getApplication(), App.url);
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(new okhttp3.Request.Builder().url(App.url + "news.json").build()).execute();
		// The empty body makes an anonymous subclass whose generic superclass records News, which
		// reflection can read at runtime.
		News news = new JsonCallbackWithoutLoading<News>(DFTTSdk.getInstance().getContext()) {
		}.parseResponse(response);
		System.out.println("news " + news.id + ": " + news.title);
		response = client.newCall(new okhttp3.Request.Builder().url(App.url + "news-error.json").build()).execute();
		// When the body carries an error code, parseResponse throws HttpException holding that
		// code and the msg.
		try {
			new JsonCallbackWithoutLoading<News>(DFTTSdk.getInstance().getContext()) {
			}.parseResponse(response);
		} catch (HttpException e) {
			System.out.println("HttpException code " + e.getCode() + ": " + e.getMessage());
		}
	}
}
