/*
 * Hosts the home, community and profile tab fragments in one container and switches them by radio
 * button. Each switch shows the chosen fragment and hides the previous one rather than replacing
 * it, so each tab keeps its WebView and page state. mCurrentFragment tracks the visible tab
 * between switches. Activity results are forwarded to the Umeng SDK, and leaving with Back needs
 * two presses within two seconds.
 */
package com.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.zxph.R;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class FragmentMainActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup myTabRg;
	private RadioButton radio_home;
	private RadioButton radio_search;
	private RadioButton radio_back;
	private RadioButton radio_me;
	private RadioButton radio_must;
	private HomeFragment Fhome;
	private SearchFragment Fsearch;
	private MeFragment Fme; // 我的
	private BackFragment Fback;
	private MustFragment Fmust;

	/**
	 * Always the visible fragment; each switch hides it before reassigning.
	 */
	private BaseWebviewFragment mCurrentFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private long mExitTime;
	private Map<String, RadioButton> map = new HashMap<String, RadioButton>();
	private Button but_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_menu);
		initView();
	}

	private void initView() {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		Fhome = new HomeFragment();
		Fback = new BackFragment();
		Fme = new MeFragment();

		// All three fragments are added in one transaction with only Fhome left visible, which
		// matches the initial mCurrentFragment.
		ft.add(R.id.fl_main, Fhome, "Fhome").add(R.id.fl_main, Fback, "Fback")
				.hide(Fback).add(R.id.fl_main, Fme, "Fme").hide(Fme).commit();
		mCurrentFragment = Fhome;

		myTabRg = findViewById(R.id.tab_menu);
		myTabRg.setOnCheckedChangeListener(this);

		radio_home = findViewById(R.id.radio_home);
		map.put("Fhome", radio_home);
		radio_back = findViewById(R.id.radio_back);
		map.put("Fback", radio_back);

		radio_me = findViewById(R.id.radio_me);
		map.put("Fme", radio_me);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every result to UMShareAPI, which the share SDK needs to complete platform
		// callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(RadioGroup v, int checkedId) {
		switch (checkedId) {
		case R.id.radio_home:
			fm.beginTransaction()
					.show(Fhome)
					.hide(mCurrentFragment)
					.commit();
			mCurrentFragment = Fhome;
			// Calling onResume directly makes the tab's WebView reload on every switch, because
			// show() alone does not resume a fragment.
			Fhome.onResume();
			break;

		case R.id.radio_back:
			fm.beginTransaction()
					.show(Fback)
					.hide(mCurrentFragment)
					.commit();
			mCurrentFragment = Fback;
			Fback.onResume();
			break;

		case R.id.radio_me:
			fm.beginTransaction()
					.show(Fme)
					.hide(mCurrentFragment)
					.commit();
			mCurrentFragment = Fme;
			Fme.onResume();
			break;

		default:
			break;
		}

	}

	// 重写返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms, say at 1500 ms, finishes the activity. One at 2500 ms shows the
			// toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
