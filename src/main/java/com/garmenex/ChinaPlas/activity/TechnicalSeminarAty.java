/*
 * Hosts TechnicalSeminarFragment under a title bar, and ties back handling and screen orientation
 * to the DeviceType string saved in shared preferences. createFragment reads that value, applies
 * the stored language, sets the title and back listener, and returns the fragment.
 * onConfigurationChanged and onKeyDown read the same oDeviceType field, so they rely on
 * createFragment having run first.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.TechnicalSeminarFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

/**
 * @category 技术研讨ing
 */
public class TechnicalSeminarAty extends BaseFragmentAty {
	
	private TitleView mTitleView;
	private int currLang;
	private String oDeviceType;
	protected static final String TAG = "TechnicalSeminarAty";
	
	@Override
	protected Fragment createFragment() {
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		/**
		 * 初始化语言环境
		 */
		currLang = SystemMethod.getCurLanguage(mContext);
		// The language switch runs before setTitle resolves the title string resource below.
		SystemMethod.switchLanguage(mContext, currLang);

		/**
		 * Title
		 */
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(R.string.title_technical_seminar);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title-bar back: "Phone" only finishes, while every other value, "Pad" included,
				// also fades out and requests landscape.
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
		return new TechnicalSeminarFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-locks orientation on every configuration change: landscape for "Pad", portrait for
		// anything else. Non-Pad devices are pinned to portrait only once a change reaches this
		// method, because createFragment locks only "Pad".
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes and returns false without calling super; unlike the title-bar
		// path, only "Pad" gets the fade.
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
