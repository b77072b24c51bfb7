/*
 * createFragment runs once BaseFragmentAty has set the layout. It registers the screen with
 * MyActivityManager, reads the device type, sets the title and back handling, and returns the
 * favourite-exhibitor fragment. There is no onConfigurationChanged here, so only "Pad" gets a
 * requested orientation and other types get none.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.MyExhibitorFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

/**
 * Shows MyExhibitorFragment (favourites as a list and on the map) under the "title" extra, or the
 * My Exhibitors title when there is none. "Pad" devices stay landscape.
 */
public class MyExhibitorListActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		new MyActivityManager().add(this);
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		String title = getIntent().getStringExtra("title");
		// The title falls back to the My Exhibitors string when the caller passes none.
		if (title == null) {
			title = getString(R.string.title_my_exhibitor);
		}
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The title-bar back button fades and requests landscape for any type other than
				// "Phone", while the back key fades only for "Pad".
				if (!oDeviceType.equals("Phone")) {
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new MyExhibitorFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (oDeviceType.equals("Pad")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			// Returning false after finishing skips the default back handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
