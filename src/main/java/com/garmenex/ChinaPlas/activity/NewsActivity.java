/*
 * Hosts a NewsFragment under a title bar whose text comes from the "title" extra, and stores the
 * "baiduTJ" extra in the inherited mBaiduTJ field. The stored "DeviceType" selects landscape for
 * "Pad" at start and on every configuration change, and portrait otherwise. The title-bar back
 * opens MainActivity before finishing, while the hardware back only finishes, with a fade on
 * "Pad".
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.NewsFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class NewsActivity extends BaseFragmentAty {

	public static final String TAG = "NewsActivity";

	private TitleView mTitleView;
	private String mTitle;
	private String oDeviceType;

	protected Fragment createFragment() {
		final Intent intent = getIntent();
		// get the parameters
		final String title = intent.getStringExtra("title");
		mBaiduTJ = intent.getStringExtra("baiduTJ");

		// mContext is the activity only long enough to build a TitleView that findViewById
		// replaces below. From then on it holds the application context, which the listener uses
		// to build the MainActivity intent.
		mContext = this;
		mTitleView = new TitleView(mContext);
		mContext = this.getApplicationContext();
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new OnClickListener() {
			public void onClick(View v) {
				// Both branches start MainActivity and then finish. Only the non-"Phone" branch
				// adds the landscape request and the fade, so an unrecognised device type is
				// treated like "Pad" here.
				if (oDeviceType.equals("Phone")) {
					Intent intent1 = new Intent(mContext, MainActivity.class);
					startActivity(intent1);
					finish();
					
				} else {
					Intent intent1 = new Intent(mContext, MainActivity.class);
					startActivity(intent1);
					finish();
					NewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					NewsActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});
		
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		return new NewsFragment();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged");
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title-bar back, this path does not start MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (oDeviceType.equals("Pad")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
