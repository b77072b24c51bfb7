/*
 * Shows an IntereExhiOnMapFragment beneath a TitleView titled by the "title" intent extra, with
 * orientation chosen from the "DeviceType" shared preference. createFragment stores that
 * preference in oDeviceType, passes the activity to MyActivityManager, wires the back button and
 * locks a "Pad" to landscape; onConfigurationChanged and onKeyDown then reuse the same field.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.IntereExhiOnMapFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class IntereExhiOnMapActivity extends BaseFragmentAty {

	private TitleView mtitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() 
	{
			

			mContext=this;
			oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
			new MyActivityManager().add(this);
			
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");

			mtitleView = (TitleView) findViewById(R.id.titleView1);
			mtitleView.setTitle(title);	
			mtitleView.setOnBackListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only "Phone" gets a plain finish; any other value also fades out and
					// requests landscape.
					if(oDeviceType.equals("Phone"))
					{
						finish();
					}
					else{
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			});
			
			if(oDeviceType.equals("Pad"))
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
			return new IntereExhiOnMapFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reasserts the lock after each configuration change, so a "Pad" stays landscape and any
		// other device returns to portrait.
		if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once, adds the fade only on "Pad", and returns false instead of passing
		// the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(oDeviceType.equals("Pad"))
			{
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
