/*
 * Shows TravelDetailFragment under a title bar whose text comes from the launching Intent's
 * "title" extra. Back handling and orientation follow the DeviceType string in shared preferences.
 * createFragment sets up the title, the back listener and the initial orientation before it
 * returns the fragment. onConfigurationChanged and onKeyDown reuse the oDeviceType value it
 * stored.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.TravelDetailFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

/**
 * @category 周边旅游信息
 */
public class TravelDetailActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		Intent intent = getIntent();
		// When the "title" extra is absent, getStringExtra returns null and setTitle receives that
		// null.
		final String title = intent.getStringExtra("title");

		/**
		 * Title
		 */
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two back paths differ: this listener fades for every type except "Phone",
				// while onKeyDown fades only for "Pad".
				if (oDeviceType.equals("Phone")) {
					finish();
				} else {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new TravelDetailFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape for "Pad", portrait for every other type, reapplied each time the
		// configuration changes.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (oDeviceType.equals("Pad")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
