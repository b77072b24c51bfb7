/*
 * Hosts an ExhibitorPartListFragment under a TitleView whose text comes from the "title" intent
 * extra, and pins screen orientation by the "DeviceType" value saved in shared preferences.
 * createFragment reads that value into oDeviceType, sets up the title and back button and returns
 * the fragment; onResume reads it again and, on "Pad", rebuilds the title bar.
 * onConfigurationChanged, onKeyDown and the back listener all branch on oDeviceType, so it must be
 * set before any of them runs, and a null value would make their equals calls throw.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ExhibitorPartListFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorPartListActivity extends BaseFragmentAty{
	
	public static String TAG = "ExhibitorPartListActivity";
	private TitleView mtitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() {
		LogUtil.i(TAG,"createFragment");
		
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		//要把intent传过来的标题显示在title上
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");

		// findViewById only finds the title bar if the layout holding titleView1 is already in
		// place when createFragment runs.
		mtitleView = (TitleView) findViewById(R.id.titleView1);
		mtitleView.setTitle(title);	
		mtitleView.setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only "Phone" gets a plain finish; every other stored value, not just "Pad", also
				// fades out and requests landscape.
				if(oDeviceType.equals("Phone"))
				{
					finish();//关闭当前activity
				}else{
					finish();//关闭当前activity
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		
		if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		return new ExhibitorPartListFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the lock after each configuration change: "Pad" forces landscape, while
		// "Phone" or any unknown value forces portrait.
		if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			LogUtil.i(TAG,"onConfigurationChanged:Phone");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG,"onResume");
		// mContext is switched to the application-wide App.mContext before the preference is
		// reread, so each resume picks up the current device type.
		mContext = App.mContext;
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			//要把intent传过来的标题显示在title上
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");

			mtitleView = (TitleView) findViewById(R.id.titleView1);
			mtitleView.setTitle(title);	
			// This replacement listener has no Phone branch because it is only installed when the
			// device type is "Pad".
			mtitleView.setOnBackListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();//关闭当前activity
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes the activity and swaps in the fade only on "Pad"; returning false reports
		// the key as not handled, while any other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();//关闭当前activity
			if(oDeviceType.equals("Pad"))
			{
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
