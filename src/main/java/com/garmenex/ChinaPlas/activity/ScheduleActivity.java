/*
 * Shows a ScheduleFragment under a TitleView. The title and "baiduTJ" values come from the
 * launching Intent and are kept in fields. The "DeviceType" preference read in createFragment
 * decides three things: the landscape lock for "Pad", the fade on leaving, and portrait on
 * configuration changes for other values.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ScheduleFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ScheduleActivity extends BaseFragmentAty {
	private static final String TAG = "ScheduleActivity";
	private String mTitle;
	private TitleView mTitleView;
	private ScheduleFragment oFragment;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {

		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		Intent it = getIntent();
		mTitle = it.getStringExtra("title");
		mBaiduTJ = it.getStringExtra("baiduTJ");

		mContext = this;

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(mTitle);

		// Any value but "Phone", not only "Pad", takes the fade-and-landscape exit.
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				if (oDeviceType.equals("Phone")) {
					ScheduleActivity.this.finish();
				} else {
					ScheduleActivity.this.finish();
					ScheduleActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					ScheduleActivity.this.setRequestedOrientation(0);
				}
			}
		});

		if (oDeviceType.equals("Pad") == true) {
			ScheduleActivity.this.setRequestedOrientation(0);
		}

		return new ScheduleFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the orientation rule again after every change (0 landscape, 1 portrait), then
		// calls SystemMethod.getCurLanguage with the context.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(0);
		} else {
			setRequestedOrientation(1);
		}
		SystemMethod.getCurLanguage(mContext);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			if (oDeviceType.equals("Pad") == true) {
				ScheduleActivity.this.overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}
		}

		// Runs for every key, including back after finish(). Back is therefore also passed to the
		// default handling, unlike the screens that return false.
		return super.onKeyDown(keyCode, event);
	}

}
