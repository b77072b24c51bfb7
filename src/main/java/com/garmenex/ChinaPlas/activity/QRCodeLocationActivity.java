/*
 * Hosts a QRCodeLocationFragment under a title bar titled by the "title" extra, and registers
 * itself with a new MyActivityManager in createFragment. The "DeviceType" preference read there
 * decides two things: the orientation (landscape for "Pad", portrait for other values on
 * configuration changes) and whether leaving fades. The title-bar and hardware back paths both
 * finish the activity without opening another screen.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.QRCodeLocationFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class QRCodeLocationActivity extends BaseFragmentAty {

	private static final String TAG = "EventActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {

		oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		// A new MyActivityManager is made on each call and not kept in a field; this activity is
		// passed to its add method.
		MyActivityManager manager = new MyActivityManager();
		manager.add(this);

		final String title = getIntent().getStringExtra("title");

		mContext = this;
		// The title is null when the "title" extra is absent.
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new OnClickListener() {
			public void onClick(View v) {
				// Values other than "Phone" fade and request landscape, while the hardware back
				// fades only for "Pad".
				if (oDeviceType.equals("Phone")) {
					finish();
				} else {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					QRCodeLocationActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});

		if (oDeviceType.equals("Pad")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		return new QRCodeLocationFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes, with a fade on "Pad", and returns false; other keys go to the superclass.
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
