/*
 * Shows an exhibitor list under a title taken from the launching intent. createFragment reads the
 * DeviceType preference, registers with MyActivityManager, wires a header back button that hides
 * the soft keyboard before finishing, and returns a bare ExhibitorAllListFragment. setupView is a
 * separate route to the content. It builds another ExhibitorAllListFragment whose arguments carry
 * the schedule flag and the country, industry and floor fields, and adds it to R.id.mainLayout
 * itself. DeviceType chooses the fade exit and the orientation lock.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ExhibitorAllListFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorListActivity extends BaseFragmentAty {

	public static String TAG = "ExhibitorListActivity";
	private TitleView mTitleView;
	private ExhibitorAllListFragment oExhibitorListFragment;
	/**
	 * Read only by setupView, which copies it into the fragment arguments under "Country". The
	 * same holds for mIndustry ("Industry") and mFloorID ("Floor").
	 */
	private String mCountryID;
	private String mIndustry;
	private String mFloorID;
	private String mTitle;
	private String oDeviceType;
	/**
	 * Defaults to false, and setupView passes it to the fragment as "AddSchedule".
	 */
	private boolean mAddSchedule = false;

	@Override
	protected Fragment createFragment() {
		
		new MyActivityManager().add(this);
		
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		Intent intent = this.getIntent();

		String title = intent.getStringExtra("title"); 
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			public void onClick(View v) {

				// peekDecorView can return null before a decor view exists. The guard skips hiding
				// the keyboard in that case instead of calling getWindowToken on null.
				View view = ExhibitorListActivity.this.getWindow().peekDecorView();
				
				if(view != null){
					InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0); 
			    }

				if(oDeviceType.equals("Phone"))
				{
					ExhibitorListActivity.this.finish();
				}
				else
				{
					ExhibitorListActivity.this.finish(); 
					ExhibitorListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorListActivity.this.setRequestedOrientation(0);
				}
			}
		});
		
		
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		}
		
		return new ExhibitorAllListFragment();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Orientation after a handled configuration change: 0 (landscape) for "Pad", 1 (portrait)
		// for anything else.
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
	
	public void setupView()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		{
			oExhibitorListFragment = new ExhibitorAllListFragment();
			
			Bundle oArguments = new Bundle();
			oArguments.putBoolean("AddSchedule", mAddSchedule);
			oArguments.putString("Country", mCountryID);
			oArguments.putString("Industry", mIndustry);
			oArguments.putString("Floor", mFloorID);
			oExhibitorListFragment.setArguments(oArguments); 
			
			ft.add(R.id.mainLayout, oExhibitorListFragment,"ExhibitorAllListFragment");
			ft.commit();
		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		// Finishes on back, with a fade only for "Pad", and returns false so the key counts as not
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExhibitorListActivity.this.finish();
			if(oDeviceType.equals("Pad"))
			{
				ExhibitorListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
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
