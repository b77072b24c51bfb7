/*
 * Shows an exhibitor country list titled from the launching intent, backed by a
 * CountryListFragment. createFragment reads the DeviceType preference, registers with
 * MyActivityManager, sets the header title and back handler, and locks "Pad" devices to landscape.
 * On "Pad", onResume repeats the title and back-button setup. onConfigurationChanged and onKeyDown
 * branch on the same stored value.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.CountryListFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorCountryListActivity extends BaseFragmentAty {

	public static String TAG = "ExhibitorCountryListActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		
		mContext = this;
		
		// Must be non-null before any listener or callback runs, since each one calls equals on
		// it.
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		new MyActivityManager().add(this);
		
		Intent intent = this.getIntent();

		// A missing "title" extra yields null, which is handed straight to setTitle.
		String title = intent.getStringExtra("title"); 
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Only the exact string "Phone" finishes without animation. Any other value fades
				// out and requests landscape (0).
				if(oDeviceType.equals("Phone"))
				{
					ExhibitorCountryListActivity.this.finish();
				}
				else
				{
					ExhibitorCountryListActivity.this.finish(); 
					ExhibitorCountryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorCountryListActivity.this.setRequestedOrientation(0);
				}
			}
		});
		
		
		if(oDeviceType.equals("Pad"))
		{
			ExhibitorCountryListActivity.this.setRequestedOrientation(0);
		}
		
		return new CountryListFragment();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reasserts the lock after configuration changes: 0 (landscape) for "Pad", 1 (portrait)
		// otherwise.
		super.onConfigurationChanged(newConfig);
		
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		}
		else
		{
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			this.setRequestedOrientation(1);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		
			Intent intent = this.getIntent();
			
			String title = intent.getStringExtra("title");
			
			mTitleView = (TitleView) findViewById(R.id.titleView1);
			mTitleView.setTitle(title);
			mTitleView.setOnBackListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					ExhibitorCountryListActivity.this.finish(); 
					ExhibitorCountryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorCountryListActivity.this.setRequestedOrientation(0);
				}
			});
		}
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		// Finishes the activity and fades only on "Pad". Returning false leaves the key
		// unconsumed; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExhibitorCountryListActivity.this.finish();
			
			if(oDeviceType.equals("Pad"))
			{
				ExhibitorCountryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
			
			oBoolean = false;
		}
		else
		{
			oBoolean = super.onKeyDown(keyCode, event);
		}
		
		return oBoolean;
	}
}
