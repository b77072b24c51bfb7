/*
 * Shows a ShareFragment under a TitleView with a fixed string-resource title. ShareSDK is
 * initialised with the application context before the fragment is created. The "DeviceType"
 * preference then decides the landscape lock and fade for "Pad" and portrait on configuration
 * changes for other values.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ShareFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ShareActivity extends BaseFragmentAty {
	private static final String TAG = "ShareActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		mContext = ShareActivity.this;

		ShareSDK.initSDK(getApplicationContext());

		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(R.string.title_event);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 返回
				if(oDeviceType.equals("Phone") == true){
					ShareActivity.this.finish();
				}else{
					// Non-Phone devices leave with the fade, which has to follow finish().
					ShareActivity.this.finish();
					ShareActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					setRequestedOrientation(0);
				}
			}
		});

		// The lock here tests for "Pad", but the back listener tests for "Phone". Values that are
		// neither get the fade and landscape on exit without being locked at creation.
		if (oDeviceType.equals("Pad") == true) {
			ShareActivity.this.setRequestedOrientation(0);
		}

		return new ShareFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");
		// Each configuration change requests landscape (0) again for "Pad" and portrait (1)
		// otherwise.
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

			if (oDeviceType.equals("Pad") == true) {
				ShareActivity.this.overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}

			// Back finishes and returns false, so the event is reported as not consumed.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
