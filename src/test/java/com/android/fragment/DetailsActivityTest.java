/*
 * Robolectric tests of DetailsActivity and its window.android bridge against a local StubServer.
 * Picking or shooting an image uploads it and returns its URL to the page, and a non-image is
 * refused. A download shows and then hides the progress bar, a REWARD_TIPS result calls
 * turnToReport, and share starts a send chooser. Each test starts a fresh server on a temporary
 * folder and points App.url at it, so uploads and downloads reach it.
 */
package com.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.andahuipu.wxapi.ShareYouMeng;
import com.android.html5.webview.JsorAndroid;
import com.android.zxph.App;
import com.android.zxph.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
	private static final String IMG_JSON = "{\"uptype\":1,\"uid\":42,\"fname\":\"card\"}";
	private static final byte[] BYTES = "not really a picture".getBytes();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private File served;
	private DetailsActivity activity;
	private WebView web;
	private JsorAndroid js;

	@Before
	public void start() throws Exception {
		served = tmp.newFolder("served");
		// Port 0 lets the system pick a free port. served is the folder the stub serves files from
		// and, as the png test checks, the folder where uploads land.
		server = StubServer.start(0, served);
		// App.url is static, so this rewrite reaches every later reader, including the page URL
		// built next.
		App.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
				.putExtra("url", App.url + "upmyjob?id=1");
		activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		web = activity.findViewById(R.id.detail_webview);
		// The bridge object the activity registered as "android", called directly instead of
		// through page script.
		js = (JsorAndroid) shadowOf(web).getJavascriptInterface("android");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper's tasks one at a time until done says so, for 10 s at most. */
	private static void runUntil(Callable<Boolean> done) throws Exception {
		// Robolectric runs posted main-thread tasks only when told to. HTTP work finishes on
		// background threads and posts back, so the loop sleeps while the queue is empty, runs one
		// task at a time otherwise, and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	@Test
	public void showsAppNameLoadsItsUrlAndLeftButtonCloses() {
		assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(App.url + "upmyjob?id=1", shadowOf(web).getLastLoadedUrl());
		assertTrue(js != null);
		activity.findViewById(R.id.left_button).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Answers the request with data, waits for the upload's loading dialog to close and returns what the page got. */
	private String upload(ShadowActivity.IntentForResult request, Intent data) throws Exception {
		// Remembers the current dialog so the wait below can tell when the upload shows a new one.
		final Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		runUntil(() -> ShadowDialog.getLatestDialog() != before);
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("上传中", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
		runUntil(() -> !loading.isShowing());
		// The last URL the WebView loaded is the javascript: call made when the upload finished.
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void chosenPngIsUploadedAndItsPathGoesToThePageOtherTypesAreRefused() throws Exception {
		File txt = tmp.newFile("note.txt");
		js.choosePic(IMG_JSON);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DetailsActivity.FILECHOOSER_RESULTCODE, chooser.requestCode);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
		// A .txt file is refused with a toast as soon as the result arrives, with no upload.
		assertEquals("上传的图片仅支持png或jpg格式", ShadowToast.getTextOfLatestToast());

		File png = tmp.newFile("card.png");
		Files.write(png.toPath(), BYTES);
		js.choosePic(IMG_JSON);
		String page = upload(shadowOf(activity).getNextStartedActivityForResult(), new Intent().setData(Uri.fromFile(png)));
		// The page gets App.url plus the uploaded file's name, and the stub received the same
		// bytes.
		assertEquals("javascript:returnImgURL('" + App.url + "card.png')", page);
		assertArrayEquals(BYTES, Files.readAllBytes(new File(served, "card.png").toPath()));
	}

	@Test
	public void cameraPhotoIsUploadedFromItsFileACancelIsNot() throws Exception {
		js.takePhoto(IMG_JSON);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DetailsActivity.FROM_ALBUM, camera.requestCode);
		// takePhoto targets the fixed path mFilePath. The file is deleted before the cancel, so
		// there would be nothing to upload from it.
		File photo = new File(DetailsActivity.mFilePath);
		assertEquals(Uri.fromFile(photo), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.delete();
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// No toast has appeared in this test, so a cancel neither uploads nor complains.
		assertEquals("a cancel uploads nothing", null, ShadowToast.getTextOfLatestToast());
		Files.write(photo.toPath(), BYTES);
		// The camera returns no data intent, so the upload reads the photo from the file written
		// just before.
		assertEquals("javascript:returnImgURL('" + App.url + photo.getName() + "')", upload(camera, null));
	}

	@Test
	public void downloadShowsProgressThenHidesAtFull() throws Exception {
		// 100000 zero bytes give the response a known length, so progress fractions are reported.
		Files.write(new File(served, "app.apk").toPath(), new byte[100000]);
		final View bar = activity.findViewById(R.id.lin_down);
		final boolean[] shown = new boolean[1];
		js.downFile(App.url + "app.apk");
		// The bar must be seen visible at least once and then gone; shown[0] holds on to the first
		// sighting across polls.
		runUntil(() -> {
			shown[0] |= bar.getVisibility() == View.VISIBLE;
			return shown[0] && bar.getVisibility() == View.GONE;
		});
		// The final "1" from onSuccess is displayed as 100.0%.
		assertEquals("100.0%", ((TextView) activity.findViewById(R.id.text_down_progress)).getText().toString());
	}

	@Test
	public void rewardTipsResultTurnsThePageToTheReport() {
		// Only the result code matters here; request code 0 and null data are passed.
		activity.onActivityResult(0, DetailsActivity.REWARD_TIPS, null);
		assertEquals("javascript:turnToReport()", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareSendsTheLinkToastsAndBroadcasts() {
		// Shares with an empty logo and the WEIXIN platform; the send intent is wrapped in the
		// chooser's EXTRA_INTENT.
		js.share("", "http://example.invalid/a", "标题", "内容", "WEIXIN");
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.invalid/a"));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ShareYouMeng.SHARE_ACTION, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertFalse(activity.isFinishing());
	}
}
