/*
 * createFragment runs after BaseFragmentAty has set the layout. It registers the screen with
 * MyActivityManager, sets the title bar and orientation, and returns the exhibitor menu fragment.
 * The device type read from shared preferences drives three places: the title bar's back button,
 * the hardware back key and configuration changes. Each of them compares it with "Pad" or "Phone".
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ExhibitorNavFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

/**
 * The exhibitor menu: hosts ExhibitorNavFragment under the "title" extra, with the same Pad-landscape
 * and phone-portrait rules as the other screens.
 */
public class ExhibitorActivity extends BaseFragmentAty {
	private static final String TAG = "ExhibitorActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		mContext = this;
		// oDeviceType is set here, before the back listener, onKeyDown or onConfigurationChanged
		// can read it.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		new MyActivityManager().add(this);

		Intent intent = getIntent();
		mBaiduTJ = intent.getStringExtra("baiduTJ");
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(intent.getStringExtra("title"));
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Any type other than "Phone" fades out and requests landscape, while the back key
				// below fades only for "Pad".
				if (!oDeviceType.equals("Phone")) {
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new ExhibitorNavFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every configuration change pins the orientation again: landscape for "Pad", portrait for
		// any other type.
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
			// Returning false after finish() keeps super.onKeyDown from handling the back key a
			// second time.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
