/*
 * Presents an InterestedExhibitorFragment with a fixed title from the add_favourite_product string
 * resource rather than an intent extra. createFragment reads the "DeviceType" preference through
 * the application context into oDeviceType and uses it to set up the back button and the landscape
 * lock for "Pad". onConfigurationChanged and onKeyDown branch on the same field, which must be
 * non-null before they run.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.InterestedExhibitorFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class InterestedExhibitorActivity extends BaseFragmentAty{

	public static final String TAG = "InterestedExhibitorActivity";//tag
	private TitleView mtitleView;
	
	private String oDeviceType;
	@Override
	protected Fragment createFragment() {
		
		getIntent();
		String title = getString(R.string.add_favourite_product);
	
		mContext = getApplicationContext();
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		mtitleView = (TitleView) findViewById(R.id.titleView1);
		mtitleView.setTitle(title);
		mtitleView.setOnBackListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On any value other than "Phone", landscape is requested before the fade
				// transition is set, both after finish.
				if(oDeviceType.equals("Phone"))
				{
					finish();
				}else{
					finish();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});
		
		if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		return new InterestedExhibitorFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG,"onConfigurationChanged");
		// After each configuration change "Pad" is held in landscape and everything else, logged
		// as Phone, in portrait.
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
		// Back finishes the activity, fades only on "Pad", and returns false; other keys take the
		// default path.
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
