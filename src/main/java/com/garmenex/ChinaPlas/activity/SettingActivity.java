/*
 * Shows a SettingFragment under a TitleView titled from the Intent. The TitleView is stored in a
 * public static field that any class can read while the screen exists. onDestroy clears that field
 * only if it still points at this instance's view. Orientation and exit animation follow the
 * "DeviceType" preference: landscape and fade for "Pad", portrait on configuration changes for
 * other values.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.SettingFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class SettingActivity extends BaseFragmentAty {

	private static final String TAG = "SettingActivity";

	/**
	 * Static, so it is shared by all instances. Each createFragment overwrites it with the newest
	 * screen's view.
	 */
	public static TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		Intent it = getIntent();
		String mTitle = it.getStringExtra("title");
		mBaiduTJ = it.getStringExtra("baiduTJ");
		mContext = this;

		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(mTitle);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				if(oDeviceType.equals("Phone")) {
					SettingActivity.this.finish();
				}else{
					SettingActivity.this.finish();
					SettingActivity.this.overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
					setRequestedOrientation(0);
				}
			}
		});

		if (oDeviceType.equals("Pad"))
			SettingActivity.this.setRequestedOrientation(0);

		return new SettingFragment();// 創建界面
	}

	@Override
	protected void onDestroy() {
		// The identity check leaves a newer instance's view in place. If a second SettingActivity
		// has already replaced the field, destroying the first one does not clear it.
		if (mTitleView != null && mTitleView == findViewById(R.id.titleView1)) {
			mTitleView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 0 requests landscape for "Pad"; 1 requests portrait for every other value.
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(0);
		}else{
			setRequestedOrientation(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			if (oDeviceType.equals("Pad") == true) {
				SettingActivity.this.overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}

			// false after finish reports back as not consumed. Other keys go to the default
			// handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
