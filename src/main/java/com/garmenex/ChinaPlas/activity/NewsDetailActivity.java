/*
 * Hosts a NewsDetailFragment under a title bar titled by the "title" extra, and orients it by the
 * "DeviceType" preference: landscape for "Pad", portrait for other values on configuration
 * changes. A non-empty "LoadingCls" extra marks a launch from the loading screen, and in that case
 * both back paths start MainActivity before finishing. Without that extra, back only finishes.
 * createFragment must run before the handlers because it sets oDeviceType.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsNews;
import com.garmenex.ChinaPlas.fragment.NewsDetailFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class NewsDetailActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String mTitle;
	private String oDeviceType;
	private clsNews moclsNews;

	protected Fragment createFragment() {
		final Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		//从Loading进来标识
		final String loadingAty = intent.getStringExtra("LoadingCls");

		// The application context serves only the preference read and the intent construction;
		// startActivity itself is called on the activity.
		mContext = this.getApplicationContext();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two branches differ only in the fade and the landscape request, which every
				// value other than "Phone" receives.
				if (oDeviceType.equals("Phone")) {
					if(!TextUtils.isEmpty(loadingAty)){
						Intent NewsIntent = new Intent(mContext,MainActivity.class);
						NewsDetailActivity.this.startActivity(NewsIntent);
					}
					finish();
				} else {
					if(!TextUtils.isEmpty(loadingAty)){
						Intent NewsIntent = new Intent(mContext,MainActivity.class);
						NewsDetailActivity.this.startActivity(NewsIntent);
					}
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					NewsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		return new NewsDetailFragment();
	}

	/**
	 * Keeps "Pad" in landscape and any other value in portrait after each configuration change.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The hardware back key starts MainActivity when "LoadingCls" is set, then finishes, fading out on "Pad".
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reads the extra again from the intent instead of using the local captured in
			// createFragment, which gives the hardware key the same rule.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("LoadingCls"))) {
				startActivity(new Intent(this, MainActivity.class));
			}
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
