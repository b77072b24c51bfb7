/*
 * Hosts WebContentFragment under a title bar whose text comes from the "title" extra, and stores
 * the "baiduTJ" extra in the inherited mBaiduTJ. The title-bar back button and the hardware back
 * key share one rule: step back in the fragment's static mWebView history when possible, otherwise
 * finish. Orientation follows the DeviceType preference: "Pad" is locked to landscape at creation,
 * and every type is re-locked on configuration changes. The LogUtil calls trace creation,
 * configuration changes and destruction.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.WebContentFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class WebContentActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String oDeviceType;
	protected static final String TAG = "WebContentActivity";

	@Override
	protected Fragment createFragment() {
		LogUtil.i(TAG, "onCreate()");
		oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");
		Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		mBaiduTJ = intent.getStringExtra("baiduTJ");
		mContext = this;

		/**
		 * Title
		 */
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires WebContentFragment to have set its static mWebView before any back
				// press. Going back one page keeps this activity open; it closes only when no
				// history is left.
				if (WebContentFragment.mWebView.canGoBack()) {
					WebContentFragment.mWebView.goBack();
				} else {
					finish();
				}
				// The fade is requested for every type except "Phone", even when only the web page
				// went back.
				if (!oDeviceType.equals("Phone")) {	
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		LogUtil.i(TAG, "onCreate2()");
		return new WebContentFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		LogUtil.i(TAG, "onConfigurationChanged()");
		// Landscape for "Pad", portrait for every other device type.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the title-bar back. Both branches return false, and the key is never
			// passed to super.
			if (WebContentFragment.mWebView.canGoBack()) {
				WebContentFragment.mWebView.goBack();
			} else {
				finish();
			}
			if (!oDeviceType.equals("Phone")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy()");
		super.onDestroy();
	}
}
