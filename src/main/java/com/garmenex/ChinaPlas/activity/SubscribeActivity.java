/*
 * Shows a SubscribeFragment under a TitleView whose title and "baiduTJ" values come from the
 * launching Intent. The "DeviceType" preference read in createFragment controls orientation and
 * exit animation: "Pad" is locked to landscape, non-Phone values fade out through the title
 * button, and other values are set to portrait on configuration changes.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.SubscribeFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class SubscribeActivity extends BaseFragmentAty {
	public static final String TAG = "SubscribeActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {

		Intent it = getIntent();
		String mTitle = it.getStringExtra("title");
		mBaiduTJ = it.getStringExtra("baiduTJ");
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(mTitle);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				if(oDeviceType.equals("Phone")) {
					SubscribeActivity.this.finish();
				}else{
					SubscribeActivity.this.finish();
					SubscribeActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

				}
			}
		});
		
		if(oDeviceType.equals("Pad")==true){
			SubscribeActivity.this.setRequestedOrientation(0);
		}

		return new SubscribeFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");

		// Runs after every configuration change: landscape (0) for "Pad", portrait (1) for any
		// other value.
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(0);
		}else{
			setRequestedOrientation(1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			if(oDeviceType.equals("Pad")){
				SubscribeActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}

			// false after finish reports back as not consumed. Other keys go to the default
			// handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
}
