/*
 * Shows a name card's detail in a NameCardDetailFragment under a title bar titled by the "title"
 * extra, or by the all-cards string when that extra is empty or absent. The "DeviceType"
 * preference, read in createFragment before any handler runs, keeps "Pad" in landscape and puts
 * other devices in portrait on configuration changes. Both back paths finish the activity and add
 * a fade on "Pad".
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.fragment.NameCardDetailFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class NameCardDetailActivity extends BaseFragmentAty {

	public static final String TAG = "NameCardDetailActivity";

	private TitleView mTitleView;
	private String mTitle;
	private String oDeviceType;
	private NameCard mNameCard;

	protected Fragment createFragment() {
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title))
			title = getString(R.string.btn_all_card);
		mContext = this;
		// Read before the listener and the orientation check below, both of which call equals on
		// it.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		// This title-bar back tests for "Pad", so only "Pad" gets the fade and a landscape
		// request, and any other value just finishes.
		mTitleView.setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (oDeviceType.equals("Pad")) {
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					NameCardDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new NameCardDetailFragment();
	}

	/**
	 * Each configuration change re-requests landscape for "Pad" and portrait for everything else.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and returns false; other keys fall through to the superclass.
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
