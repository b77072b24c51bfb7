/*
 * Hosts a QRCodeFragment under a title bar whose text is always the create_card string, not an
 * intent extra. The "DeviceType" preference, read first in createFragment, fixes the orientation:
 * landscape for "Pad" at start and on configuration changes, portrait for other values on changes.
 * The title-bar back and the hardware back both just finish the activity.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.QRCodeFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class QRCodeActivity extends BaseFragmentAty {

	public static final String TAG = "QRCodeActivity";

	private TitleView mTitleView;
	private String mTitle;
	private String oDeviceType;

	protected Fragment createFragment() {
		getIntent();
		oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");
		String title = getString(R.string.create_card);
		mContext = this.getApplicationContext();

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);

		mTitleView.setOnBackListener(new OnClickListener() {
			public void onClick(View v) {
				// Any value other than "Phone" gets the fade and the landscape request, while the
				// hardware back fades only for "Pad". The two paths therefore treat an
				// unrecognised type differently.
				if (oDeviceType.equals("Phone")) {
					finish();
				} else {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					QRCodeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new QRCodeFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes, with a fade on "Pad", and returns false; other keys are left to the
		// superclass.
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
