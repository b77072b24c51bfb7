/*
 * Shows an exhibitor floor list titled from the launching intent, backed by a FloorListFragment.
 * createFragment reads the DeviceType preference, registers with MyActivityManager, sets the
 * header title and back handler, and locks "Pad" to landscape. onResume repeats the title and
 * back-button setup on "Pad". onConfigurationChanged reapplies the orientation, and onKeyDown
 * finishes on back with a fade for "Pad".
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.FloorListFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorFloorListActivity extends BaseFragmentAty {

	public static String TAG = "ExhibitorFloorListActivity";
	private TitleView mTitleView;
	/**
	 * Not assigned or read in this class.
	 */
	private FloorListFragment oFloorListFragment;
	private String oDeviceType;
	
	private String mTitle;

	@Override
	protected Fragment createFragment() {
		
		new MyActivityManager().add(this);
		
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		Intent intent = this.getIntent();
		
		// Null when the intent has no "title" extra, and passed unchanged to setTitle.
		String title = intent.getStringExtra("title"); 
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Any value other than "Phone" fades out and requests landscape (0).
				if(oDeviceType.equals("Phone"))
				{
					ExhibitorFloorListActivity.this.finish();
				}
				else
				{
					ExhibitorFloorListActivity.this.finish(); 
					ExhibitorFloorListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorFloorListActivity.this.setRequestedOrientation(0);
				}
			}
		});
		
		
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		}
		return new FloorListFragment();
	}
	
	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// "Pad" stays at 0 (landscape). Every other value is set to 1 (portrait).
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
					
					// The listener reads the field when clicked, so it follows whatever value the
					// latest onResume stored.
					if(oDeviceType.equals("Phone"))
					{
						ExhibitorFloorListActivity.this.finish();
					}
					else
					{
						ExhibitorFloorListActivity.this.finish(); 
						ExhibitorFloorListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
						ExhibitorFloorListActivity.this.setRequestedOrientation(0);
					}
				}
			});
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		// Finish, then fade only for "Pad". false marks the key as not consumed; other keys are
		// passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExhibitorFloorListActivity.this.finish();
			if(oDeviceType.equals("Pad"))
			{
				ExhibitorFloorListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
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
