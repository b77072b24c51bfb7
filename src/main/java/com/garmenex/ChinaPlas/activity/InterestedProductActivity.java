/*
 * Displays an InterestedProductFragment under a TitleView titled from the my_favourite_product
 * string. createFragment reads the "DeviceType" preference into oDeviceType, passes this activity
 * to MyActivityManager, installs a back listener and locks "Pad" devices to landscape before
 * returning the fragment. Later orientation handling and the back key branch on that same field.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.InterestedProductFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class InterestedProductActivity extends BaseFragmentAty {

	private TitleView mtitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() 
	{
			

			mContext=this;
			oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
			new MyActivityManager().add(this);
			
			String title = getString(R.string.my_favourite_product);
			mtitleView = (TitleView) findViewById(R.id.titleView1);
			mtitleView.setTitle(title);	
			mtitleView.setOnBackListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// "Phone" only finishes; any other value also fades and requests landscape.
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
			
			return new InterestedProductFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the lock on each configuration change: landscape for "Pad", portrait for
		// anything else.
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
		// Back finishes, fades only on "Pad", and returns false instead of calling super.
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
