/*
 * Shows TravelInfoFragment under a title bar that takes its text from the Intent's "title" extra,
 * and keeps the "baiduTJ" extra in the inherited mBaiduTJ field. Orientation and back handling
 * depend on the DeviceType string from shared preferences. createFragment stores that value in
 * oDeviceType, wires the title-bar back button and locks "Pad" devices to landscape.
 * onConfigurationChanged reuses the stored value, and onKeyDown reads it again.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.TravelInfoFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

/**
 * @category 周边旅游信息
 */
public class TravelInfoActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String oDeviceType;
	protected static final String TAG = "TravelInfoActivity";

	@Override
	protected Fragment createFragment() {
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		// mBaiduTJ is inherited, and nothing in this class reads it after it is set.
		mBaiduTJ = intent.getStringExtra("baiduTJ");

		/**
		 * Title
		 */
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every type except "Phone" also fades out and asks for landscape while finishing.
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
		return new TravelInfoFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape for "Pad", portrait otherwise; other types are held in portrait only after a
		// configuration change.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key reads DeviceType from preferences again before it chooses the fade, so
			// a value changed since createFragment applies here.
			oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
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
