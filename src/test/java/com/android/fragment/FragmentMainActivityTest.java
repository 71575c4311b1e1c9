/*
 * Robolectric tests of FragmentMainActivity's tab host. It holds three WebView fragments tagged
 * Fhome, Fback and Fme, and shows one at a time. Checking a tab shows and reloads its page, and
 * links go to DetailsActivity, load in place or go to the browser. Back either navigates or exits,
 * and the WeChat entry activity is exported.
 */
package com.android.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.android.andahuipu.wxapi.WXEntryActivity;
import com.android.html5.webview.JsorAndroid;
import com.android.zxph.App;
import com.android.zxph.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainActivityTest {
	private FragmentMainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
	}

	private Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private WebView web(String tag) {
		// Each tab fragment's root view is its WebView, as MeFragment's onCreateView returns it.
		return (WebView) fragment(tag).getView();
	}

	@Test
	public void startShowsTabBarAndHomePageWithBridge() {
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_home)).isChecked());
		assertEquals("社区", ((RadioButton) activity.findViewById(R.id.radio_back)).getText().toString());
		assertFalse(fragment("Fhome").isHidden());
		assertTrue(fragment("Fback").isHidden() && fragment("Fme").isHidden());
		assertEquals(App.url, shadowOf(web("Fhome")).getLastLoadedUrl());
		assertTrue(shadowOf(web("Fhome")).getJavascriptInterface("android") instanceof JsorAndroid);
	}

	@Test
	public void checkingATabShowsAndReloadsItsPageAndHidesTheOther() {
		// Visited in this order so each step hides the tab shown by the step before. The second
		// column is the path after App.url, empty for home.
		String[][] tabs = { { "Fback", "community" }, { "Fme", "me" }, { "Fhome", "" } };
		int[] radios = { R.id.radio_back, R.id.radio_me, R.id.radio_home };
		String shown = "Fhome";
		for (int i = 0; i < tabs.length; i++) {
			String tag = tabs[i][0];
			// Counts reloads before the check so that exactly one new reload can be asserted.
			int reloads = shadowOf(web(tag)).getReloadInvocations();
			((RadioButton) activity.findViewById(radios[i])).setChecked(true);
			// Runs whatever the check posted to the main looper before the asserts.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(fragment(tag).isHidden());
			assertTrue(fragment(shown).isHidden());
			assertEquals(reloads + 1, shadowOf(web(tag)).getReloadInvocations());
			assertEquals(App.url + tabs[i][1], shadowOf(web(tag)).getLastLoadedUrl());
			shown = tag;
		}
	}

	@Test
	public void linksOpenDetailsLoadInPlaceOrGoOutsideAndBackGoesBack() {
		for (String tag : new String[] { "Fhome", "Fback" }) {
			WebView web = web(tag);
			for (String key : new String[] { "yanzhenghk", "upmyjob", "upmycard" }) {
				// These three keys open DetailsActivity with the full URL and return true, so the
				// WebView loads nothing itself.
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, App.url + key + "?id=1"));
				Intent started = shadowOf(activity).getNextStartedActivity();
				assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(App.url + key + "?id=1", started.getStringExtra("url"));
			}
			// Any other App.url link loads in the same WebView and starts no activity.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, App.url + "news/2");
			assertEquals(App.url + "news/2", shadowOf(web).getLastLoadedUrl());
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
			// an outside page goes to the browser, away from the bridge
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.invalid/");
			assertEquals(App.url + "news/2", shadowOf(web).getLastLoadedUrl());
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

			// Lets the page go back, so the back key is taken by goBack instead of reaching the
			// activity.
			shadowOf(web).setCanGoBack(true);
			// Robolectric's WebView hands key events to no listener: call the one the page set
			View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
			assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			// Counted per WebView, so each tab expects exactly one.
			assertEquals(1, shadowOf(web).getGoBackInvocations());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second press right after the first, well within two seconds, finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weChatCallbackIsRegisteredAndStarts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(intent.getComponent(), 0).exported);
		// The entry activity finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
