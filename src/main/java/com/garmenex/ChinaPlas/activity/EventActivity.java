/*
 * Hosts EventFragment under a title from the intent and copies the baiduTJ extra into the
 * inherited mBaiduTJ field. The DeviceType preference drives orientation and exit. Pad is locked
 * to landscape and fades out. Phones are set to portrait after configuration changes and leave
 * with the default transition. No StatService calls appear in this class.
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
import com.garmenex.ChinaPlas.fragment.EventFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class EventActivity extends BaseFragmentAty {
	private static final String TAG = "EventActivity";
	private TitleView mTitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() {

		oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		new MyActivityManager().add(this);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// The value goes into a base-class field; this class does not read it again.
		mBaiduTJ = intent.getStringExtra("baiduTJ");
		mContext = EventActivity.this;
		
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title back: Phone just finishes. Any other value fades out and requests
				// landscape.
				if(oDeviceType.equals("Phone")){
					finish();
	            }
	            else{
	    			finish();
	    			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            }
			}
		});
		// Only Pad is forced at creation; other devices are first set to portrait on a
		// configuration change.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new EventFragment();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The back key finishes without calling super, and only Pad gets the fade override.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	if(oDeviceType.equals("Pad")){
	    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
	        return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
