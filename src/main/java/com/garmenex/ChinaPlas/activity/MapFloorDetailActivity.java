/*
 * Hosts a MapFloorDetailFragment under a TitleView titled from the "title" intent extra.
 * createFragment stores the "DeviceType" preference in oDeviceType, wires a back button that
 * finishes the activity, with a fade and landscape request on anything but "Phone", and locks
 * "Pad" to landscape. onConfigurationChanged re-applies portrait or landscape from the same field
 * and onKeyDown finishes on the back key.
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
import com.garmenex.ChinaPlas.fragment.MapFloorDetailFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class MapFloorDetailActivity extends BaseFragmentAty {
	private static final String TAG="MapFloorDetailActivity";//LOG tag
	private TitleView mtitleView;
	private String oDeviceType;
	
	@Override
	protected Fragment createFragment() {
		
		mContext=this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		//获得intent
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		intent.getStringExtra("FloorID");
		intent.getStringExtra("Floor");

		mtitleView = (TitleView) findViewById(R.id.titleView1);
		mtitleView.setTitle(title);	
		mtitleView.setOnBackListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "Phone" only finishes; any other value also fades out and requests landscape.
				if(oDeviceType.equals("Phone"))
				{
					finish();
				}
				else {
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
		
		return new MapFloorDetailFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each configuration change restores the lock: landscape for "Pad", portrait otherwise.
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
		// Back finishes, fades only on "Pad", and returns false; other keys are left to super.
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
