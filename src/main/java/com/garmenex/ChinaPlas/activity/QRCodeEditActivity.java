/*
 * Hosts a QRCodeEditFragment titled by the "title" extra. Both the title bar and the hardware back
 * key leave by opening MyQRCodeActivity and then finishing. The "DeviceType" preference set in
 * createFragment decides the orientation, landscape for "Pad" and portrait otherwise. It also
 * decides the exit animation: the hardware back fades on "Pad" and slides right on other devices.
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
import com.garmenex.ChinaPlas.fragment.QRCodeEditFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class QRCodeEditActivity extends BaseFragmentAty {

	public static final String TAG = "QRCodeEditActivity";

	private TitleView mTitleView;
	private String mTitle;
	private String oDeviceType;

	protected Fragment createFragment() {
		final Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		mContext = this.getApplicationContext();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);

		mTitleView.setOnBackListener(new OnClickListener() {
			public void onClick(View v) {
				// MyQRCodeActivity is started before finish, so it is the screen shown as this
				// editor closes.
				Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				startActivity(intent);
				finish();
				if (oDeviceType.equals("Phone")) {
					overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
				} else {
					// The non-"Phone" branch requests both the fade and the slide-right pair, with
					// the slide requested last. The title-bar path on "Pad" therefore does not end
					// the same way as the hardware back, which requests only the fade.
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
				}

			}
		});
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return new QRCodeEditFragment();
	}

	/**
	 * Landscape for "Pad", portrait for any other value, on every configuration change.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Builds the intent from mContext, the application context set in createFragment, so
			// createFragment must have run first.
			Intent intent = new Intent(mContext, MyQRCodeActivity.class);
			startActivity(intent);
			finish();
			if (oDeviceType.equals("Pad")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
