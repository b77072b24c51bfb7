/*
 * Hosts the exhibitor search-by-application screen. createFragment reads the stored DeviceType,
 * registers the activity with MyActivityManager, sets the header title and back button, and
 * returns a new ExhibitorApplicationFragment. That DeviceType string then decides the exit
 * animation and the screen orientation in the back listener, onConfigurationChanged and onKeyDown.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ExhibitorApplicationFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorApplicationListActivity extends BaseFragmentAty{

	private static final String TAG = "EventActivity";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		// This is assigned before anything else because the back listener, onConfigurationChanged
		// and onKeyDown all call equals on it, so it must be non-null by then.
		oDeviceType = SystemMethod.getSharedPreferences(this,"DeviceType");
		
		new MyActivityManager().add(this);
		
		mContext = this;
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		String title = getString(R.string.title_search_by_application);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Any value other than "Phone" takes the fade branch. A value such as "Tablet"
				// fades out on back but is not locked to landscape below, because that check
				// matches only "Pad".
				if(oDeviceType.equals("Phone"))
				{
					ExhibitorApplicationListActivity.this.finish();
				}
				else
				{
					ExhibitorApplicationListActivity.this.finish(); 
					ExhibitorApplicationListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					// 0 is SCREEN_ORIENTATION_LANDSCAPE. Calling overridePendingTransition right
					// after finish sets the fade as the exit animation.
					ExhibitorApplicationListActivity.this.setRequestedOrientation(0);
				}
			}
		});
		
		if(oDeviceType.equals("Pad"))
		{
			ExhibitorApplicationListActivity.this.setRequestedOrientation(0);
		}
		return new ExhibitorApplicationFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG,"onConfigurationChanged()");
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
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExhibitorApplicationListActivity.this.finish();
			if(oDeviceType.equals("Pad"))
			{
				ExhibitorApplicationListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
			// Returns false, so the back key is reported as not consumed even though finish has
			// already run. All other keys go to the superclass.
			oBoolean = false;
		}
		else
		{
			oBoolean = super.onKeyDown(keyCode, event);
		}
		return oBoolean;
	}


}
