/*
 * Hosts CaptureFragment with a title bar whose back button reopens MyQRCodeActivity and finishes
 * this screen, as the hardware back key does. Any DeviceType value other than "Pad" is locked to
 * portrait at creation and after each configuration change. The title button tests for "Phone"
 * while the key handler tests for "Pad", so a value that is neither fades on the title button but
 * slides on the back key.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.CaptureFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class CaptureActivity extends BaseFragmentAty {
	private static final String TAG = "CaptureActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		mContext = CaptureActivity.this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		Intent myIntent = getIntent();

		String title = getString(R.string.qrcode_scanner);
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				startActivity(intent);
				finish();
				// Phone slides right and is set to portrait; any other value, Pad included, fades
				// and keeps its orientation.
				if(oDeviceType.equals("Phone")){
	            	overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            }
	            else{
	            	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	            }
			}
		});
		// The test is negated, so any value but Pad, including an unexpected one, is forced to
		// portrait.
		if (!oDeviceType.equals("Pad")) {
			LogUtil.i(TAG, "SCREEN_ORIENTATION_PORTRAIT");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		return new CaptureFragment();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");
		
		// The same negated test as in createFragment keeps non-Pad devices in portrait after a
		// rotation.
		if (!oDeviceType.equals("Pad")) {
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume()()");
		// mContext is reset to this activity on each resume, before the base class runs.
		mContext = CaptureActivity.this;
		super.onResume();
		
	}

	/**
	 * The back key always reopens MyQRCodeActivity, then picks a fade for Pad and a right slide
	 * for every other value.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent(mContext, MyQRCodeActivity.class);
			startActivity(intent);
	    	finish();
	    	if(oDeviceType.equals("Pad")){
	    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
	    	else{
	    		overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
			}
	        return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}

}
