/*
 * Hosts a LoginFragment whose title bar text comes from the "title" intent extra. createFragment
 * reads the "DeviceType" preference first, because showTitleView uses oDeviceType both in the back
 * listener and for the landscape lock; it then passes the activity to MyActivityManager and sets
 * mContext before building the title bar. Orientation on configuration changes and back-key
 * handling follow the same Phone and Pad split.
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
import com.garmenex.ChinaPlas.fragment.LoginFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class LoginActivity extends BaseFragmentAty {
	private static final String TAG="LoginActivity";//LOG tag
	private TitleView mtitleView;
	
	private String oDeviceType;
	@Override
	protected Fragment createFragment() 
	{
			
			// Must stay ahead of showTitleView, which reads oDeviceType immediately for the Pad
			// lock.
			oDeviceType = SystemMethod.getSharedPreferences(this,"DeviceType");
			new MyActivityManager().add(this);
			
			mContext=this;
			//要把intent传过来的标题显示在title上
			showTitleView();

			return new LoginFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	LogUtil.i(TAG,"onConfigurationChanged()");
        
		// Each configuration change re-locks orientation: landscape for "Pad", portrait for every
		// other value.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the login screen, fades only on "Pad", and returns false; other keys go to
		// super.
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
	/**
	 * Looks up titleView1, so the layout must already be set; a missing "title" extra passes null
	 * to setTitle.
	 */
	private void showTitleView()
	{
		mtitleView = (TitleView) findViewById(R.id.titleView1);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		mtitleView.setTitle(title);	
		
		mtitleView.setOnBackListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "Phone" just finishes; any other value also fades and requests landscape.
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
	}
}
